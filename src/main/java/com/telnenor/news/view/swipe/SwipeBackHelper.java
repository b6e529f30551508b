/*
 * Gives an activity a SwipeBackLayout in two steps. The first clears the window background and
 * makes the layout. The second moves the activity's existing content into that layout, once the
 * content view exists.
 */
package com.telnenor.news.view.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Puts an activity's content into a SwipeBackLayout: onActivityCreate after super.onCreate,
 * onPostCreate once the content is set.
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // The window itself is clear, so the screen below shows where the content has slid away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        // Throws a NullPointerException if onActivityCreate was not called first, because the
        // layout is only made there.
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
