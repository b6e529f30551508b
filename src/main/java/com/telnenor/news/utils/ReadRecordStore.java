/*
 * Records read articles in their own preferences file, one entry per id whose value is the read
 * time in milliseconds, stored as a string.
 */
package com.telnenor.news.utils;

import java.util.Map;

/**
 * The ids of the articles read on this device.
 */
public class ReadRecordStore {

    private static ReadRecordStore instance;
    private final PrefStore store = new PrefStore("fk_read_record");

    public static synchronized ReadRecordStore getInstance() {
        if (instance == null) {
            instance = new ReadRecordStore();
        }
        return instance;
    }

    /** Marks the article read, or forgets it. */
    public void setRead(String articleId, boolean read) {
        if (read) {
            // Marking an id read again overwrites its time with the newer one.
            store.putString(articleId, String.valueOf(System.currentTimeMillis()));
        } else {
            store.remove(articleId);
        }
    }

    public boolean contains(String articleId) {
        // A null id is never read; otherwise only the key's presence counts, not its time.
        return articleId != null && store.getAll().containsKey(articleId);
    }

    /** Article id -> time read. */
    public Map<String, ?> getAll() {
        return store.getAll();
    }

    public void clear() {
        store.clear();
    }
}
