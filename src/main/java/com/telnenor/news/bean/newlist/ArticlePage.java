/*
 * A page of favourites or history, holding articles in the same bean the news list uses.
 * nextCursor is an int, so an unset cursor reads 0, which is the same value that marks the last
 * page.
 */
package com.telnenor.news.bean.newlist;

import java.util.List;

/**
 * One page of favourites or history; nextCursor 0 means the last page.
 */
public class ArticlePage {
    private int pageNo;
    private int nextCursor;
    private List<NewsArticleBean> data;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }

    public List<NewsArticleBean> getData() {
        return data;
    }

    public void setData(List<NewsArticleBean> data) {
        this.data = data;
    }
}
