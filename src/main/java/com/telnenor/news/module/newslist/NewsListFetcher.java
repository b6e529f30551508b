/*
 * Requests one page of news from the API service and hands the result to a ResultCallback on the
 * Android main thread, either the page or an error message. After a successful page it also stores
 * the page's latest value in CacheStore.
 */
package com.telnenor.news.module.newslist;

import com.telnenor.news.bean.newlist.NewsListBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.CacheStore;

public class NewsListFetcher {

    /**
     * Receives either a page with an empty error string, or null with the server or network
     * message.
     */
    interface ResultCallback<T extends NewsListBean> {
        public void onResult(T data, String errInfo);
    }

    public void loadNewsList(long sinceId, long maxId, int direction, final ResultCallback<NewsListBean> callback) {
        // Page size is fixed at 20, while sinceId, maxId and direction pass through unchanged; the
        // request runs on the io scheduler and its result is delivered on the main thread, so
        // callbacks may touch views.
        RetrofitClient.getApiService().getNewsList(20, sinceId, maxId, direction)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<NewsListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<NewsListBean> response) {
                        // A missing body and a failed status are treated alike: the caller gets
                        // null plus the server message.
                        if (response.getData() == null || !response.isSucess()) {
                            callback.onResult(null, response.getMessage());
                            return;
                        }
                        callback.onResult(response.getData(), "");
                        // Runs after the callback, so the cached latest value is written only once
                        // the caller has seen the page; it is stored as text through string
                        // concatenation.
                        CacheStore.getInstance().putString(CacheStore.getInstance().newsLatestKey, "" + response.getData().getLatest());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onResult(null, e.toastMsg);
                    }
                });

    }
}
