/*
 * Keeps one int per counter key in its own preferences file, through a single shared instance.
 */
package com.telnenor.news.utils;

/**
 * Unseen item counts behind the red dots.
 */
public class MessageCounterStore {

    public static final String KEY_NEWS_COUNT = "news_count";
    public static final String KEY_FLASH_COUNT = "flash_count";
    public static final String KEY_MESSAGE_COUNT = "message_count";

    private static MessageCounterStore instance;
    /**
     * Created with the instance, so the first getInstance needs AppUtils' context to be ready.
     */
    private final PrefStore store = new PrefStore("fk_message_count");

    public static synchronized MessageCounterStore getInstance() {
        if (instance == null) {
            instance = new MessageCounterStore();
        }
        return instance;
    }

    public void setCount(String key, int count) {
        store.putInt(key, count);
    }

    public int getCount(String key) {
        // A key never set reads as 0.
        return store.getInt(key, 0);
    }
}
