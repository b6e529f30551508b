/*
 * Wraps one private SharedPreferences file, opened through AppUtils' context, with single-call
 * getters and setters; each per-feature store holds one of these.
 */
package com.telnenor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named preferences file of strings and ints.
 */
public class PrefStore {

    private final SharedPreferences preferences;

    public PrefStore(String name) {
        preferences = AppUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once, so a following get sees them, and writes the
        // file in the background; the same holds for the other setters.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public Map<String, ?> getAll() {
        // Every entry of the file, keyed by name; ReadRecordStore uses it to test membership.
        return preferences.getAll();
    }
}
