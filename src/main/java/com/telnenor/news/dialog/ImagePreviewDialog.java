/*
 * Shows a full-screen pager of photos. The caller sets the photos and start index, then calls
 * show, which applies the day or night theme, stretches the window, builds a new PhotoPagerAdapter
 * and moves to the index. The counter shows "current/total" and follows page changes. A long press
 * on an image slides up the ll_all action bar; save asks the adapter to store the current page's
 * bitmap, then the bar hides as on cancel.
 */
package com.telnenor.news.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.bean.picture.FkPhotosBean;
import com.telnenor.news.module.pager.PhotoPagerAdapter;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.view.ThemeHelper;
import com.telnenor.news.view.picture.HackyViewPager;

import java.util.ArrayList;

public class ImagePreviewDialog extends Dialog implements View.OnClickListener,
        PhotoPagerAdapter.PhotoLongClickListener {

    /**
     * Static, shared by all instances; every constructor sets it true.
     */
    public static boolean isAlive = false;
    private ViewPager vp;
    private ArrayList<FkPhotosBean> photos;
    private int index = 0;
    Context mContext;
    private RelativeLayout pagerLayout;
    private TextView pageNumberText, saveText;
    private ProgressBar progressBar;
    private FrameLayout pagerFrame;
    private PhotoPagerAdapter adapter;
    private LinearLayout ll_all;
    private TextView tv_cancel;
    protected ThemeHelper themeHelper;
    /**
     * Passed to the adapter, but its handleMessage is empty, so any message it receives has no
     * effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    public ImagePreviewDialog(Context context) {
        super(context, R.style.fk_nomal_dialog);
        mContext = context;
        setContentView(R.layout.fk_fm_pic_dialog);
        isAlive = true;
        initViews();
        themeHelper = ThemeHelper.getInstance(mContext);
    }

    public void initViews() {
        pagerLayout = findViewById(R.id.gyb_picshow_layout);
        pageNumberText = findViewById(R.id.content_pic_number);
        progressBar = findViewById(R.id.home_progress);
        pagerFrame = findViewById(R.id.fl_layout);
        ll_all = findViewById(R.id.ll_all);
        tv_cancel = findViewById(R.id.tv_cancel);
        saveText = findViewById(R.id.tv_save);
        ll_all.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        saveText.setOnClickListener(this);
        // The pager is created in code and added to pagerLayout instead of being declared in the
        // layout.
        vp = new HackyViewPager(mContext);
        pagerLayout.addView(vp);
        findViewById(R.id.content_pic_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_pic_back:
                dismiss();
                break;
            case R.id.tv_save://保存
                // No break: after saving, control falls through to hide the action bar the same
                // way as ll_all and tv_cancel.
                adapter.saveCurrentBitmap(vp.getCurrentItem());
            case R.id.ll_all:
            case R.id.tv_cancel:
                ll_all.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(animation);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        // The cast requires the dialog's context to be an Activity; any other Context throws
        // ClassCastException here.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        // setLayout then forces both dimensions to MATCH_PARENT, after the width was copied from
        // the display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // A null list becomes an empty one, so the adapter and counter never see null.
        if (photos == null)
            photos = new ArrayList<FkPhotosBean>();
        // A new adapter is built on every show, so photos or index changed since the last show
        // take effect.
        adapter = new PhotoPagerAdapter(mContext, photos, mHandler, progressBar, this);
        vp.setAdapter(adapter);
        adapter.setLongClickListener(this);
        vp.setCurrentItem(index);
        // The counter is filled only with more than one photo; e.g. index 2 of 5 shows "3/5",
        // since index + 1 is added as ints before the string join.
        if (1 < photos.size()) {
            pageNumberText.setText(index + 1 + "/" + photos.size());
        }

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // content_pic_number
                pageNumberText.setText(position + 1 + "/" + photos.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setPhotos(ArrayList<FkPhotosBean> photos) {
        this.photos = photos;
    }

    public int getIndex() {
        return index;
    }

    /**
     * show reads the index once, so it must be set before show to pick the start page.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onImageLongClick() {
        // Shows the action bar with the slide-in animation; its hiding uses the matching bottom
        // animation in onClick.
        ll_all.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
        ll_all.startAnimation(animation);
    }


    /**
     * Both themes change only the pager background and the counter text colour, through
     * themeHelper.
     */
    private void applyDayTheme() {
        themeHelper.setBackgroundRes(pagerFrame, R.color.white);
        themeHelper.setTextColorRes(pageNumberText, R.color.list_item_small_time_color_day);
    }

    private void applyNightTheme() {
        themeHelper.setBackgroundRes(pagerFrame, R.color.flash_list_bg_night);
        themeHelper.setTextColorRes(pageNumberText, R.color.list_item_small_time_color_night);
    }

}
