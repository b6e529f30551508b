/*
 * Drives the side drawer. onResume fills the header from the login state, then restyles the rows
 * and the message badge. onClick builds one Intent to Fn_NomalActivity tagged with a page type and
 * starts it. The night row is the exception: it flips the mode and posts EVENT_NIGHT without
 * opening anything. Login state comes from ThemeManager, while avatar and nickname come from
 * UserManager. refreshTheme and updateMessageBadge are public and return early while their views
 * are null, so they may be called before the layout exists.
 */
package com.telnenor.news.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.MessageCounterStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.UserManager;
import com.telnenor.news.utils.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 侧边栏：头像昵称（登录/个人中心）、收藏、阅读历史、消息中心、设置、夜间模式。
 */
public class LeftFm extends Fork_BaseFm {
    SimpleDraweeView head_image;
    SimpleDraweeView iv_top;
    TextView tv_nick;
    TextView tv_nick_info;
    LinearLayout ll_nick;
    LinearLayout ll_collection;
    LinearLayout ll_read;
    LinearLayout ll_message;
    LinearLayout ll_setting;
    LinearLayout ll_night;
    /**
     * refreshTheme tests only this view for null before touching the other text and image views,
     * so all of them must be set together.
     */
    RelativeLayout rl_mian;
    ImageView iv_collection;
    ImageView iv_read;
    ImageView iv_message;
    ImageView iv_setting;
    ImageView iv_night;
    TextView tv_collection;
    TextView tv_read;
    TextView tv_message;
    TextView tv_setting;
    TextView tv_night;
    TextView tv_info;
    View view_msg;
    View view_update;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.left_fm_layout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The top background depends on neither login nor theme, so it is set once per view rather
        // than on every resume.
        ImageLoader.getInstance().displayImage(iv_top, R.mipmap.left_top_bg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the login, personal center or settings
        // page shows the current name and avatar.
        if (ThemeManager.getInstance().isLoggedIn()) {
            ImageLoader.getInstance().displayImage(head_image, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
            tv_nick.setText(UserManager.getInstance().getUserNickName());
            tv_nick_info.setText("查看个人中心");
        } else {
            ImageLoader.getInstance().displayImage(head_image, R.mipmap.user_center_head);
            tv_nick.setText("点击登录");
            tv_nick_info.setText("登录后同步收藏和历史");
        }
        // Theme and badge are refreshed after the header because the night toggle or message
        // counts may have changed while another page was open.
        refreshTheme();
        updateMessageBadge();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The Intent is built before the switch; the night and unknown-id cases return early and
        // simply drop it.
        Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
        switch (v.getId()) {
            case R.id.head_image:
            case R.id.ll_nick:
                if (ThemeManager.getInstance().isLoggedIn()) {
                    IntentUtils.putPageType(intent, 9);// 个人中心
                } else {
                    IntentUtils.putPageType(intent, 0);// 登录
                    // Only the login page gets putHideBottomLayout(false); the other pages get
                    // just a page type.
                    IntentUtils.putHideBottomLayout(intent, false);
                }
                break;
            case R.id.ll_collection:
                IntentUtils.putPageType(intent, 4);// 收藏
                break;
            case R.id.ll_read:
                IntentUtils.putPageType(intent, 5);// 历史记录
                break;
            case R.id.ll_message:
                IntentUtils.putPageType(intent, 3);// 消息中心
                break;
            case R.id.ll_setting:
                IntentUtils.putPageType(intent, 2);// 设置
                break;
            case R.id.ll_night:
                // Reads the current mode and stores its inverse, then broadcasts EVENT_NIGHT; this
                // method does not call refreshTheme itself.
                ThemeManager.getInstance().setNightMode(!ThemeManager.getInstance().isNightMode());
                EventBus.getDefault().post(new EventMessage("EVENT_NIGHT"));
                return;
            default:
                return;
        }
        startActivity(intent);
        // The enter transition is applied only after startActivity, on the host activity.
        IntentUtils.applyEnterTransition(getHostActivity());
    }

    public void refreshTheme() {
        if (rl_mian == null) {
            return;
        }
        boolean night = ThemeManager.getInstance().isNightMode();
        rl_mian.setBackgroundResource(night ? R.color.layout_item_nomal_night : R.color.white);
        int textColor = getResources().getColor(night ? R.color.setting_item_text_night : R.color.setting_item_text_day);
        tv_collection.setTextColor(textColor);
        tv_read.setTextColor(textColor);
        tv_message.setTextColor(textColor);
        tv_setting.setTextColor(textColor);
        tv_night.setTextColor(textColor);
        // The label and icon name the mode a tap would switch to: in night mode the row reads
        // "日间模式" with the sun icon, and in day mode "夜间模式" with the moon.
        tv_night.setText(night ? "日间模式" : "夜间模式");
        iv_night.setImageResource(night ? R.mipmap.fk_iv_sun : R.mipmap.fk_iv_moon);
    }

    /**
     * 消息中心的红点：有未读消息时显示。
     */
    public void updateMessageBadge() {
        if (view_msg == null) {
            return;
        }
        // Any count above zero shows the dot: 3 gives VISIBLE, while 0 or a negative count gives
        // GONE.
        view_msg.setVisibility(MessageCounterStore.getInstance().getCount(MessageCounterStore.KEY_MESSAGE_COUNT) > 0 ? View.VISIBLE : View.GONE);
    }
}
