package com.telnenor.news.recycleview.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
