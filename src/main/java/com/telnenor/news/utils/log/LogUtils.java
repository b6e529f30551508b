/*
 * Forwards to android.util.Log; the one-argument e uses the app's fixed tag.
 */
package com.telnenor.news.utils.log;

import android.util.Log;

/**
 * Logcat with the app's tag.
 */
public class LogUtils {

    private static final String TAG = "telnenor";

    public static void e(String msg) {
        // String.valueOf logs a null message as the text null, here and in the other methods.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
