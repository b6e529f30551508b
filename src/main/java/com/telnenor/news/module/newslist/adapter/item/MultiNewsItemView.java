/*
 * Adds nothing to NoImageItemAdapter: the constructor only forwards the Context, so these search
 * rows render like no-image news rows.
 */
package com.telnenor.news.module.newslist.adapter.item;

import android.content.Context;

import com.telnenor.news.module.newslist.adapter.NoImageItemAdapter;

/**
 * No image row of the search results (article type "3"): the news list's NoImageItemAdapter.
 */
public class MultiNewsItemView extends NoImageItemAdapter {

    public MultiNewsItemView(Context context) {
        super(context);
    }
}
