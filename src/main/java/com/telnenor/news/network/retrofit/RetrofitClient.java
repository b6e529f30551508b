/*
 * Builds the ApiService once and hands the same instance to every caller. Each request passes
 * through HeaderInterceptor and then UrlRewriteInterceptor, in the order added, and uses the
 * shared AccessTokenCookieJar.
 */
package com.telnenor.news.network.retrofit;

import com.telnenor.news.network.retrofit.converter.JsonConverterFactory;
import com.telnenor.news.network.retrofit.cookie.AccessTokenCookieJar;
import com.telnenor.news.network.retrofit.interceptor.HeaderInterceptor;
import com.telnenor.news.network.retrofit.interceptor.UrlRewriteInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The one Retrofit client of the app, on the news API.
 */
public class RetrofitClient {

    public static final String BASE_URL = "http://api.newsapp.example/s/adr/";

    private static ApiService apiService;

    /**
     * synchronized makes concurrent first calls build a single instance; later calls return the
     * cached one.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new UrlRewriteInterceptor())
                    .cookieJar(AccessTokenCookieJar.getInstance())
                    .build();
            // JsonConverterFactory reads responses and writes @Body objects;
            // RxJavaCallAdapterFactory lets ApiService methods return Observable.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
