/*
 * Adds nothing to BigImageItemAdapter: the constructor only forwards the Context, so these search
 * rows render like big-image news rows.
 */
package com.telnenor.news.module.newslist.adapter.item;

import android.content.Context;

import com.telnenor.news.module.newslist.adapter.BigImageItemAdapter;

/**
 * Big image row of the search results (article type "1"): the news list's BigImageItemAdapter.
 */
public class SingleNewsItemView extends BigImageItemAdapter {

    public SingleNewsItemView(Context context) {
        super(context);
    }
}
