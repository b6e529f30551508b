/*
 * Rebuilds each request with a URL built from its own. URLs under the /s/adr/ path first pass
 * through adjustBuilder, which hands the builder back unchanged, so the URL comes out the same.
 */
package com.telnenor.news.network.retrofit.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UrlRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl.Builder newBuilder = originalRequest.url().newBuilder();

        // replace HttpUrl
        if (originalRequest.url().toString().startsWith("http://api.newsapp.example/s/adr/")) {
            newBuilder = adjustBuilder(newBuilder);
        }

        HttpUrl httpUrl = newBuilder.build();
        // Only the URL is swapped in; method, headers and body carry over through newBuilder.
        Request newRequest = originalRequest.newBuilder().url(httpUrl).build();
        return chain.proceed(newRequest);
    }


    /**
     * intercept builds the final URL from whatever builder this returns, so returning the argument
     * keeps the URL as it was.
     */
    public HttpUrl.Builder adjustBuilder(HttpUrl.Builder builder) {
        // Custom Config if we want to
        return builder;
    }

}
