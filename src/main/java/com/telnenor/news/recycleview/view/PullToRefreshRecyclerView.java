package com.telnenor.news.recycleview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnenor.news.R;
import com.telnenor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.telnenor.news.view.swiprefresh.PullRefreshLayout;

/**
 * Pull-to-refresh frame around a LoadRecyclerView (which loads more by itself).
 */
public class PullToRefreshRecyclerView extends PullRefreshLayout {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshingListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Shows the refresh bar and calls onRefresh, as a pull would.
     */
    public void autoRefresh() {
        setRefreshing(true);
    }

    public void applyNightTheme() {
        headerView.setTextColor(getResources().getColor(R.color.list_item_small_time_color_night));
    }

    public void applyDayTheme() {
        headerView.setTextColor(getResources().getColor(R.color.list_item_small_time_color_day));
    }
}
