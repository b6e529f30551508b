/*
 * ViewPager that survives a pointer-index error while intercepting touches.
 */
package com.telnenor.news.view.picture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a pinch that ends on another finger makes ViewPager throw, which
 * is ignored here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child, the zoomable photo, instead of
            // letting the exception propagate.
            return false;
        }
    }
}
