package com.telnenor.news.utils;

/**
 * Small string values kept between runs: list cursors and message ids.
 */
public class CacheStore {

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_LAST_ID = "last_message_id";

    /** The latest cursor of the news list. */
    public final String newsLatestKey = "news_latest";
    /** The latest cursor of the flash list. */
    public final String flashLatestKey = "flash_latest";

    private static CacheStore instance;
    private final PrefStore store = new PrefStore("fk_cache");

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    public void putString(String key, String value) {
        store.putString(key, value);
    }

    /** The value, or "" when none is saved. */
    public String getString(String key) {
        return store.getString(key, "");
    }
}
