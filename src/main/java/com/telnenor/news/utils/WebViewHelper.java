/*
 * Wraps one X5WebView: create enables JavaScript, then callers set a client and a base URL and
 * load content. loadHtml records the scroll offset, which callers read back through getScrollY.
 */
package com.telnenor.news.utils;

import android.app.Activity;

import com.telnenor.news.view.X5WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Sets up an X5WebView and loads pages or HTML into it, keeping the scroll position across an
 * HTML reload.
 */
public class WebViewHelper {

    private final X5WebView webView;
    private String currentUrl;
    private int scrollY;

    private WebViewHelper(X5WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public static WebViewHelper create(Activity activity, X5WebView webView) {
        return new WebViewHelper(webView);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    /** Loads an HTML document; the scroll position before it stays readable through getScrollY. */
    public void loadHtml(String html) {
        // Taken before the load replaces the page.
        scrollY = webView.getView().getScrollY();
        // currentUrl is the base for resolving relative links in the HTML; it is null until
        // setCurrentUrl runs.
        webView.loadDataWithBaseURL(currentUrl, html, "text/html", "utf-8", null);
    }

    public int getScrollY() {
        return scrollY;
    }
}
