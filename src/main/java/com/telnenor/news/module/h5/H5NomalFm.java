/*
 * Fragment that shows one web page in an X5WebView. The host sets url, title and dayMode before
 * the view exists, and onViewReady wires up the WebViewHelper, then loads the url or shows the
 * reload panel when the url is empty. Links tapped inside the page open in a new Fn_NomalActivity
 * instead of in place. Pause, resume and destroy are forwarded to the web view. Resume reapplies
 * the day or night colours chosen by dayMode, while toggleTheme takes its choice from ThemeManager
 * instead.
 */
package com.telnenor.news.module.h5;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.utils.WebViewHelper;
import com.telnenor.news.view.ThemeHelper;
import com.telnenor.news.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5NomalFm extends Fork_BaseFm {

    @BindView(R.id.swipe_target)
    public X5WebView mWebView;
    private String title;
    private String url;
    @BindView(R.id.web_reload)
    public LinearLayout reloadTag;
    @BindView(R.id.tv_web_reload)
    public TextView tv_reload_content;
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;
    @BindView(R.id.iv_top_left)
    public ImageView iv_top_left;
    public ImageView iv_night;
    public RelativeLayout rl_night;
    public TextView tv_night;
    private ThemeHelper themeHelper;

    public WebViewHelper webViewHelper;
    /**
     * Read only in onResume; the default false means the night colours are applied there.
     */
    private boolean dayMode = false;

    @Override
    public void onViewReady() {
        super.onViewReady();
        initViews();
        // Assigned after initViews, so initViews uses getActivity() directly; themeHelper below
        // depends on it.
        mContext = getActivity();
        themeHelper = ThemeHelper.getInstance
                (mContext);
        // A null or empty url skips loading entirely and leaves the reload panel as the only
        // content.
        if (!TextUtils.isEmpty(url)) {
            webViewHelper.loadUrl(url);
            webViewHelper.setCurrentUrl(url);
        } else {
            reloadTag.setVisibility(View.VISIBLE);
            // The message joins a string resource with a fixed suffix, and Html.fromHtml renders
            // any markup in the resource.
            tv_reload_content.setText(Html.fromHtml(getString(R.string.flash_no_data_info) + "点击屏幕重新加载"));
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fm_h5_layout;
    }

    public void initViews() {
        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        // These night-mode views are not ButterKnife fields, so they are looked up here from the
        // fragment's root.
        iv_night = (ImageView) findViewById(R.id.iv_night);
        tv_night = (TextView) findViewById(R.id.tv_night);
        rl_night = (RelativeLayout) findViewById(R.id.rl_night);

        webViewHelper = WebViewHelper.create(getActivity(), mWebView);
        // The client is installed before onViewReady loads the url, so the first page already gets
        // link interception and error handling.
        webViewHelper.setWebViewClient(createWebViewClient());
        setClickListeners(rootView, R.id.iv_top_left);
    }

    @Override
    @OnClick({R.id.iv_top_left})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.applyExitAnimation(getActivity());
                break;
        }

    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在新页面中打开
                Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                // Passes the tapped url to the new activity; returning true stops this web view
                // from loading it itself.
                IntentUtils.putPageType(intent, 1);
                IntentUtils.putUrl(intent, url);
                startActivity(intent);
                IntentUtils.applyEnterTransition(getActivity());
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the web view is hidden and a toast is shown; the reload panel is
                // not touched here.
                mWebView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToastUtils.showToast("网络不给力");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of any page whose certificate fails validation.
                handler.cancel();
            }
        };
    }

    @Override
    public void onResume() {
        // The web view is resumed before super.onResume, and the theme is reapplied afterwards.
        mWebView.onResume();
        super.onResume();
        if(dayMode){
            applyDayTheme();
        }else {
            applyNightTheme();
        }
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public void toggleTheme() {
        // Unlike onResume, this chooses the theme from global ThemeManager state rather than from
        // dayMode.
        if (ThemeManager.getInstance().isNightMode())
        {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        themeHelper.setChildBackgroundColor(rootView, R.id.web_reload, R.color.setting_bg_night);
        themeHelper.setChildTextColor(rootView, R.id.tv_web_reload, R.color.setting_item_text_night);
    }

    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        themeHelper.setChildBackgroundColor(rootView, R.id.web_reload, R.color.setting_bg_day);
        themeHelper.setChildTextColor(rootView, R.id.tv_web_reload, R.color.setting_item_text_day);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }
}
