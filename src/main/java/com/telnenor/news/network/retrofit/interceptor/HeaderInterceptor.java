/*
 * Adds fixed headers to every outgoing request before passing it on: the JSON content type,
 * Constants.TOKEN, the app's version code and name, the client type and a device number. header()
 * replaces any value of the same name already on the request.
 */
package com.telnenor.news.network.retrofit.interceptor;

import com.telnenor.news.config.Constants;
import com.telnenor.news.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .header("Content-type", "application/json;charset=utf-8")
                .header("accessToken", Constants.TOKEN)
                .header("buildNo", "" + AppUtils.getPackageInfo().versionCode)
                .header("version", AppUtils.getPackageInfo().versionName)
                .header("clientType", "Android")
                .header("deviceNo", Constants.getPsuedoID());
        Request request = requestBuilder.build();
        // The original request is left untouched, and only the rebuilt copy continues down the
        // chain.
        return chain.proceed(request);
    }
}
