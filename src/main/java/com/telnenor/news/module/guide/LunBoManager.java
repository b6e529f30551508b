/*
 * Builds a three-page guide carousel. createView inflates the layout, binds the pager field
 * through ButterKnife and then calls setupViewPager, which installs the adapter and schedules the
 * first auto-advance message. The Handler moves forward one page every four seconds, reading the
 * current index that onPageSelected stores as a tag on the pager, and stops rescheduling once the
 * last page is reached. onTouch flags an ongoing touch so that a pending message does nothing, and
 * a click on the last page opens ForkActivity and finishes the hosting activity.
 */
package com.telnenor.news.module.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telnenor.news.R;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.module.pager.BannerPagerAdapter;

/**
 * 引导轮播
 */

public class LunBoManager implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.vp_guide)
    ViewPager vp;
    /**
     * Page images in display order; their count decides when auto-advance stops and which page's
     * click leaves the guide.
     */
    private int[] guideImages = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
    private Context mContext;
    private Handler handler;

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private final int autoPlayInterval = 4000;
    /**
     * Set while a finger is down or moving on the pager; a message that arrives then returns
     * without sending another, which ends the auto-advance chain.
     */
    private boolean touching = false;
    BannerPagerAdapter adapter;

    public LunBoManager(Context mContext) {
        // 自动翻页，最后一页或触摸时停止
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (vp == null || touching) {
                    return;
                }
                // The tag is kept by onPageSelected and seeded in setupViewPager. With three
                // images, tags 0 and 1 pass the check and the pager moves on, while tag 2 (the
                // last page) schedules nothing.
                int currentPosition = (int) vp.getTag(R.id.viewpage_postion);
                if (guideImages.length > currentPosition + 1) {
                    vp.setCurrentItem(vp.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(1001, autoPlayInterval);
                } else {
                    handler.removeMessages(1001);
                }
            }
        };
        this.mContext = mContext;
    }

    private Unbinder unbinder;

    public View createView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.guide_lunbo,
                null);
        // Binding must come before setupViewPager, because setupViewPager dereferences the vp
        // field that the binding fills.
        unbinder = ButterKnife.bind(this, contentView);
        setupViewPager();
        return contentView;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        vp.setTag(R.id.viewpage_postion, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setupViewPager() {
        adapter = new BannerPagerAdapter(mContext, guideImages, this);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(this);
        vp.setCurrentItem(0);
        // Seeds the tag because handleMessage unboxes it to int, and that would fail on a missing
        // tag before any page has been selected.
        vp.setTag(R.id.viewpage_postion, 0);
        handler.sendEmptyMessageDelayed(1001, autoPlayInterval);
        vp.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reads the page index from the clicked page's tag; only the last index leaves the guide.
        int postion = (Integer) view.getTag(R.id.lunbo_postion);
        if (postion == guideImages.length - 1) {
            // 跳转
            Intent intent = new Intent(mContext, ForkActivity.class);
            mContext.startActivity(intent);
            ((Activity)mContext).finish();
        }
    }

    public void destory(){
        if(vp != null){
            // Clears the pending auto-advance message so the handler stops turning pages.
            handler.removeMessages(1001);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
    }
}
