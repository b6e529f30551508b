/*
 * Holds one search keyword and its numeric id; both the hot-word list and the history list are
 * made of these.
 */
package com.telnenor.news.bean.hotword;

public class SearchWordBean {
    private int keywordId;
    private String keyword;

    public int getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
