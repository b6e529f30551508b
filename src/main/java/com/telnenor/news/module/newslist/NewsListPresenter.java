/*
 * Bridges the news list view and NewsListFetcher: each request runs one fetch and forwards its
 * outcome to the view, with refreshes going to onRefreshed and older pages to onLoadedMore. The
 * view always gets a call, with null bean and list plus the message on failure.
 */
package com.telnenor.news.module.newslist;

import android.content.Context;

import com.telnenor.news.bean.newlist.NewsListBean;

public class NewsListPresenter implements NewsListContract.Presenter {
    private NewsListContract.NewsListView view;
    private Context mContext;
    private NewsListFetcher fetcher;

    public NewsListPresenter(NewsListContract.NewsListView view, Context context) {
        this.view = view;
        this.mContext = context;
        fetcher = new NewsListFetcher();
    }

    @Override
    public void requestLatest(long sinceId, long maxId,int cursor) {
        // The cursor argument is sent as the fetcher's direction, and on success errInfo is the
        // empty string, so the view receives the bean, its article list and "".
        fetcher.loadNewsList(sinceId, maxId, cursor, new NewsListFetcher.ResultCallback<NewsListBean>() {
            @Override
            public void onResult(NewsListBean data, String errInfo) {
                if (data == null) {
                    view.onRefreshed(null, null, errInfo);
                } else {
                    view.onRefreshed(data, data.getData(), errInfo);
                }
            }
        });

    }

    @Override
    public void requestOlder(long sinceId, long maxId, int cursor) {
        // Same flow as requestLatest, differing only in the view method that receives the result.
        fetcher.loadNewsList(sinceId, maxId, cursor, new NewsListFetcher.ResultCallback<NewsListBean>() {
            @Override
            public void onResult(NewsListBean data, String errInfo) {
                if (data == null) {
                    view.onLoadedMore(null, null, errInfo);
                } else {
                    view.onLoadedMore(data, data.getData(), errInfo);
                }
            }
        });

    }
}
