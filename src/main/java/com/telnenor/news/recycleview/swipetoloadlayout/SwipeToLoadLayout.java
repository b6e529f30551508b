package com.telnenor.news.recycleview.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.telnenor.news.view.swiprefresh.PullRefreshLayout;

/**
 * Frame around swipe_target that loads more when it reaches its end (refresh can be switched off).
 */
public class SwipeToLoadLayout extends PullRefreshLayout {

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        setOnLoadListener(listener);
    }

    public void setLoadingMore(boolean loadingMore) {
        setLoading(loadingMore);
    }
}
