/*
 * Fetches history pages and deletes history records through the Retrofit API service. When logged
 * out, the page request carries the ids of locally read articles; when logged in, it sends only
 * the size and cursor. Both calls subscribe on the io scheduler and observe on the Android main
 * thread, so callbacks can touch views. The page callback gets data with an empty message, or null
 * with an error text; the delete callback gets "1" or null.
 */
package com.telnenor.news.module.history;

import android.text.TextUtils;

import com.telnenor.news.bean.newlist.ArticlePage;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;

import java.util.Iterator;
import java.util.Map;

import rx.Observable;

/**
 * 历史记录仓库
 */
public class HistoryRepository {
    interface PageCallback<T extends ArticlePage> {
        void onPage(T articlePage, String err);
    }

    interface DeleteCallback<T extends String> {
        void onResult(T result);
    }

    /**
     * 文件描述：加载历史记录
     */
    public void loadHistoryPage(int nextCursor, final PageCallback callback) {
        Observable<ApiResponse<ArticlePage>> observable;
        if (!ThemeManager.getInstance().isLoggedIn()) {
            // 未登录时用本地已读记录的文章id拼接请求
            Map<String, ?> allReadRecords = ReadRecordStore.getInstance().getAll();
            // Joins every key of the read records with a trailing comma, e.g. keys 12 and 15 give
            // "12,15,".
            Iterator iter = allReadRecords.entrySet().iterator();
            String readIds="";
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                readIds=readIds+entry.getKey()+",";
            }
            if(!TextUtils.isEmpty(readIds)){
                // Cuts the trailing comma, so "12,15," becomes "12,15"; with no records the empty
                // string is sent.
                readIds=readIds.substring(0,readIds.length()>1?readIds.length()-1:1);
            }
            observable = RetrofitClient.getApiService().loadHistoryByIds(20, nextCursor, readIds);
        } else {
            observable = RetrofitClient.getApiService().loadHistory(20, nextCursor);
        }

        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ArticlePage>() {
                    @Override
                    public void onSuccess(ApiResponse<ArticlePage> apiResponse) {
                        // Success needs both the success flag and non-null data; otherwise the
                        // server message goes back as err with a null page.
                        if (apiResponse.getData() != null && apiResponse.isSucess()) {
                            callback.onPage(apiResponse.getData(), "");
                        } else {
                            callback.onPage(null, apiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network failures pass NetException's toastMsg as err.
                        callback.onPage(null, e.toastMsg);
                    }
                });
    }

    /**
     * 文件描述：删除文章
     */
    public void deleteHistory(String articleIds, final DeleteCallback callback) {
        // LoadDataPostJsonObject builds the request body from the name articleIds and the
        // comma-separated ids.
        RetrofitClient.getApiService().deleteHistory(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("articleIds"), articleIds))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> apiResponse) {
                        // Uses the same success test as loading; success maps to "1", so the
                        // presenter's non-empty check passes.
                        if (apiResponse.getData() != null && apiResponse.isSucess()) {
                            callback.onResult("1");
                        } else {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A failure toasts here and also reports null, so the view shows its own
                        // failure toast after this one.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onResult(null);
                    }
                });
    }
}
