/*
 * Shows one news article in an X5 web view with a bottom bar of like, share, favor and night-mode
 * actions. onViewReady either loads a given URL or asks the presenter for the article by id; the
 * presenter answers through showArticle, loadFromCache or showArticleMissing. showArticle fills an
 * HTML template with the article and loads it, and later taps toggle status and counts on that
 * same article bean, either through the presenter or, for logged-out likes, locally via
 * PraiseManager. JsBridge lets page script open a search or another article, and the day and night
 * methods restyle the bars.
 */
package com.telnenor.news.module.newscontent;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.telnenor.news.R;
import com.telnenor.news.social.share.ShareHelper;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.config.Constants;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.utils.ArticleJsonFormatter;
import com.telnenor.news.utils.AssetUtils;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.NumberUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.utils.WebViewHelper;
import com.telnenor.news.view.ThemeHelper;
import com.telnenor.news.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class NewsContentFm extends Fork_BaseFm implements NewsContentContract.NewsContentView  {

    //新闻ID
    private String newsId;
    /**
     * When non-empty, onViewReady loads this address directly and never asks the presenter for an
     * article.
     */
    private String url;

    private ArticleJsonFormatter articleFormatter;
    private Context mContext;
    /**
     * Null until showArticle runs; the favor tap and the theme methods check for null before
     * reading it.
     */
    private NewsArticleBean article;
    private ShareHelper shareHelper;
    private  NewsContentContract.Presenter presenter;
    private View contentView;
    @BindView(R.id.swipe_target)
    public X5WebView mWebView;
    /**
     * Created in initViews around mWebView, so it exists only after initViews has run.
     */
    public WebViewHelper webHelper;
    @BindView(R.id.web_progressbar)
    public ProgressBar mProgressBar;

    /**
     * These bar views are not bound; initViews looks each one up by id.
     */
    public RelativeLayout topBar;
    public TextView topTitle;
    public ImageView iv_top_left;
    public RelativeLayout bottomBar;
    public ImageView zanIcon;
    public ImageView shareIcon;
    public TextView zanCountView;
    public TextView shareCountView;
    public RelativeLayout zanLayout;
    public RelativeLayout shareLayout;
    public ImageView favorIcon;
    public ImageView iv_night;
    public TextView tv_night;
    public RelativeLayout rl_night;
    @BindView(R.id.web_reload)
    public LinearLayout reloadTag;
    private ThemeHelper themeUtil;
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;
    @BindView(R.id.tv_web_reload)
    public TextView tv_reload_content;


    /**
     * initViews must run before the URL branch because it creates webHelper. When both url and
     * newsId are empty, a toast is shown and EVENT_NEWS is posted with that empty id.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        initViews();
        mContext = getHostActivity();
        themeUtil = ThemeHelper.getInstance(mContext);
        articleFormatter =  new ArticleJsonFormatter();
        if (!TextUtils.isEmpty(url)) {
            mWebView.setVisibility(View.VISIBLE);
            webHelper.loadUrl(url);
            webHelper.setCurrentUrl(url);
        } else {
            if(TextUtils.isEmpty(newsId)){
                ToastUtils.showToast("该文章已不存在 ，去看看其他新闻吧！");
                EventBus.getDefault().post(new EventMessage("EVENT_NEWS",newsId));
            }else{
                // The progress bar stays visible until showArticle, loadFromCache or
                // showArticleMissing hides it.
                presenter.loadArticle(newsId);
                mProgressBar.setVisibility(View.VISIBLE);

            }

        }

        // A completed share is only reported to the presenter; the share count changes later, in
        // onShareResult.
        shareHelper = new ShareHelper(getHostActivity(), new ShareHelper.ShareCallback() {
            @Override
            public void onComplete() {
                presenter.recordShare(newsId);
            }
            @Override
            public void onError() {
            }
        });
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fm_newcontent_layout;
    }

    /**
     * Sets up the bars and web view before any content arrives; the web view gets the client from
     * createWebViewClient and the JsBridge.
     */
    @Override
    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        topTitle = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);

        bottomBar = (RelativeLayout) findViewById(R.id.ll_bottom);
        zanIcon = (ImageView) findViewById(R.id.iv_bottom_zan);
        shareIcon = (ImageView) findViewById(R.id.iv_bottom_share);
        zanCountView = (TextView) findViewById(R.id.tv_bottom_zan);
        shareCountView = (TextView) findViewById(R.id.tv_bottom_share);
        zanLayout = (RelativeLayout) findViewById(R.id.rl_zan);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);

        iv_night = (ImageView) findViewById(R.id.iv_night);
        tv_night = (TextView) findViewById(R.id.tv_night);
        rl_night = (RelativeLayout) findViewById(R.id.rl_night);
        favorIcon = (ImageView) findViewById(R.id.iv_bottom_coll);
        webHelper = WebViewHelper.create(getHostActivity(),mWebView);
        webHelper.setWebViewClient(createWebViewClient());
        // Page script reaches JsBridge under the global name fk, for example fk.intoNews(id).
        mWebView.addJavascriptInterface(new JsBridge(), "fk");
        // Stays hidden until showArticle fills it or onViewReady loads a URL.
        mWebView.setVisibility(View.GONE);
        // The ids registered here are the ones onClick switches on.
        setClickListeners(rootView, R.id.web_reload);
        setClickListeners(rootView, R.id.iv_top_left);
        setClickListeners(rootView, R.id.rl_zan);
        setClickListeners(rootView, R.id.iv_bottom_coll);
        setClickListeners(rootView, R.id.rl_share);
        setClickListeners(rootView, R.id.rl_night);
    }

    @Override
    public void showArticle(NewsArticleBean article) {
        mProgressBar.setVisibility(View.GONE);
        // The spinner is hidden before this check so it is cleared even when the host activity is
        // gone and the rest is skipped.
        if(getHostActivity()==null){
            return;
        }
        mWebView.setVisibility(View.VISIBLE);
        reloadTag.setVisibility(View.GONE);
        // Every shown article is cached by id, which is what loadFromCache later reads back.
        ArticleCache.getInstance().save(article.getArticleId(), article);
        this.article = article;
        // The index.html asset is read once and kept in Constants.CONTENT_HTML for later articles.
        if (TextUtils.isEmpty(Constants.CONTENT_HTML)) {
            Constants.CONTENT_HTML = AssetUtils.readAsset(getHostActivity().getAssets(), "index.html");
        }

        // fillTemplate reads this.article for title, author and views, so it must run after the
        // field is set above.
        String bodyHtml = fillTemplate(Constants.CONTENT_HTML, article.getContent());
        // Logged in, the server's like count is shown unchanged.
        if(ThemeManager.getInstance().isLoggedIn()){
            zanCountView.setText(NumberUtils.format(article.getThumbCount()));
        }else{
            // Logged out, the like status is replaced by PraiseManager's local value for this id,
            // so the icon below reflects the local like.
            this.article.setThumbStatus(PraiseManager.getInstance().getPraiseCount(this.article.getArticleId())+"");
            String countStr ="";
            if(PraiseManager.getInstance().isPraised(this.article.getArticleId())){
                // A local like adds one to the server count, e.g. "41" becomes "42"; an empty
                // count counts as 0.
                countStr = Integer.parseInt(TextUtils.isEmpty(article.getThumbCount()) ? "0" : article.getThumbCount())+1+"";
            }else{
                countStr = article.getThumbCount();
            }
            this.article.setThumbCount(countStr);
            zanCountView.setText(NumberUtils.format(countStr));
        }
        shareCountView.setText(NumberUtils.format(article.getShareCount()));
        // An empty or "0" status shows the plain icon; any other value shows the filled one. The
        // favor icon follows the same rule.
        themeUtil.setImageResource(zanIcon, (TextUtils.isEmpty(article.getThumbStatus()) || "0".equals(article.getThumbStatus()) ?  R.mipmap.fk_iv_zan : R.mipmap.fk_iv_zan_true));
        themeUtil.setImageResource(favorIcon, (TextUtils.isEmpty(article.getFavorStatus()) || "0".equals(this.article.getFavorStatus()) ? R.mipmap.fk_iv_collection : R.mipmap.fk_iv_collection_true));

        webHelper.loadHtml(bodyHtml);
        bottomBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        reloadTag.setVisibility(View.GONE);
    }

    /**
     * Shows the cached copy when one parses, with favor status forced to "0"; otherwise shows the
     * reload panel, whose tap asks the presenter again.
     */
    @Override
    public void loadFromCache() {
        mProgressBar.setVisibility(View.GONE);
        if (ArticleCache.getInstance().hasArticle(this.newsId)) {
            NewsArticleBean article = ArticleCache.getInstance().getArticle(this.newsId);
            article.setFavorStatus("0");
            showArticle(article);
        } else {
            bottomBar.setVisibility(View.GONE);
            reloadTag.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            tv_reload_content.setText(Html.fromHtml(getString(R.string.flash_no_data_info) + "点击屏幕重新加载"));
        }
    }


    /**
     * Shows the missing message, then after 2000 ms closes the host activity if it is still
     * attached and posts EVENT_NEWS with this id.
     */
    @Override
    public void showArticleMissing() {
        bottomBar.setVisibility(View.GONE);
        reloadTag.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        tv_reload_content.setText("该文章已不存在 ，去看看其他新闻吧！");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getHostActivity()!=null){
                    getHostActivity().finish();
                    IntentUtils.applyExitAnimation(getHostActivity());
                }
                EventBus.getDefault().post(new EventMessage("EVENT_NEWS",newsId));
            }
        },2000);

    }

    /**
     * Reached from the presenter when logged in, or directly with true by the like tap when logged
     * out. It toggles from the article's current status: empty or "0" becomes "1" with the count
     * raised, e.g. "41" to "42"; any other value becomes "0" with the count lowered by one.
     */
    @Override
    public void onZanResult(boolean result) {
        if (result) {
            if ((TextUtils.isEmpty(article.getThumbStatus()) || "0".equals(article.getThumbStatus()))) {
                article.setThumbStatus("1");
                ToastUtils.showToast("点赞成功");
                themeUtil.setImageResource(zanIcon, R.mipmap.fk_iv_zan_true);
                String count = (Integer.parseInt(TextUtils.isEmpty(article.getThumbCount()) ? "0" : article.getThumbCount()) + 1 + "");
                zanCountView.setText(NumberUtils.format(count));
                article.setThumbCount(count);
            } else {
                article.setThumbStatus("0");
                ToastUtils.showToast("取消点赞");
                themeUtil.setImageResource(zanIcon, R.mipmap.fk_iv_zan);
                String count = (Integer.parseInt(TextUtils.isEmpty(article.getThumbCount()) ? "0" : article.getThumbCount()) - 1 + "");
                zanCountView.setText(NumberUtils.format(count));
                article.setThumbCount(count);
            }

        } else {
            ToastUtils.showToast("网络不佳，点赞失败");
        }
    }

    /**
     * Same toggle as onZanResult without a count: empty or "0" becomes "1" with the filled icon,
     * anything else becomes "0". On failure the state is left as it was and only a toast is shown.
     */
    @Override
    public void onFavorResult(boolean success) {
        if (success) {
            if ((TextUtils.isEmpty(article.getFavorStatus()) || "0".equals(article.getFavorStatus()))) {
                article.setFavorStatus("1");
                themeUtil.setImageResource(favorIcon, R.mipmap.fk_iv_collection_true);
                ToastUtils.showToast("收藏成功");
            } else {
                article.setFavorStatus("0");
                ToastUtils.showToast("取消收藏");
                themeUtil.setImageResource(favorIcon, R.mipmap.fk_iv_collection);
            }
        } else {
            ToastUtils.showToast("网络不佳，收藏失败");
        }
    }

    /**
     * Only success changes anything: the share count goes up by one, e.g. "9" becomes "10", with
     * an empty count read as 0.
     */
    @Override
    public void onShareResult(boolean result) {
        if (result) {
            String count = (Integer.parseInt(TextUtils.isEmpty(article.getShareCount()) ? "0" : article.getShareCount()) + 1 + "");
            shareCountView.setText(NumberUtils.format(count));
            article.setShareCount(count);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_zan: {
                // The wanted status is the opposite of the current one: a set, non-"0" status asks
                // for "0", otherwise "1". PraiseManager records the same value locally whether or
                // not the user is logged in.
                String status = "1";

                if ((!TextUtils.isEmpty(article.getThumbStatus()) && !"0".equals(article.getThumbStatus()))) {
                    status = "0";
                    PraiseManager.getInstance().savePraise(newsId, 0);
                } else {
                    status = "1";
                    PraiseManager.getInstance().savePraise(newsId, 1);
                }
                // Logged out, no request is made and onZanResult(true) applies the toggle at once.
                if (ThemeManager.getInstance().isLoggedIn()) {
                    presenter.updateThumb(newsId, status);
                }else{
                    onZanResult(true);
                }
                break;
            }
            case R.id.rl_share:
                // Sharing needs the share config of the loaded article; without it a network-error
                // toast is shown instead.
                if (article.getShareConfig() != null) {
                    shareHelper.share(article.getShareConfig());
                } else {
                    ToastUtils.showToast(getString(R.string.common_network_exception));
                }
                break;
            case R.id.iv_bottom_coll: {
                // Favoring needs login; a logged-out user is sent to Fn_NomalActivity with page
                // type 0 and nothing is toggled.
                if (!ThemeManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 0);
                    startActivity(intent);
                    IntentUtils.applyEnterTransition(getHostActivity());
                    return;
                }

                if (article != null) {
                    // Uses the same toggle rule as the like tap; the icon changes only once
                    // onFavorResult reports success.
                    String status = (!TextUtils.isEmpty(article.getFavorStatus()) && !"0".equals(article.getFavorStatus()) ? "0" : "1");
                    presenter.updateFavor(newsId, status);
                }
                break;
            }
            case R.id.iv_top_left:
                getHostActivity().finish();
                IntentUtils.applyExitAnimation(getHostActivity());
                break;

            // Shows the spinner and asks the presenter to load the same id again.
            case R.id.web_reload:
                mProgressBar.setVisibility(View.VISIBLE);
                presenter.loadArticle(newsId);
                break;

            case R.id.rl_night: {
                // Flips the stored night flag, then reads it back to choose the page script
                // (toNight or toDay) and the matching native theme. EVENT_NIGHT tells other
                // subscribers about the change.
                boolean isNightMode = ThemeManager.getInstance().isNightMode();
                ThemeManager.getInstance().setNightMode(!isNightMode);
                if (ThemeManager.getInstance().isNightMode()) {
                    mWebView.loadUrl("javascript:toNight('night')");
                    applyNightTheme();
                } else {
                    mWebView.loadUrl("javascript:toDay()");
                    applyDayTheme();
                }
                EventBus.getDefault().post(new EventMessage("EVENT_NIGHT"));
                break;
            }
            default:
                break;
        }
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            // Every link tapped in the page opens a new Fn_NomalActivity with page type 1 and that
            // URL; returning true keeps this view on the article.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 1);
                IntentUtils.putUrl(intent,url);
                startActivity(intent);
                IntentUtils.applyEnterTransition(getHostActivity());
                return true;
            }
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                mWebView.setVisibility(View.GONE);
                super.onReceivedError(webView, errorCode, description, failingUrl);
                ToastUtils.showToast("网络不佳，请稍后重试!");
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (article != null) {
                    mWebView.loadUrl("javascript:newsRecommand('" + toJsStringContent(articleFormatter.format(article.getRecommendAticles())) + "')");
                    mWebView.loadUrl("javascript:fontSize('" + ThemeManager.getInstance().getFontSize() + "')");

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.getView().scrollTo(0, webHelper.getScrollY());
                        }
                    }, 100);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Do not load pages whose certificate failed validation
                sslErrorHandler.cancel();
            }
        };
    }

    /**
     * The theme is reapplied on every resume, so a night-mode change made elsewhere shows on
     * return.
     */
    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
        applyThemeFromSettings();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Checked because NewsContentFmUnbinder.unbind sets mWebView to null.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Title, author line and view text are HTML-escaped, but the body is inserted as raw HTML. For
     * example, author "A" and time "2h" give "A    ·    2h". [SKIN] is replaced only in night
     * mode, so in day mode it stays in the page as is. A null template gives an empty string.
     */
    private String fillTemplate(String template, String bodyContent) {
        String tempTemplate = "";
        if (template == null) {
            tempTemplate = "";
        } else {
            tempTemplate = template.replace("[NEWSTITLE]", TextUtils.htmlEncode(article.getArticleTitle()))
                    .replace("[NEWSAUTHOR]", TextUtils.htmlEncode(article.getAuthor() + "    ·    " + article.getPublishTimeDura()))
                    .replace("[NEWPV]", TextUtils.htmlEncode(article.getPvShow() + " 次阅读"))
                    .replace("[NEWSCONTENTS]", bodyContent);

        }
        if (ThemeManager.getInstance().isNightMode()) {
            tempTemplate = tempTemplate.replace("[SKIN]", "night");
        }
        return tempTemplate;
    }

    /**
     * Escapes a value for the single-quoted javascript: literal built in onPageFinished. A
     * backslash or quote gets a leading backslash, and newline and carriage return become \n and
     * \r. A null value becomes the text "null" through String.valueOf.
     */
    private static String toJsStringContent(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': case '<': case '>': sb.append(String.format("\\u%04x", (int) c)); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    public String getNewsId() {
        return newsId;
    }

    /**
     * Must be set before onViewReady, which reads it to decide what to load.
     */
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Must be set before onViewReady; a non-empty value takes priority over newsId.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setPresenter(NewsContentContract.Presenter presenter) {
        this.presenter =presenter;
    }

    /**
     * Casts whatever it is given to the contract's Presenter, so any other type throws
     * ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((NewsContentContract.Presenter) presenter);
    }

    /**
     * Page script calls these methods on a WebView background thread, so each one only posts its
     * work to mHandler.
     */
    final class JsBridge {
        @JavascriptInterface
        public void seach(final String name) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 8);
                    IntentUtils.putKeyword(intent,name);
                    startActivity(intent);
                    IntentUtils.applyEnterTransition(getHostActivity());
                }
            });
        }

        @JavascriptInterface
        public void intoNews(final String newsId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 1);
                    IntentUtils.putArticleId(intent, newsId);
                    getHostActivity().finish();
                    startActivity(intent);
                    IntentUtils.applyEnterTransition(getHostActivity());
                }
            });
        }
    }

    /**
     * The like and favor icons are filled here only when the status is exactly "1"; with no
     * article they are unfilled. The toggle then offers the day label and the sun icon.
     */
    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        themeUtil.setBackgroundRes(reloadTag, R.color.black);
        themeUtil.setBackgroundRes(rl_main, R.color.list_bg_night);
        themeUtil.setBackgroundRes(reloadTag, R.color.black);
        themeUtil.setImageResource(iv_top_left, R.mipmap.fk_iv_back_night);
        themeUtil.setBackgroundRes(topBar, R.color.black);
        themeUtil.setTextColorRes(topTitle, R.color.white);
        themeUtil.setImageResource(favorIcon, (article != null && "1".equals(article.getFavorStatus()) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection));
        themeUtil.setBackgroundRes(bottomBar, R.color.black);
        themeUtil.setTextColorRes(shareCountView, R.color.white);
        themeUtil.setTextColorRes(zanCountView, R.color.white);
        themeUtil.setTextColorRes(tv_reload_content, R.color.setting_item_text_night);
        themeUtil.setImageResource(shareIcon, R.mipmap.fk_iv_share);
        themeUtil.setImageResource(zanIcon, (article != null && "1".equals(article.getThumbStatus()) ? R.mipmap.fk_iv_zan_true : R.mipmap.fk_iv_zan));
        themeUtil.setTextColorRes(tv_night, R.color.user_center_item_text_night);
        themeUtil.setImageResource(iv_night, R.mipmap.fk_iv_sun);
        themeUtil.setBackgroundRes(bottomBar, R.color.user_center_item_bg_second_night);
        themeUtil.setImageResource(iv_top_left, R.mipmap.fk_iv_back_night);
        tv_night.setText(R.string.user_center_day);
    }

    /**
     * Mirror of applyNightTheme with day colours and the moon icon; the toggle label switches to
     * the night string.
     */
    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        themeUtil.setBackgroundRes(reloadTag, R.color.white);
        themeUtil.setBackgroundRes(rl_main, R.color.white);
        themeUtil.setBackgroundRes(reloadTag, R.color.white);
        themeUtil.setImageResource(iv_top_left, R.mipmap.fk_iv_back);
        themeUtil.setBackgroundRes(topBar, R.color.white);
        themeUtil.setTextColorRes(topTitle, R.color.black);
        themeUtil.setImageResource(favorIcon, (article != null && "1".equals(article.getFavorStatus()) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection));
        themeUtil.setBackgroundRes(bottomBar, R.color.white);
        themeUtil.setTextColorRes(shareCountView, R.color.news_content_bottom_text_day);
        themeUtil.setTextColorRes(zanCountView, R.color.news_content_bottom_text_day);
        themeUtil.setTextColorRes(tv_reload_content, R.color.news_content_bottom_text_day);
        themeUtil.setImageResource(shareIcon, R.mipmap.fk_iv_share);
        themeUtil.setImageResource(zanIcon, (article != null && "1".equals(article.getThumbStatus()) ? R.mipmap.fk_iv_zan_true : R.mipmap.fk_iv_zan));
        themeUtil.setTextColorRes(tv_night, R.color.user_center_item_text_day);
        themeUtil.setImageResource(iv_night, R.mipmap.fk_iv_moon);
        themeUtil.setBackgroundRes(bottomBar, R.color.user_center_item_bg_second_day);
        themeUtil.setImageResource(iv_top_left, R.mipmap.fk_iv_back);
        tv_night.setText(R.string.user_center_night);
    }

    /**
     * Chooses the theme from the stored night flag; onResume calls it each time.
     */
    public void applyThemeFromSettings() {
        if(ThemeManager.getInstance().isNightMode()){
            applyNightTheme();
        }else{
            applyDayTheme();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper is created in onViewReady, so a result arriving before that point would throw.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }


}
