/*
 * Wraps the two network calls behind feedback: the image upload and the text submission. Each runs
 * on the Rx io scheduler and reports back on the Android main thread. A response counts as success
 * only when its status is 0, and any other status or a network failure goes to the callback's
 * onError.
 */
package com.telnenor.news.module.feedback;

import com.telnenor.news.bean.picture.ImageUrlBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class FeedBackModel {
    public interface UploadCallback {
        void onUploadSuccess(ImageUrlBean bean);

        void onError();
    }

    /**
     * On success the callback gets the response data, which the presenter reads the uploaded image
     * URLs from.
     */
    public void uploadImages(RequestBody body, final UploadCallback callback) {
        RetrofitClient.getApiService().uploadImages(body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<ImageUrlBean>() {
            @Override
            public void onSuccess(ApiResponse<ImageUrlBean> imageUrlBeanApiResponse) {
                if (imageUrlBeanApiResponse.getStatus() == 0)
                    callback.onUploadSuccess(imageUrlBeanApiResponse.getData());
                else
                    callback.onError();
            }

            @Override
            public void onFailure(NetException e) {
                callback.onError();
            }
        });
    }

    public interface SubmitCallback {
        void onSubmitSuccess(String message);

        void onError();
    }

    public void submitFeedback(String content, String urls, final SubmitCallback callback) {
        // The body is built by LoadDataPostJsonObject from the key names content and images and
        // the values content and urls, so an empty urls means text only.
        RetrofitClient.getApiService().submitFeedback(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("content", "images"), content, urls)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(ApiResponse<String> stringApiResponse) {
                if (stringApiResponse.getStatus() == 0)
                    callback.onSubmitSuccess(stringApiResponse.getMessage());
                else
                    callback.onError();
            }

            @Override
            public void onFailure(NetException e) {
                callback.onError();
            }
        });
    }
}
