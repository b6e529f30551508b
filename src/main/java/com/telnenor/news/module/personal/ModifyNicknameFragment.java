/*
 * Edits the signed-in user's nickname inside a host activity and saves it. onViewReady reads the
 * avatar and gender extras from the host activity's intent and sets up the input limits. The
 * top-right button then posts those two values, the typed nickname and an empty signature to the
 * update API. A reply with status 0 and a data body replaces the user info in UserManager, sets
 * result 11 and finishes the activity, which PersonalCenterFragment uses to refresh its view. The
 * save and nickname views are assigned by ModifyNicknameFragmentUnbinder.
 */
package com.telnenor.news.module.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.telnenor.news.R;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.dialog.LoadingDialog;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.utils.UserManager;
import com.telnenor.news.view.ThemeHelper;

import java.lang.Character.UnicodeBlock;

public class ModifyNicknameFragment extends Fork_BaseFm {

    /**
     * Extra keys read from the host activity's intent; PersonalCenterFragment puts its values
     * under the same strings.
     */
    public static final String AVATAR = "avatar";
    public static final String GENDER = "gender";
    @BindView(R.id.tv_top_right)
    TextView save;
    @BindView(R.id.nikename)
    EditText nickname;
    /**
     * Passed back unchanged in the save request alongside the new nickname.
     */
    private String avatar;
    private String gender;
    private ThemeHelper themeHelper;
    private LoadingDialog loadingDialog;

    @Override
    public String getTitle() {
        return getString(R.string.modify_nikename_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_modify_nickname;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        themeHelper = ThemeHelper.getInstance(mContext);
        // The values come from the host activity's intent, not from fragment arguments, so they
        // must be set on the Intent that started that activity.
        Intent intent = getActivity().getIntent();
        avatar = intent.getStringExtra(AVATAR);
        gender = intent.getStringExtra(GENDER);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied on each resume, so a mode switch made on another screen shows
        // when the user comes back.
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    private void init() {
        // Hard cap of 10 chars. The watcher below also counts each CJK char twice, so the real
        // limit is 10 units, for example 10 Latin letters or 5 Chinese chars.
        nickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        save.setVisibility(View.VISIBLE);
        save.setText(getString(R.string.modify_nikename_save));
        save.setOnClickListener(this);
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //处理中文占两字长度的问题
                if (editable.length() + countCjkChars(editable) > 10) {
                    // setText fires this same watcher again, so the text is cut one char at a time
                    // from the end until it fits. Six Chinese chars give 6 + 6 = 12 > 10; trimmed
                    // to five they give 5 + 5 = 10, which stops. The cursor is then moved to the
                    // end, because setText resets the selection.
                    nickname.setText(editable.subSequence(0, editable.length()
                            - 1));
                    nickname.setSelection(nickname.getText().length());
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_top_right:
                // The signature is sent empty; avatar and gender are the values received in
                // onViewReady.
                saveUserInfo(avatar, nickname.getText().toString(), gender, "");
                break;
        }
    }

    /**
     * 日间模式
     */
    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        themeHelper.setChildTextColor(rootView, R.id.nikename, R.color.setting_item_text_day);
        themeHelper.setChildBackgroundColor(rootView, R.id.nikename, R.color.layout_item_nomal_day);
    }

    /**
     * 夜间模式
     */
    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        themeHelper.setChildTextColor(rootView, R.id.nikename, R.color.setting_item_text_night);
        themeHelper.setChildBackgroundColor(rootView, R.id.nikename, R.color.layout_item_nomal_night);
    }

    private void saveUserInfo(String avatar, String nickName, String gender, String signature) {
        // A nickname that is empty or shorter than 2 chars only gets a tip toast, and no request
        // is sent.
        if (TextUtils.isEmpty(nickName) || nickName.length() < 2) {
            ToastUtils.showToast(getString(R.string.modify_nikename_tips));
        } else {
            showLoadingDialog();
            // Keys and values are paired by position, so the four key names must stay in the order
            // avatar, nickName, gender, signature. The request runs on the io scheduler and its
            // results arrive on the main thread, so the callbacks can touch views and dialogs.
            RetrofitClient.getApiService().updateUserInfo(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                    LoadDataPostJsonObject.getInstance().GetStringToList("avatar", "userNickName", "gender", "userSignature"),
                    avatar, nickName, gender, signature))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<UserInfoBean>() {
                        @Override
                        public void onSuccess(ApiResponse<UserInfoBean> response) {
                            dismissLoadingDialog();
                            // Success needs both status 0 and a data body. Any other reply shows
                            // the server message and keeps the screen open.
                            if (response.getStatus() == 0 && response.getData() != null) {
                                UserManager.getInstance().setUserInfo(response.getData());
                                // Result 11 is what the personal center checks for request 20001
                                // before it refreshes its view. A screen left meanwhile is gone.
                                if (getActivity() != null) {
                                    getActivity().setResult(11);
                                    getActivity().finish();
                                }
                            } else {
                                ToastUtils.showToast(response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(NetException e) {
                            // A network failure leaves the screen open, so the user can tap save
                            // again.
                            ToastUtils.showToastRes(R.string.prompt_net_exception);
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * The dialog is created once and reused; nothing is shown if the activity is gone or
     * finishing.
     */
    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setTitle("正在保存用户信息");
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Treats a char as double width when it falls in any of these blocks. That includes CJK
     * punctuation, full-width forms and general punctuation such as dashes and curly quotes.
     */
    private boolean isCjkChar(char c) {
        UnicodeBlock unicodeBlock = UnicodeBlock.of(c);
        return unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                unicodeBlock == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                unicodeBlock == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                unicodeBlock == UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * Counts the double-width chars; empty or null text gives 0.
     */
    private int countCjkChars(CharSequence s) {
        int result = 0;
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); ++i) {
                if (isCjkChar(s.charAt(i))) {
                    result++;
                }
            }
        }
        return result;
    }
}
