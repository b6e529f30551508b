/*
 * Keeps and replays the accessToken cookie, but only for URLs under the api.newsapp.example
 * /s/adr/ path. A response there stores the last cookie whose name contains "accessToken" as a
 * one-element set in the "telnenor_cookies" prefs, replacing the earlier set. A request there
 * rebuilds Cookie objects, scoped to its URL, from the strings given by AppUtils.getCookies. Other
 * URLs get none.
 */
package com.telnenor.news.network.retrofit.cookie;

import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.AppVersionPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AccessTokenCookieJar implements CookieJar {

    /**
     * Created by the first getInstance call and shared by every later caller.
     */
    private static AccessTokenCookieJar instance;

    private AccessTokenCookieJar() {
    }

    public static AccessTokenCookieJar getInstance() {
        if (instance == null) {
            instance = new AccessTokenCookieJar();
        }
        return instance;
    }

    /*
     * 保存cookie
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Prefix test on the full URL string, so other hosts or paths neither save nor overwrite
        // the stored cookie.
        if (url.toString().startsWith("http://api.newsapp.example/s/adr/")) {
            // 创建一个存放cookie的容器
            String accessToken = "";
            Set<String> telnenor_cookies = new HashSet<>();
            if (cookies != null && cookies.size() > 0) {
                for (Cookie cookie : cookies) {
                    // If several cookies match, the last one wins. toString keeps the cookie's
                    // attributes so Cookie.parse can rebuild it later.
                    if (cookie.name().contains("accessToken")) {
                        accessToken = cookie.toString();
                    }
                }
            }
            // An empty string means no matching cookie arrived, so the stored value is left
            // unchanged.
            if (!accessToken.equals("")) {
                //直接覆盖数据
                telnenor_cookies.add(accessToken);
                new AppVersionPrefs("telnenor_cookies").putStringSet("telnenor_cookies", telnenor_cookies);
            }
        }
    }

    /*
     * 读取cookie
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        if (url.toString().startsWith("http://api.newsapp.example/s/adr/")) {
            Set<String> telnenor_cookies = AppUtils.getCookies();
            for (String value : telnenor_cookies) {
                cookies.add(Cookie.parse(url, value));
            }
        }
        return cookies;
    }
}
