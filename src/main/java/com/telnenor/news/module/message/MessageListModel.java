/*
 * Fetches one page of messages from the API. The request runs on the io scheduler and its result
 * is delivered on the Android main thread to a callback. The callback gets either the data or a
 * failure's toast text.
 */
package com.telnenor.news.module.message;

import com.telnenor.news.bean.message.MessageListBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;

public class MessageListModel {
    interface MessageListCallback<T extends MessageListBean> {
        void onMessages(T bean, String msg);
    }

    public void loadMessages(int page, final MessageListCallback callback) {
        // Asks for 20 messages per page; the page number passes through unchanged.
        RetrofitClient.getApiService().getMessageList(20, page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<MessageListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<MessageListBean> response) {
                        // A reply with null data or a nonzero status triggers no callback at all,
                        // so the caller receives neither a list nor a message.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onMessages(response.getData(), "");
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // On network failure the callback gets a null bean and the exception's
                        // toast text.
                        callback.onMessages(null, e.toastMsg);
                    }
                });
    }
}
