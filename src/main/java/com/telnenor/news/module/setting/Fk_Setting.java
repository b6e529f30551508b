/*
 * Builds the settings screen: rows are bound through ButterKnife, painted for day or night mode,
 * and each row click is routed to a sub-page, a dialog or a stored preference. onViewReady fetches
 * the ThemeHelper, runs initViews and asks the presenter for a version check, so attachPresenter
 * must run first. The presenter answers through showVersionCheck, which leaves the result on
 * view_check_point for the update row to read. initViews computes the cache size off the main
 * thread and shows it once ready. Font size, night mode and login state are read from and written
 * to ThemeManager, and the cache and logout confirmations both end by clearing shared singletons.
 */
package com.telnenor.news.module.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.BaseAttachable;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.version.VersionBean;
import com.telnenor.news.config.Constants;
import com.telnenor.news.dialog.ConfirmDialog;
import com.telnenor.news.dialog.ConfirmListener;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.module.newscontent.ArticleCache;
import com.telnenor.news.module.newscontent.FavorCache;
import com.telnenor.news.module.newscontent.PraiseManager;
import com.telnenor.news.module.newslist.NewsListCache;
import com.telnenor.news.module.setting.contract.SettingContract;
import com.telnenor.news.module.setting.contract.SettingView;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.CacheManager;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.utils.UserManager;
import com.telnenor.news.utils.log.LogUtils;
import com.telnenor.news.view.FkScrollView;
import com.telnenor.news.view.SlipButton;
import com.telnenor.news.view.ThemeHelper;

import jq.mini.ui.JQ_GetFileSizeUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as its own ConfirmListener for the clear-cache dialog, while logout uses a separate
 * listener, so confirm() here always clears the cache. It also listens to its own scroll view to
 * toggle the header label.
 */
public class Fk_Setting extends Fork_BaseFm implements ConfirmListener, BaseAttachable, SettingView, FkScrollView.OnScrollChangeListener {
    private CacheManager cacheManager;
    /**
     * Set through attachPresenter; it stays null until then, and onViewReady calls checkVersion on
     * it.
     */
    private SettingContract presenter;
    /**
     * Assigned in onViewReady; both theme methods dereference it, so they must not run before
     * that.
     */
    private ThemeHelper themeHelper;
    @BindView(R.id.bt_sp)
    public SlipButton bt_sp;
    @BindView(R.id.ll_all)
    public LinearLayout ll_all;
    @BindView(R.id.rl_about)
    public RelativeLayout rl_about;
    @BindView(R.id.rl_account)
    public RelativeLayout rl_account;
    @BindView(R.id.rl_agreement)
    public RelativeLayout rl_agreement;
    @BindView(R.id.rl_cache)
    public RelativeLayout rl_cache;
    @BindView(R.id.rl_check)
    public RelativeLayout rl_check;
    @BindView(R.id.rl_font)
    public RelativeLayout rl_font;
    @BindView(R.id.rl_logout)
    public RelativeLayout rl_logout;
    @BindView(R.id.rl_night)
    public RelativeLayout rl_night;
    @BindView(R.id.rl_top_setting)
    public LinearLayout rl_top_setting;
    @BindView(R.id.scrollView)
    public FkScrollView scrollView;
    @BindView(R.id.tv_big)
    public TextView tv_big;
    @BindView(R.id.tv_cache_size)
    public TextView tv_cache_size;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_center)
    public TextView tv_center;
    @BindView(R.id.tv_check_size)
    public TextView tv_check_size;
    @BindView(R.id.tv_font_dis)
    public TextView tv_font_dis;
    @BindView(R.id.tv_nomal)
    public TextView tv_nomal;
    @BindView(R.id.tv_small)
    public TextView tv_small;
    /**
     * Shown and hidden together with the font picker panel ll_all.
     */
    @BindView(R.id.view_bg)
    View view_bg;
    /**
     * Badge for a newer version; its tag carries the VersionBean from showVersionCheck, which the
     * update row reads back.
     */
    @BindView(R.id.view_check_point)
    public View view_check_point;
    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    /**
     * Receives an untyped presenter; the cast throws ClassCastException if it is not a
     * SettingContract.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((SettingContract) presenter);
    }

    @Override
    public String getTitle() {
        return this.mContext.getResources().getString(R.string.setting);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.setting_layout;
    }

    /**
     * Re-applies the theme on every resume, so a switch made on another screen shows on return.
     * Needs themeHelper, which onViewReady sets.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // themeHelper is assigned before initViews, since the night switch listener and both theme
        // methods use it.
        this.themeHelper = ThemeHelper.getInstance(this.mContext);
        initViews();
        // The result comes back later through showVersionCheck.
        this.presenter.checkVersion();
        // The account row is hidden after setup; a view that is GONE receives no taps, so its
        // onClick branch is not reached from the screen.
        this.rl_account.setVisibility(View.GONE);
    }

    public void setPresenter(SettingContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews() {
        this.cacheManager = new CacheManager();
        this.scrollView.setOnScrollChangeListener(this);
        // The switch starts from the stored night-mode flag, and the listener is attached only
        // afterwards, so this initial setCheck cannot trigger a theme change or an event.
        if (ThemeManager.getInstance().isNightMode()) {
            this.bt_sp.setCheck(true);
        } else {
            this.bt_sp.setCheck(false);
        }
        this.bt_sp.setOnCheckChangeListener(new SlipButton.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checkState) {
                // The choice is stored first, so onResume and other screens read the new mode;
                // then this screen is repainted.
                ThemeManager.getInstance().setNightMode(checkState);
                if (checkState) {
                    Fk_Setting.this.applyNightTheme();
                } else {
                    Fk_Setting.this.applyDayTheme();
                }
                // Other EventBus subscribers learn of the switch through an EventMessage tagged
                // EVENT_NIGHT.
                EventBus.getDefault().post(new EventMessage("EVENT_NIGHT"));
            }
        });
        // The header label starts hidden; onScrollChanged shows it once the top block scrolls out
        // of view.
        this.tvRemark.setVisibility(View.INVISIBLE);
        // These six rows get their listeners from the base class helper instead of from the
        // @OnClick list below.
        setClickListeners(this.rootView, R.id.rl_account, R.id.rl_font, R.id.rl_check, R.id.rl_cache, R.id.rl_about, R.id.rl_logout);
        this.tv_check_size.setText("当前版本  " + AppUtils.getPackageInfo().versionName);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Sums Fresco's main disk cache size and the news-list cache size on the io
                // thread; a negative total is clamped to 0 before formatting.
                long result = Fresco.getImagePipelineFactory().getMainFileCache().getSize() + NewsListCache.getCacheSize();
                if (result < 0) {
                    result = 0;
                }
                subscriber.onNext(JQ_GetFileSizeUtil.getInstance().FormetFileSize(result));
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object s) {
                updateCacheSize((String) s);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            private void updateCacheSize(String result) {
                // the formatter can return values such as ".00B"
                if (result.startsWith(".00")) {
                    result = result.replace(".00", "0.00");
                }
                // The zero case ends up as "0.00B" after the step above and is shown as "0.00M",
                // the same text that clearCache writes.
                if (TextUtils.equals("0.00B", result)) {
                    result = "0.00M";
                }
                Fk_Setting.this.tv_cache_size.setText("当前缓存  " + result);
            }
        });
        // The logout row is visible only while ThemeManager reports a login; confirmLogout hides
        // it again.
        if (ThemeManager.getInstance().isLoggedIn()) {
            this.rl_logout.setVisibility(View.VISIBLE);
        } else {
            this.rl_logout.setVisibility(View.GONE);
        }
        // The font label is drawn at the stored size itself, so it previews that size; the font
        // cases in onClick keep the size and name in step.
        this.tv_font_dis.setTextSize(ThemeManager.getInstance().getFontSize());
        this.tv_font_dis.setText(ThemeManager.getInstance().getFontName());
    }

    /**
     * This method only ever makes the badge visible and never hides it. The tag is set in both
     * cases, so it holds data even when there is no new version.
     */
    @Override
    public void showVersionCheck(boolean isNewVersion, VersionBean data) {
        if (isNewVersion) {
            this.view_check_point.setVisibility(View.VISIBLE);
        }
        this.view_check_point.setTag(data);
    }

    /**
     * Paints every row, divider, label and arrow icon for night mode after the base class has
     * themed its own views. Each call targets either a view found by id under rootView or a bound
     * field.
     */
    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.ll_main, R.color.setting_bg_night);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.scrollView, R.color.setting_bg_night);
        this.themeHelper.setBackgroundRes(this.rl_top_setting, R.color.layout_item_nomal_night);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.rl_main, R.color.setting_bg_night);
        this.themeHelper.setBackgroundRes(this.rl_account, R.drawable.layout_item_color_night);
        this.themeHelper.setBackgroundRes(this.rl_font, R.drawable.layout_item_color_night);
        this.themeHelper.setBackgroundRes(this.rl_check, R.drawable.layout_item_color_night);
        this.themeHelper.setBackgroundRes(this.rl_night, R.drawable.layout_item_color_night);
        this.themeHelper.setBackgroundRes(this.rl_cache, R.drawable.layout_item_color_night);
        this.themeHelper.setBackgroundRes(this.rl_about, R.drawable.layout_item_color_night);
        this.themeHelper.setBackgroundRes(this.rl_logout, R.drawable.layout_item_color_night);
        this.themeHelper.setBackgroundRes(this.rl_agreement, R.drawable.layout_item_color_night);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.view_account, R.color.setting_viewline_night);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.view_font, R.color.setting_viewline_night);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.view_check, R.color.setting_viewline_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_account, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_font, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_check, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_night, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_cache, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_cache, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_about, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_logout, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_font_dis, R.color.setting_item_text_night);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_agreement, R.color.setting_item_text_night);
        this.themeHelper.setTextColorRes(this.tv_check_size, R.color.setting_item_text_night);
        this.themeHelper.setTextColorRes(this.tv_cache_size, R.color.setting_item_text_night);
        // The title is white at night, while the English subtitle gets its own night color.
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_title, R.color.white);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_title_english, R.color.setting_english_night);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_account, R.mipmap.fk_iv_more_night);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_font, R.mipmap.fk_iv_more_night);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_check, R.mipmap.fk_iv_more_night);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_cache, R.mipmap.fk_iv_more_night);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_about, R.mipmap.fk_iv_more_night);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_agreement, R.mipmap.fk_iv_more_night);
    }

    /**
     * Mirrors applyNightTheme with day resources: the top block turns white, and the font, version
     * and cache labels use the info text color instead of the item text color.
     */
    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.ll_main, R.color.setting_bg_day);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.scrollView, R.color.setting_bg_day);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.rl_main, R.color.setting_bg_day);
        this.themeHelper.setBackgroundRes(this.rl_top_setting, R.color.white);
        this.themeHelper.setBackgroundRes(this.rl_account, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_account, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_font, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_night, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_check, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_cache, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_about, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_logout, R.drawable.layout_item_color_day);
        this.themeHelper.setBackgroundRes(this.rl_agreement, R.drawable.layout_item_color_day);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.view_account, R.color.setting_viewline_day);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.view_font, R.color.setting_viewline_day);
        this.themeHelper.setChildBackgroundColor(this.rootView, R.id.view_check, R.color.setting_viewline_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_account, R.color.setting_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_font, R.color.setting_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_check, R.color.setting_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_night, R.color.setting_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_cache, R.color.setting_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_about, R.color.setting_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_logout, R.color.setting_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_agreement, R.color.setting_item_text_day);
        this.themeHelper.setTextColorRes(this.tv_font_dis, R.color.setting_item_text_info_day);
        this.themeHelper.setTextColorRes(this.tv_check_size, R.color.setting_item_text_info_day);
        this.themeHelper.setTextColorRes(this.tv_cache_size, R.color.setting_item_text_info_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_title, R.color.user_center_item_text_day);
        this.themeHelper.setChildTextColor(this.rootView, R.id.tv_title_english, R.color.setting_english_day);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_account, R.mipmap.fk_iv_more);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_font, R.mipmap.fk_iv_more);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_check, R.mipmap.fk_iv_more);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_cache, R.mipmap.fk_iv_more);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_about, R.mipmap.fk_iv_more);
        this.themeHelper.setChildImageResource(this.rootView, R.id.iv_agreement, R.mipmap.fk_iv_more);
    }

    @Override
    @OnClick({R.id.tv_small, R.id.tv_cancel, R.id.tv_nomal, R.id.tv_center, R.id.tv_big, R.id.ll_all, R.id.rl_agreement})
    public void onClick(View v) {
        super.onClick(v);
        // ignore clicks within one second of the previous one
        if (System.currentTimeMillis() - this.lastClickTime >= 1000) {
            // Only accepted clicks restart the one-second window: of clicks at 5000, 5600 and 6100
            // ms, the first and third run, since 5600 is 600 ms after 5000 and 6100 is 1100 ms
            // after it.
            this.lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                // Tapping the panel background or cancel closes the font panel without changing
                // the size.
                case R.id.ll_all:
                case R.id.tv_cancel:
                case R.id.view_bg:
                    hideFontPanel();
                    break;
                // Opens the shared host activity with page type 11; the enter transition is
                // applied right after startActivity.
                case R.id.rl_about: {
                    Intent aboutIntent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(aboutIntent, 11);
                    startActivity(aboutIntent);
                    IntentUtils.applyEnterTransition(getHostActivity());
                    break;
                }
                // A logged-out user is sent to page type 0 with the bottom-layout flag false. A
                // logged-in user without a stored mobile goes to page type 13, and a user with a
                // mobile gets no action.
                case R.id.rl_account:
                    if (!ThemeManager.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                        IntentUtils.putPageType(intent, 0);
                        IntentUtils.putHideBottomLayout(intent, false);
                        startActivity(intent);
                        IntentUtils.applyEnterTransition(getHostActivity());
                        break;
                    }
                    if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                        Intent bindIntent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                        IntentUtils.putPageType(bindIntent, 13);
                        startActivity(bindIntent);
                        IntentUtils.applyEnterTransition(getHostActivity());
                    }
                    break;
                // Opens page type 14 with the agreement URL and title and with the day-mode flag
                // set, whatever the current theme.
                case R.id.rl_agreement: {
                    Intent agreementIntent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(agreementIntent, 14);
                    IntentUtils.putUrl(agreementIntent, "http://cs.newsapp.example/user_agreement.html");
                    IntentUtils.putTitle(agreementIntent, getString(R.string.setting_agreement));
                    IntentUtils.putDayMode(agreementIntent, true);
                    startActivity(agreementIntent);
                    IntentUtils.applyEnterTransition(getHostActivity());
                    break;
                }
                // Asks for confirmation with this fragment as the listener, so accepting leads to
                // confirm() and then clearCache.
                case R.id.rl_cache:
                    ConfirmDialog.show(this.mContext, getString(R.string.setting_cache_content), this);
                    break;
                // A visible badge stands for a pending update. The VersionBean in its tag supplies
                // the download link and description, and an empty link shows an error toast
                // instead of the update dialog. Without the badge, the version_new message is
                // shown.
                case R.id.rl_check:
                    if (this.view_check_point.getVisibility() == View.VISIBLE) {
                        VersionBean info = (VersionBean) this.view_check_point.getTag();
                        if (TextUtils.isEmpty(info.getDownloadUrl())) {
                            ToastUtils.showToastRes(R.string.version_download_error);
                            break;
                        }
                        ConfirmDialog.showUpdate(getHostActivity(), info.getDownloadUrl(), info.getDescribe());
                        break;
                    }
                    ToastUtils.showToastRes(R.string.version_new);
                    break;
                // Shows the font panel and its background view, then slides the panel in with the
                // top animation.
                case R.id.rl_font: {
                    this.ll_all.setVisibility(View.VISIBLE);
                    this.view_bg.setVisibility(View.VISIBLE);
                    Animation ll_anim = AnimationUtils.loadAnimation(this.mContext, R.anim.imagetext_anim_top);
                    this.ll_all.startAnimation(ll_anim);
                    break;
                }
                case R.id.rl_logout:
                    confirmLogout();
                    break;
                // Each size option stores a value in ThemeManager, resizes the label to that value
                // and closes the panel; the four values are 19, 17, 15 and 13.
                case R.id.tv_big:
                    ThemeManager.getInstance().setFontSize(19);
                    this.tv_font_dis.setTextSize(19.0f);
                    this.tv_font_dis.setText(getString(R.string.text_size_big));
                    hideFontPanel();
                    break;
                case R.id.tv_center:
                    ThemeManager.getInstance().setFontSize(17);
                    this.tv_font_dis.setTextSize(17.0f);
                    this.tv_font_dis.setText(getString(R.string.text_size_center));
                    hideFontPanel();
                    break;
                case R.id.tv_nomal:
                    ThemeManager.getInstance().setFontSize(15);
                    this.tv_font_dis.setTextSize(15.0f);
                    this.tv_font_dis.setText(getString(R.string.text_size_nomal));
                    hideFontPanel();
                    break;
                case R.id.tv_small:
                    ThemeManager.getInstance().setFontSize(13);
                    this.tv_font_dis.setTextSize(13.0f);
                    this.tv_font_dis.setText(getString(R.string.text_size_small));
                    hideFontPanel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the panel and its background view, then plays the bottom animation on the panel.
     */
    private void hideFontPanel() {
        this.ll_all.setVisibility(View.GONE);
        this.view_bg.setVisibility(View.GONE);
        Animation ll_anim = AnimationUtils.loadAnimation(this.mContext, R.anim.imagetext_anim_bottom);
        this.ll_all.startAnimation(ll_anim);
    }

    @Override
    public void cancel() {
    }

    /**
     * Shows the header label only while the top block rl_top_setting is out of view according to
     * AppUtils.isViewVisible; the scroll offsets themselves are not used.
     */
    @Override
    public void onScrollChanged(FkScrollView v, int l, int t, int oldl, int oldt) {
        if (AppUtils.isViewVisible(this.mContext, this.rl_top_setting)) {
            LogUtils.e("slantech", "tvRemark已经可见");
            this.tvRemark.setVisibility(View.INVISIBLE);
            return;
        }
        this.tvRemark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDialogShown() {
    }

    @Override
    public void onDialogHidden() {
    }

    /**
     * Asks before logging out; on confirm, it hides the logout row and wipes the per-user state.
     */
    private void confirmLogout() {
        ConfirmDialog.showWithTitle(getHostActivity(), "退出帐号", "确认退出帐号？", new ConfirmListener() {
            @Override
            public void confirm() {
                Fk_Setting.this.findViewById(R.id.rl_logout).setVisibility(View.GONE);
                // Read records, praises and favorites are cleared together with the login flag and
                // token, so these stores keep nothing from the old account.
                ReadRecordStore.getInstance().clear();
                PraiseManager.getInstance().clear();
                FavorCache.getInstance().clear();
                ToastUtils.showToast("退出成功");
                ThemeManager.getInstance().setLoggedIn(false);
                ThemeManager.getInstance().setToken("");
                UserManager.getInstance().clearAll();
                // The static token in Constants is cleared as well as the copy held in
                // ThemeManager.
                Constants.TOKEN = "";
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Clears Fresco's caches along with the app's own stores, then writes the zero size directly
     * instead of recomputing it.
     */
    private void clearCache() {
        Fresco.getImagePipeline().clearCaches();
        ReadRecordStore.getInstance().clear();
        PraiseManager.getInstance().clear();
        FavorCache.getInstance().clear();
        ArticleCache.getInstance().clear();
        NewsListCache.clearCache();
        this.tv_cache_size.setText("当前缓存  0.00M");
        ToastUtils.showToast("已清除缓存");
    }

    /**
     * Called by ConfirmDialog when the clear-cache dialog is accepted.
     */
    @Override
    public void confirm() {
        clearCache();
    }
}
