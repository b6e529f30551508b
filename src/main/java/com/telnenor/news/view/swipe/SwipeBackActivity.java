/*
 * Declares what a swipe-to-close activity exposes: its SwipeBackLayout, a switch for the gesture,
 * and a way to close it from code.
 */
package com.telnenor.news.view.swipe;

/**
 * An activity whose screen a swipe from the edge slides away and closes.
 */
public interface SwipeBackActivity {

    SwipeBackLayout getSwipeBackLayout();

    void setGestureEnabled(boolean enable);

    /**
     * Slides the screen out and finishes the activity.
     */
    void scrollToFinishActivity();
}
