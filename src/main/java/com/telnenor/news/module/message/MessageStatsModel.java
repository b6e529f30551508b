/*
 * Loads message statistics for the current user. It reads the user id and last id from CacheStore
 * and passes both to the statistics API. The request runs on the io scheduler, and the callback is
 * invoked on the main thread. The callback runs only for a reply with data and status 0.
 */
package com.telnenor.news.module.message;

import android.text.TextUtils;

import com.telnenor.news.bean.message.MessageStatistics;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.CacheStore;

public class MessageStatsModel {
    public interface StatisticsCallback<T extends MessageStatistics> {
        void onStatistics(T statistics);
    }

    public void loadStatistics(final StatisticsCallback callback) {
        CacheStore cacheStore = CacheStore.getInstance();
        // An empty or absent stored user id becomes 0; a stored value that is not a number makes
        // parseLong throw NumberFormatException here, before any request.
        long user_id = TextUtils.isEmpty(cacheStore.getString(cacheStore.KEY_USER_ID)) ? 0L : Long
                .parseLong(cacheStore.getString(cacheStore.KEY_USER_ID));
        // The last id follows the same rule: empty becomes 0, and a non-numeric value throws.
        long last_id = TextUtils.isEmpty(cacheStore.getString(cacheStore.KEY_LAST_ID)) ? 0L : Long
                .parseLong(cacheStore.getString(cacheStore.KEY_LAST_ID));
        RetrofitClient.getApiService().getStatistics(user_id, last_id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<MessageStatistics>() {
                    @Override
                    public void onSuccess(ApiResponse<MessageStatistics> response) {
                        // As with the message list, null data or a nonzero status produces no
                        // callback.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onStatistics(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ApiResponse<MessageStatistics> response = new ApiResponse<>();
                        response.setStatus(1);
                        response.setMessage(e.toastMsg);
                    }
                });
    }
}
