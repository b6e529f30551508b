/*
 * Supplies a fixed set of five page views to a PageAdapter, inflating one layout per position from
 * a static table in which two of the layouts appear twice.
 */
package com.telnenor.news.module.newslist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnenor.news.R;
import com.telnenor.news.view.PageAdapter;

public class LayoutPagerAdapter implements PageAdapter {
    private static final int[] layoutIds = new int[]{
            R.layout.layout1,
            R.layout.layout2,
            R.layout.layout3,
            R.layout.layout2,
            R.layout.layout1,
    };

    private Context mContext;

    public LayoutPagerAdapter(Context context){
        mContext = context;
    }

    @Override
    public View createView(ViewGroup container, int position) {
        // The context must be an Activity and position must lie between 0 and 4, otherwise the
        // cast or the array lookup throws; views are inflated with no parent.
        return ((Activity)mContext).getLayoutInflater().inflate(layoutIds[position],null);
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }
}
