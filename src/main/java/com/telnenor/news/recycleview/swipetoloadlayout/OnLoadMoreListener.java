package com.telnenor.news.recycleview.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
