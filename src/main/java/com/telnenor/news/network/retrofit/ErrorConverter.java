/*
 * Maps any failure to a NetException whose toastMsg is shown to the user; an existing NetException
 * is returned as is, so it is never wrapped twice.
 */
package com.telnenor.news.network.retrofit;

import com.alibaba.fastjson.JSONException;
import com.telnenor.news.network.retrofit.exception.NetException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a request failure into a NetException with a message for the user.
 */
public class ErrorConverter {

    public static NetException toNetException(Throwable e) {
        if (e instanceof NetException) {
            return (NetException) e;
        }
        // The HTTP status goes into the message, so a 502 response gives the server-error text
        // ending in (502).
        if (e instanceof HttpException) {
            return new NetException(e, "服务器异常(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof JSONException) {
            return new NetException(e, "数据解析错误");
        }
        if (e instanceof IOException) {
            return new NetException(e, "网络不给力");
        }
        return new NetException(e, "未知错误");
    }
}
