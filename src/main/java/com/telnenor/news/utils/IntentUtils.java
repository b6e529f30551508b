package com.telnenor.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The extras that open a Fn_NomalActivity screen, and the screen transitions.
 */
public class IntentUtils {

    private static final String KEY_FRAGMENT_TYPE = "fragment_type";
    private static final String KEY_NEWS_ID = "news_id";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DAY_MODE = "day_mode";
    private static final String KEY_HIDE_BOTTOM = "hide_bottom";
    private static final String KEY_KEYWORD = "keyword";

    /** The screen Fn_NomalActivity shows (0 login ... 14 web page). */
    public static void putPageType(Intent intent, int type) {
        intent.putExtra(KEY_FRAGMENT_TYPE, type);
    }

    public static int getFragmentType(Intent intent) {
        return intent.getIntExtra(KEY_FRAGMENT_TYPE, -1);
    }

    public static void putArticleId(Intent intent, String articleId) {
        intent.putExtra(KEY_NEWS_ID, articleId);
    }

    public static String getNewsId(Intent intent) {
        return intent.getStringExtra(KEY_NEWS_ID);
    }

    public static void putUrl(Intent intent, String url) {
        intent.putExtra(KEY_URL, url);
    }

    public static String getUrl(Intent intent) {
        return intent.getStringExtra(KEY_URL);
    }

    public static void putTitle(Intent intent, String title) {
        intent.putExtra(KEY_TITLE, title);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }

    /** True shows the web page in day colours. */
    public static void putDayMode(Intent intent, boolean dayMode) {
        intent.putExtra(KEY_DAY_MODE, dayMode);
    }

    public static boolean getDayMode(Intent intent) {
        return intent.getBooleanExtra(KEY_DAY_MODE, false);
    }

    /** False shows the login screen's bottom part; it is hidden unless told. */
    public static void putHideBottomLayout(Intent intent, boolean hideBottomLayout) {
        intent.putExtra(KEY_HIDE_BOTTOM, hideBottomLayout);
    }

    public static boolean getHideBottomLayout(Intent intent) {
        return intent.getBooleanExtra(KEY_HIDE_BOTTOM, true);
    }

    public static void putKeyword(Intent intent, String keyword) {
        intent.putExtra(KEY_KEYWORD, keyword);
    }

    public static String getKeyword(Intent intent) {
        return intent.getStringExtra(KEY_KEYWORD);
    }

    /** Call right after startActivity: the new screen fades in. */
    public static void applyEnterTransition(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** Call right after finish: the screen slides out to the right. */
    public static void applyExitAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
