package com.telnenor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A named preferences file.
 */
public class AppVersionPrefs {

    private final SharedPreferences preferences;

    public AppVersionPrefs(String name) {
        preferences = AppUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).apply();
    }
}
