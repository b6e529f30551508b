/*
 * Ignores all touch input: both methods return false, so it neither takes events from page
 * children nor consumes them. A swipe never changes the page, while setCurrentItem still does.
 */
package com.telnenor.news.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that a finger can't swipe: pages change only through setCurrentItem.
 */
public class BanSlidingViewPager extends ViewPager {

    public BanSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
