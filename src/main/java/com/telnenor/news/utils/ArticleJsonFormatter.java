package com.telnenor.news.utils;

import com.alibaba.fastjson.JSON;
import com.telnenor.news.bean.newlist.NewsArticleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended articles as the JSON array the article page's script reads.
 */
public class ArticleJsonFormatter {

    public String format(List<NewsArticleBean> articles) {
        return JSON.toJSONString(articles == null ? new ArrayList<NewsArticleBean>() : articles);
    }
}
