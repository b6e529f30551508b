/*
 * One page of the timeline: its articles, the latest and oldest values it covers, a cursor for the
 * next older page, and latestCount. latest and oldest are longs while nextCursor is an int. All of
 * them default to 0, and data defaults to null, when unset.
 */
package com.telnenor.news.bean.newlist;

import java.util.List;

/**
 * One page of the news timeline, newest first; nextCursor 0 means no older page.
 */
public class NewsListBean {
    private List<NewsArticleBean> data;
    private long latest;
    private long oldest;
    private int nextCursor;
    private int latestCount;

    public List<NewsArticleBean> getData() {
        return data;
    }

    public void setData(List<NewsArticleBean> data) {
        this.data = data;
    }

    public long getLatest() {
        return latest;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }

    public long getOldest() {
        return oldest;
    }

    public void setOldest(long oldest) {
        this.oldest = oldest;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }

    public int getLatestCount() {
        return latestCount;
    }

    public void setLatestCount(int latestCount) {
        this.latestCount = latestCount;
    }
}
