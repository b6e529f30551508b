/*
 * Base Rx subscriber that sends each emitted item to onSuccess. Each error goes to onFailure after
 * ErrorConverter turns it into a NetException. Subclasses implement only those two callbacks, and
 * completion does nothing.
 */
package com.telnenor.news.network.retrofit.subscriber;

import com.telnenor.news.network.retrofit.ErrorConverter;
import com.telnenor.news.network.retrofit.exception.NetException;

import rx.Subscriber;

/**
 * 网络请求模块
 * 重写自己的订阅者处理响应
 */
public abstract class ResponseSubscriber<T> extends Subscriber {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onFailure(ErrorConverter.toNetException(e));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object o) {
        // Every item is taken to be an ApiResponse. The generic part of the cast is unchecked, and
        // an object of another class throws ClassCastException here.
        dispatchResponse((ApiResponse<T>) o);
    }

    /**
     * 解析返回
     *
     * @param response
     */
    public void dispatchResponse(ApiResponse<T> response) {
        // Passes every response on without looking at it, so success means only that an item
        // arrived.
        onSuccess(response);
    }

    /**
     * 返回成功时回调
     *
     * @param response
     */
    public abstract void onSuccess(ApiResponse<T> response);

    /**
     * 返回失败时回调
     *
     * @param e
     */
    public abstract void onFailure(NetException e);
}
