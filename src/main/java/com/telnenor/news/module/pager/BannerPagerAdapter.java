/*
 * Supplies a ViewPager with one image page for each drawable resource id in the given array. Every
 * page is a new SimpleDraweeView, tagged with its position, filled through ImageLoader and given
 * the optional shared click listener. Pages are created in instantiateItem and removed in
 * destroyItem, with no view reuse.
 */
package com.telnenor.news.module.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.utils.image.ImageLoader;

public class BannerPagerAdapter extends PagerAdapter {

    private int[] imageResIds;
    private Context context;
    private View.OnClickListener clickListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return createItemView(container,position);
    }


    public BannerPagerAdapter(Context context, int[] imgIdArray, View.OnClickListener clickListener) {
        this.context = context;
        this.imageResIds = imgIdArray;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // The page count equals the array length; a null array would fail here.
        return imageResIds.length;
    }

    public View createItemView(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        // One listener serves all pages, so the position tag is how it tells which banner was
        // tapped.
        view.setTag(R.id.lunbo_postion,position);
        ImageLoader.getInstance().displayImage(view, imageResIds[position]);
        // A null listener leaves the banners not clickable.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
