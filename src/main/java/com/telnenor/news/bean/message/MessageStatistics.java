/*
 * Two unread counters that do not depend on each other, plus the newest id. lastId is a long, so
 * ids above 2,147,483,647 still fit. All three default to 0.
 */
package com.telnenor.news.bean.message;

/**
 * Unread system messages (newer than the last seen id), unread feedback replies and the newest message id.
 */
public class MessageStatistics {
    private int systemCount;
    private int customCount;
    private long lastId;

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getCustomCount() {
        return customCount;
    }

    public void setCustomCount(int customCount) {
        this.customCount = customCount;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }
}
