/*
 * Shows short toasts through the application context rather than a screen's; call from the main
 * thread.
 */
package com.telnenor.news.utils;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int resId) {
        showToast(AppUtils.getContext().getString(resId));
    }
}
