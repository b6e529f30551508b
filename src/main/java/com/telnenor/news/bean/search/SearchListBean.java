/*
 * One page of search results, reusing the news article bean, so result rows carry the same fields
 * as timeline rows. pageTotal defaults to 0.
 */
package com.telnenor.news.bean.search;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import java.util.List;

public class SearchListBean {
    private int pageTotal;
    private List<NewsArticleBean> data;

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public List<NewsArticleBean> getData() {
        return data;
    }

    public void setData(List<NewsArticleBean> data) {
        this.data = data;
    }
}
