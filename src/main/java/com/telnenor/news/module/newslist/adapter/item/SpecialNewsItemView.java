/*
 * Adds nothing to SmallImageItemAdapter: the constructor only forwards the Context, so these
 * search rows render like small-image news rows.
 */
package com.telnenor.news.module.newslist.adapter.item;

import android.content.Context;

import com.telnenor.news.module.newslist.adapter.SmallImageItemAdapter;

/**
 * Small image row of the search results (article type "2"): the news list's SmallImageItemAdapter.
 */
public class SpecialNewsItemView extends SmallImageItemAdapter {

    public SpecialNewsItemView(Context context) {
        super(context);
    }
}
