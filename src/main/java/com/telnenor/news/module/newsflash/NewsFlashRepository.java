/*
 * Fetches pages of flash news and sends read reports through the shared Retrofit API service.
 * Network work runs on the RxJava io scheduler and results arrive on the Android main thread. Each
 * page request ends in one Callback call, carrying either data with an empty message or null with
 * an error text.
 */
package com.telnenor.news.module.newsflash;

import com.telnenor.news.bean.newlist.NewsFlashListBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.CacheStore;
import com.telnenor.news.utils.LoadDataPostJsonObject;

public class NewsFlashRepository {
    public void loadNewsFlash(long oldest,long latest, int cursor, final Callback callback) {
        // Page size is fixed at 20, and the service takes latest before oldest, the reverse of
        // this method's parameter order.
        RetrofitClient.getApiService().getFlashList(20,latest,oldest,cursor).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<NewsFlashListBean>() {
            @Override
            public void onSuccess(ApiResponse<NewsFlashListBean> response) {
                // Success needs both a non-null payload and the success flag; otherwise the
                // server's message is passed on as the error.
                if (response.getData() != null && response.isSucess()) {
                    callback.onResult(response.getData(), "");
                    // The callback runs first, and then the page's latest mark is stored in
                    // CacheStore under flashLatestKey as a decimal string.
                    CacheStore.getInstance().putString(CacheStore.getInstance().flashLatestKey, response.getData().getLatest()+"");
                } else {
                    callback.onResult(null, response.getMessage());
                }
            }

            @Override
            public void onFailure(NetException e) {
                // A network failure reaches the caller as null data with the exception's toast
                // text.
                callback.onResult(null, e.toastMsg);
            }
        });
    }

    public void reportArticleRead(String articleId) {
        // Fire-and-forget: the article id is wrapped in a JSON body under the key articleId, and
        // both the response and any failure are dropped.
        RetrofitClient.getApiService().postArticleRead(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("articleId"), articleId))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
            
            }

            @Override
            public void onFailure(NetException e) {
            
            }
        });
    }

    /**
     * The type bound lets callers use a subclass of NewsFlashListBean, though the callers here use
     * the raw type.
     */
    interface Callback<T extends NewsFlashListBean> {
        void onResult(T t, String msg);
    }
}
