/*
 * Loads pages of collected articles and deletes collected articles through the Retrofit API
 * service with RxJava. Requests run on the io scheduler and results arrive on the Android main
 * thread. Each outcome becomes one callback call: a page or null with a message for loads, and "1"
 * or null for deletes.
 */
package com.telnenor.news.module.collect;

import com.telnenor.news.bean.newlist.ArticlePage;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.ToastUtils;

public class CollecModel {

    public void loadPage(final int nextCursor, final PageCallback callback) {
        // Requests 20 items starting at the given cursor. Success needs both non-null data and
        // isSucess; otherwise the callback gets null with the server's message.
        RetrofitClient.getApiService().getCollectList(20, nextCursor).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResponseSubscriber<ArticlePage>() {
                    @Override
                    public void onSuccess(ApiResponse<ArticlePage> response) {
                        if (response.getData() != null && response.isSucess()) {
                            callback.onPageResult(response.getData(), "");
                        } else {
                            callback.onPageResult(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network failures give the callback null plus the exception's toast text.
                        callback.onPageResult(null, e.toastMsg);
                    }
                });
    }

    public void deleteArticles(final String articleIds, final DeleteCallback callback) {
        // The request body is built by LoadDataPostJsonObject from the key "articleIds" and the
        // comma-joined id string, for example "7,9".
        RetrofitClient.getApiService().deleteCollect(
                LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList(
                                "articleIds"), articleIds)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        if (response.getData() != null && response.isSucess()) {
                            // Only a non-null, successful response counts. The callback receives
                            // the fixed string "1", not the response data.
                            callback.onResult("1");
                        } else {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A failed delete shows its toast here and still reports null, so the
                        // caller sees an ordinary failure.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onResult(null);
                    }
                });
    }

    /**
     * The bounds fix the result types; CollecPresenter implements both callbacks as raw types.
     */
    interface PageCallback<T extends ArticlePage> {
        void onPageResult(T result, String err);
    }

    interface DeleteCallback<T extends String> {
        void onResult(T result);
    }
}
