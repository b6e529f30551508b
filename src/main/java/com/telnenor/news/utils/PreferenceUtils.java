/*
 * Holds the main preferences file in a static field, opened by init or on first use by
 * getPreferences.
 */
package com.telnenor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main preferences file, shared by ThemeManager and the other stores.
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "telnenor_news";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used so the static field holds no activity; calling init
        // again reopens the same file by name.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the file from AppUtils' context when init has not run yet (the application reads
     * the token before the splash calls init).
     */
    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            init(AppUtils.getContext());
        }
        return preferences;
    }
}
