package com.telnenor.news.module.collect;

import com.telnenor.news.bean.newlist.ArticlePage;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.ToastUtils;

public class CollecModel {

    public void loadPage(final int nextCursor, final PageCallback PageCallback) {
        // Requests 20 items per page, starting at the given cursor.
        RetrofitClient.getApiService().getCollectList(20, nextCursor).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResponseSubscriber<ArticlePage>() {
                    @Override
                    public void onSuccess(ApiResponse<ArticlePage> o) {
                        // A response counts as a page only when it has both data and a success
                        // flag. Otherwise the callback gets null and the server message.
                        if (o.getData() != null && o.isSucess()) {
                            PageCallback.onPageResult(o.getData(), "");
                        } else {
                            PageCallback.onPageResult(null, o.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network failures also report null, together with the exception's toast
                        // text.
                        PageCallback.onPageResult(null, e.toastMsg);
                    }
                });
    }

    /**
     * Deletes the comma-separated ids in one request, paired with the key "articleIds". The result
     * is "1" on success and null otherwise.
     */
    public void deleteArticles(final String articleIds, final DeleteCallback DeleteCallback) {
        RetrofitClient.getApiService().deleteCollect(
                LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList(
                                "articleIds"), articleIds)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> o) {
                        if (o.getData() != null && o.isSucess()) {
                            DeleteCallback.onResult("1");
                        } else {
                            DeleteCallback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A network failure is toasted here, and the view then shows its own
                        // failure toast as well.
                        ToastUtils.showToast(e.toastMsg);
                        DeleteCallback.onResult(null);
                    }
                });
    }

    interface PageCallback<T extends ArticlePage> {
        void onPageResult(T result, String err);
    }

    interface DeleteCallback<T extends String> {
        void onResult(T result);
    }
}
