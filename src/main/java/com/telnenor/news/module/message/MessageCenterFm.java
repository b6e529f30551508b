/*
 * Shows unread counts for the system-message and feedback rows. Each row has a count text and a
 * dot, and both appear only when its count is above zero. Every onResume first applies the day or
 * night theme and then asks the presenter to refresh. The presenter answers through
 * showStatistics, which also keeps the statistics for onClick. Tapping the system row saves the
 * newest message id before opening the list.
 */
package com.telnenor.news.module.message;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.message.MessageStatistics;
import com.telnenor.news.utils.CacheStore;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.view.ThemeHelper;

/**
 * 消息中心：系统消息和意见反馈两行，显示各自的未读数和红点。
 */
public class MessageCenterFm extends Fork_BaseFm implements MessageStatsContract.StatsView {

    /**
     * Row and text views filled by view binding; they stay null until the layout is bound, which
     * showStatistics checks for.
     */
    RelativeLayout rl_system;
    RelativeLayout rl_custom;
    View view_system_point;
    View view_custom_point;
    TextView tv_system_size;
    TextView tv_custom_size;
    TextView tv_system;
    TextView tv_custom;
    private MessageStatsContract.StatsCallback presenter;
    /**
     * Last statistics received; onClick reads its lastId, and it stays null until the first
     * showStatistics call.
     */
    private MessageStatistics statistics;
    private ThemeHelper themeHelper;

    /**
     * The argument must be a MessageStatsContract.StatsCallback; any other type fails the cast
     * with ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((MessageStatsContract.StatsCallback) presenter);
    }

    @Override
    public void setPresenter(MessageStatsContract.StatsCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getTitle() {
        return getString(R.string.message_center_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_center;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        init();
    }

    @Override
    public void init() {
        themeHelper = ThemeHelper.getInstance(mContext);
    }

    /**
     * The current mode is applied each time the page comes back, which needs themeHelper to have
     * been set by init from onViewReady.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        // 每次回到此页都重新统计，看过的消息不再算未读
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void showStatistics(MessageStatistics statistics) {
        this.statistics = statistics;
        // Statistics are stored before this check, so a result that arrives before the views are
        // bound is still kept for onClick.
        if (tv_system_size == null) {
            return;
        }
        showCount(tv_system_size, view_system_point, statistics.getSystemCount());
        showCount(tv_custom_size, view_custom_point, statistics.getCustomCount());
    }

    /**
     * Example: count 3 shows "3" with the dot visible; count 0 clears the text and hides the dot
     * with GONE so it takes no space.
     */
    private void showCount(TextView size, View point, int count) {
        size.setText(count > 0 ? String.valueOf(count) : "");
        point.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
        switch (v.getId()) {
            case R.id.rl_system:
                // 进入系统消息即视为已看，记下最新消息id，之后只统计更新的消息
                if (statistics != null) {
                    // The id is saved as a decimal string under KEY_LAST_ID, so lastId 1052
                    // becomes "1052"; with no statistics yet nothing is saved.
                    CacheStore.getInstance().putString(CacheStore.getInstance().KEY_LAST_ID, String.valueOf(statistics.getLastId()));
                }
                // Both rows open Fn_NomalActivity; only the page type differs, 6 here and 7 for
                // the feedback row.
                IntentUtils.putPageType(intent, 6);
                break;
            case R.id.rl_custom:
                IntentUtils.putPageType(intent, 7);
                break;
            // Other ids return before startActivity, so no intent is launched for them.
            default:
                return;
        }
        startActivity(intent);
        IntentUtils.applyEnterTransition(getHostActivity());
    }

    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        // Rows are colored through rootView by id, while the texts use the bound fields; the count
        // texts take the label color in both themes.
        themeHelper.setChildBackgroundColor(rootView, R.id.rl_system, R.color.layout_item_nomal_day);
        themeHelper.setChildBackgroundColor(rootView, R.id.rl_custom, R.color.layout_item_nomal_day);
        themeHelper.setTextColorRes(tv_system, R.color.setting_item_text_day);
        themeHelper.setTextColorRes(tv_custom, R.color.setting_item_text_day);
        themeHelper.setTextColorRes(tv_system_size, R.color.setting_item_text_day);
        themeHelper.setTextColorRes(tv_custom_size, R.color.setting_item_text_day);
        rootView.setBackgroundResource(R.color.setting_bg_day);
    }

    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        themeHelper.setChildBackgroundColor(rootView, R.id.rl_system, R.color.layout_item_nomal_night);
        themeHelper.setChildBackgroundColor(rootView, R.id.rl_custom, R.color.layout_item_nomal_night);
        themeHelper.setTextColorRes(tv_system, R.color.setting_item_text_night);
        themeHelper.setTextColorRes(tv_custom, R.color.setting_item_text_night);
        themeHelper.setTextColorRes(tv_system_size, R.color.setting_item_text_night);
        themeHelper.setTextColorRes(tv_custom_size, R.color.setting_item_text_night);
        rootView.setBackgroundResource(R.color.setting_bg_night);
    }
}
