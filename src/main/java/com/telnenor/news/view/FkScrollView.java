/*
 * ScrollView that passes every scroll change to one listener; its own listener type takes this
 * view as the first argument.
 */
package com.telnenor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to its listener.
 */
public class FkScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(FkScrollView v, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener scrollChangeListener;

    public FkScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads View's own setter with a different parameter type; passing null stops the
     * callbacks.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's scroll state is current when the listener reads it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
