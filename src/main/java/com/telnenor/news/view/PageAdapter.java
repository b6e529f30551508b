/*
 * Supplies a pager's page count and builds each page's view by position.
 */
package com.telnenor.news.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a pager given as views.
 */
public interface PageAdapter {

    View createView(ViewGroup container, int position);

    int getCount();
}
