/*
 * Stores user settings as typed values in the main preferences file, one key per setting. Each
 * accessor goes through prefs() afresh, so this singleton works before or after
 * PreferenceUtils.init. Setters use apply, so a get right after a set returns the new value. The
 * defaults decide first-run behaviour: first-launch and guide flags start true, while login and
 * night mode start false.
 */
package com.telnenor.news.utils;

import android.content.SharedPreferences;

import com.telnenor.news.R;

/**
 * User settings kept in preferences: night mode, font size, token and login state, first-launch
 * and guide flags.
 */
public class ThemeManager {

    private static final String KEY_THEME_MODE = "theme_mode";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_ALIAS_SET = "alias_set";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_SHOW_FIRST_GUIDE = "show_first_guide";
    private static final String KEY_SHOW_FLASH_GUIDE = "show_flash_guide";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_AVATAR_PATH = "avatar_path";
    private static final String KEY_CAMERA_RETURNED = "camera_returned";

    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Fetched on each call rather than cached, so the lazily opened file is used whatever the
        // startup order.
        return PreferenceUtils.getPreferences();
    }

    public void setThemeMode(String mode) {
        prefs().edit().putString(KEY_THEME_MODE, mode).apply();
    }

    public boolean isNightMode() {
        // False until setNightMode(true) has run.
        return prefs().getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean night) {
        prefs().edit().putBoolean(KEY_NIGHT_MODE, night).apply();
    }

    /** Text size in sp: 19, 17, 15 (default) or 13. */
    public int getFontSize() {
        return prefs().getInt(KEY_FONT_SIZE, 15);
    }

    public void setFontSize(int size) {
        prefs().edit().putInt(KEY_FONT_SIZE, size).apply();
    }

    public String getFontName() {
        int res;
        // Any stored size other than 19, 17 or 13, including the default 15, maps to the normal
        // label.
        switch (getFontSize()) {
            case 19:
                res = R.string.text_size_big;
                break;
            case 17:
                res = R.string.text_size_center;
                break;
            case 13:
                res = R.string.text_size_small;
                break;
            default:
                res = R.string.text_size_nomal;
                break;
        }
        // Needs AppUtils' context; the label comes from that context's resources.
        return AppUtils.getContext().getString(res);
    }

    public String getToken() {
        // Empty string, not null, when no token has been stored.
        return prefs().getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public boolean isAliasSet() {
        return prefs().getBoolean(KEY_ALIAS_SET, false);
    }

    public void setAliasSet(boolean set) {
        prefs().edit().putBoolean(KEY_ALIAS_SET, set).apply();
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reports a first launch until setFirstLaunch(false)
        // is called.
        return prefs().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean first) {
        prefs().edit().putBoolean(KEY_FIRST_LAUNCH, first).apply();
    }

    public boolean isShowFirstGuide() {
        return prefs().getBoolean(KEY_SHOW_FIRST_GUIDE, true);
    }

    public void setShowFirstGuide(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_FIRST_GUIDE, show).apply();
    }

    public boolean isShowFlashGuide() {
        return prefs().getBoolean(KEY_SHOW_FLASH_GUIDE, true);
    }

    public void setShowFlashGuide(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_FLASH_GUIDE, show).apply();
    }

    /** The phone number last used to sign in. */
    public String getUserName() {
        return prefs().getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        prefs().edit().putString(KEY_USER_NAME, userName).apply();
    }

    /** The avatar picked on this device (local file path), before or after upload. */
    public String getAvatarPath() {
        // Unlike the other strings, this is null when no avatar has been picked.
        return prefs().getString(KEY_AVATAR_PATH, null);
    }

    public void setAvatarPath(String path) {
        prefs().edit().putString(KEY_AVATAR_PATH, path).apply();
    }

    /** The feedback screen opens the camera by itself only until the camera has returned once. */
    public boolean isAutoOpenCamera() {
        // Stored inverted: the flag records that the camera returned, so with nothing stored this
        // is true; setCameraReturned(true) turns it off until it is set back to false.
        return !prefs().getBoolean(KEY_CAMERA_RETURNED, false);
    }

    public void setCameraReturned(boolean returned) {
        prefs().edit().putBoolean(KEY_CAMERA_RETURNED, returned).apply();
    }
}
