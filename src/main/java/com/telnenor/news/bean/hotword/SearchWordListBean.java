/*
 * Pairs the hot keyword list with the history list. Both stay null until they are set, so callers
 * need a null check before iterating.
 */
package com.telnenor.news.bean.hotword;

import java.util.List;

public class SearchWordListBean {
    private List<SearchWordBean> hots;
    private List<SearchWordBean> history;

    public List<SearchWordBean> getHots() {
        return hots;
    }

    public void setHots(List<SearchWordBean> hots) {
        this.hots = hots;
    }

    public List<SearchWordBean> getHistory() {
        return history;
    }

    public void setHistory(List<SearchWordBean> history) {
        this.history = history;
    }
}
