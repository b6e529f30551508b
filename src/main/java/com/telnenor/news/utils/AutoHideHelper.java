package com.telnenor.news.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Hides a notice view after a delay.
 */
public class AutoHideHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /** Hides view after ms; a new call replaces the pending one. */
    public void hideDelayed(final View view, int ms) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(pending, ms);
    }
}
