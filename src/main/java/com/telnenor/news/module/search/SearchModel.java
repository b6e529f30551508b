/*
 * Runs the search screen's network calls through RetrofitClient and RxJava: a keyword search, a
 * hot-word fetch and a history delete. Each request is subscribed on the io scheduler and observed
 * on the Android main thread, so every callback reaches the caller on the UI thread. A response
 * counts as success only when its status is 0. For the search and hot-word calls, any other status
 * or a NetException goes to onError, while deleteSearchHistory stays silent on failure.
 */
package com.telnenor.news.module.search;

import com.telnenor.news.bean.hotword.SearchWordBean;
import com.telnenor.news.bean.hotword.SearchWordListBean;
import com.telnenor.news.bean.search.SearchListBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchModel {

    /**
     * Receives the raw ApiResponse, so the receiver must cast getData() to the bean that the
     * request returns.
     */
    interface SearchCallback {
        void onData(ApiResponse apiResponse);

        void onError();
    }

    interface SuccessCallback {
        void onSuccess();
    }

    /**
     * A type of -1 calls searchAll with just the keyword, so offset is ignored; any other type
     * goes to searchByType with the offset.
     */
    public void loadSearchResults(String keyword, int type, int offset, SearchCallback callback) {
        (type == -1 ? RetrofitClient.getApiService().searchAll(keyword) : RetrofitClient.getApiService().searchByType(keyword, type, offset)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<SearchListBean>() {
            @Override
            public void onSuccess(ApiResponse<SearchListBean> response) {
                response.getData();
                if (response.getStatus() == 0) {
                    callback.onData(response);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onError();
            }
        });
    }

    public void loadHotWords(SearchCallback callback) {
        RetrofitClient.getApiService().getHotWords(5).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<SearchWordListBean>() {
            @Override
            public void onSuccess(ApiResponse<SearchWordListBean> response) {
                if (response.getStatus() == 0) {
                    callback.onData(response);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onError();
                // A network failure also shows a toast after the callback; a non-zero status does
                // not.
                ToastUtils.showToast("网络不佳，请稍后重试!");
            }
        });
    }

    public void deleteSearchHistory(List<SearchWordBean> words, SuccessCallback callback) {
        StringBuilder ids = new StringBuilder();
        // Joins the ids with a trailing comma, so ids 3 and 7 give "3,7,"; an empty list sends an
        // empty string.
        for (SearchWordBean word : words) {
            ids.append(word.getKeywordId() + ",");
        }
        // LoadDataPostJsonObject builds the request body from the searchIds name and the joined id
        // string.
        RetrofitClient.getApiService().deleteSearchHistory(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("searchIds"), ids.toString())).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                // A null or non-zero response, or a failure, leaves the callback uncalled, so the
                // caller's list stays as it was.
                if (response != null && response.getStatus() == 0) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
    }
}
