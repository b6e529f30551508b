/*
 * Drives the phone-number login and phone-binding screen: the user types a number and a
 * 4-character code, and button taps are passed to a LoginContract presenter whose callbacks finish
 * the host activity or show messages. The mode comes from loginType, which picks the button label,
 * the header image and whether the login button calls login or bindPhone. A code request starts a
 * countdown on a shared Timer that keeps the resend button off until the delay runs out. While the
 * fragment is paused, the countdown catches up using the time stored in onPause. Day or night
 * colours are reapplied on every onResume.
 */
package com.telnenor.news.module.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.login.LoginBean;
import com.telnenor.news.bean.login.VerifyCodeBean;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.image.ImageLoader;
import com.telnenor.news.view.ThemeHelper;

import java.util.Timer;
import java.util.TimerTask;

public class Fn_LoginFm extends Fork_BaseFm implements TextWatcher, LoginContract.LoginView {

    /**
     * Set through attachPresenter or setPresenter; every click branch and onActivityResult
     * dereference it, so it must be set before the view can be used.
     */
    private LoginContract.LoginPresenter loginPresenter;

    /**
     * Holds the latest code response; its code is copied straight into the code field.
     */
    private VerifyCodeBean verifyCodeBean;

    private LoginBean loginBean;

    @BindView(R.id.bt_login)
    Button mLoginButton;

    @BindView(R.id.fn_login_name)
    EditText mUserName;

    @BindView(R.id.fn_login_verifica)
    EditText mUserVerifica;

    @BindView(R.id.bt_code)
    Button getCode;

    @BindView(R.id.bt_back)
    ImageView btback;

    private ThemeHelper themeHelper;

    @BindView(R.id.image)
    SimpleDraweeView image;

    @BindView(R.id.fn_login_qq)
    Button qqLogin;

    @BindView(R.id.fn_login_weixin)
    Button wxLogin;

    @BindView(R.id.fn_login_xl)
    Button sinaLogin;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * One Timer runs every CountdownTask; onDestroy cancels it and sets it to null, so no
     * countdown can be scheduled after that.
     */
    Timer countdownTimer = new Timer();

    /**
     * Seconds left before the code button works again; changed only inside runnables posted to the
     * UI thread.
     */
    int time = 60;

    /**
     * Wall-clock milliseconds of the last onPause; the paused branch of CountdownTask moves it
     * forward by each whole second it counts, so partial seconds carry over to the next tick.
     */
    long pauseTime = 0;

    /**
     * Defaults to true, which hides ll_bottom in onResume and selects the
     * fork_login_top_night_other header in login mode.
     */
    private boolean hideBottomLayout = true;

    /**
     * Only the exact value "login" means login mode; any other value switches the screen to phone
     * binding.
     */
    private String loginType = "login";

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((LoginContract.LoginPresenter) presenter);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        themeHelper = ThemeHelper.getInstance(mContext);
        // Views must be bound before any of the calls below touch them; before this line the
        // @BindView fields are null.
        ButterKnife.bind(this, rootView);
        mUserName.setText(ThemeManager.getInstance().getUserName());
        setupEditorActionListener();
        // The fragment listens to both fields so that a change in either one re-checks, in
        // afterTextChanged, whether the login button should be enabled.
        mUserName.addTextChangedListener(this);
        mUserVerifica.addTextChangedListener(this);

        // loginType is read only here and in onClick, so setType must be called before the view is
        // ready for the label and header to match.
        if (TextUtils.equals(loginType, "login")) {
            mLoginButton.setText(getString(R.string.news_login));
            ImageLoader
                    .getInstance()
                    .displayImage(
                            image,
                            !hideBottomLayout ? R.mipmap.fork_login_top
                                    : R.mipmap.fork_login_top_night_other);
        } else {
            mLoginButton.setText(getString(R.string.news_bind));
            ImageLoader.getInstance().displayImage(image, R.mipmap.bindphone_top_bg_day);
        }

    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fn_fm_login;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores when the screen left the foreground so CountdownTask can subtract the time that
        // passed while it was paused.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    @OnClick({R.id.bt_back, R.id.bt_login, R.id.bt_code, R.id.fn_login_qq,
            R.id.fn_login_weixin, R.id.fn_login_xl})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_back:
                back();
                break;
            case R.id.bt_code:
                // The current loginType goes to the presenter along with the number, so the code
                // request is tied to the screen's mode.
                loginPresenter.requestVerifyCode(mUserName.getText().toString(),
                        loginType);
                break;
            case R.id.bt_login:
                if (TextUtils.equals(loginType, "login")) {
                    loginPresenter.login(mUserName.getText().toString(),
                            mUserVerifica.getText().toString());
                } else {
                    loginPresenter.bindPhone(mUserName.getText().toString(),
                            mUserVerifica.getText().toString());
                }
                break;
            case R.id.fn_login_qq:
                loginPresenter.loginQq();
                break;
            case R.id.fn_login_weixin:
                loginPresenter.loginWeixin();
                break;
            case R.id.fn_login_xl:
                loginPresenter.loginSina();
                break;

            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar is only hidden here; no shown code makes it visible again.
        if (hideBottomLayout) {
            ll_bottom.setVisibility(View.GONE);
        }
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void applyNightTheme() {
        themeHelper.setChildBackgroundColor(rootView, R.id.ll_main, R.color.login_bg_night);
        themeHelper.setBackgroundRes(getCode, R.drawable.fk_verifica_code_btn_night);
        themeHelper.setChildImageResource(rootView, R.id.iv_phone, R.mipmap.fk_iv_login_phone_night);
        themeHelper.setChildImageResource(rootView, R.id.iv_code, R.mipmap.fk_iv_login_code_night);
        themeHelper.setTextColorRes(getCode, R.color.login_verifica_text_night);
        themeHelper.setChildTextColor(rootView, R.id.tv_login_other, R.color.login_verifica_text_night);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_right, R.color.setting_viewline_night);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_left, R.color.setting_viewline_night);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_phone, R.color.setting_viewline_night);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_code, R.color.setting_viewline_night);
        // The login button always gets the disabled-looking drawable here; afterTextChanged
        // switches it to the enabled drawable when the input becomes valid.
        mLoginButton.setBackgroundResource(R.drawable.fk_login_btn_unclick_night);
    }

    @Override
    public void applyDayTheme() {
        themeHelper.setChildBackgroundColor(rootView, R.id.ll_main, R.color.login_bg_day);
        themeHelper.setBackgroundRes(getCode, R.drawable.fk_verifica_code_btn);
        themeHelper.setChildImageResource(rootView, R.id.iv_phone, R.mipmap.fk_iv_login_phone);
        themeHelper.setChildImageResource(rootView, R.id.iv_code, R.mipmap.fk_iv_login_code);
        themeHelper.setTextColorRes(getCode, R.color.login_verifica_text_day);
        themeHelper.setChildTextColor(rootView, R.id.tv_login_other, R.color.login_verifica_text_day);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_phone, R.color.setting_viewline_day);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_code, R.color.setting_viewline_day);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_left, R.color.setting_viewline_day);
        themeHelper.setChildBackgroundColor(rootView, R.id.view_right, R.color.setting_viewline_day);
        mLoginButton.setBackgroundResource(R.drawable.fk_login_btn_unclick);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when the number is non-empty and the code is exactly 4
        // characters: "1234" enables it, while "123" or "12345" disables it.
        if (mUserName.getText().toString().length() == 0
                || mUserVerifica.getText().toString().length() != 4) {
            mLoginButton.setEnabled(false);
            mLoginButton
                    .setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.fk_login_btn_unclick_night
                            : R.drawable.fk_login_btn_unclick);
        } else {
            mLoginButton.setEnabled(true);
            mLoginButton
                    .setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.fk_login_btn_click_night
                            : R.drawable.fk_login_btn_click);
        }
    }

    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.loginPresenter = presenter;
    }

    @Override
    public void showError(String errorMsg) {
        showMessage(errorMsg);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoginSuccess() {
        // Ends the screen with its exit animation; no result is passed back to the host activity.
        ToastUtils.showToast("登录成功");
        getHostActivity().finish();
        IntentUtils.applyExitAnimation(getHostActivity());
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功");
        getHostActivity().finish();
        IntentUtils.applyExitAnimation(getHostActivity());
    }

    @Override
    public void onLoginResult(ApiResponse response) {
        ToastUtils.showToast("登录成功");
        getHostActivity().finish();
        IntentUtils.applyExitAnimation(getHostActivity());
        // Finishing first means this screen closes, and when the returned LoginBean has a null or
        // empty mobile the user is sent to Fn_NomalActivity with page type 13.
        if (TextUtils.isEmpty(((LoginBean) response.getData()).getMobile())) {
            Intent intent = new Intent(getHostActivity(),
                    Fn_NomalActivity.class);
            IntentUtils.putPageType(intent, 13);
            this.startActivity(intent);
            IntentUtils.applyEnterTransition(getHostActivity());
        }
    }

    @Override
    public void onVerifyCodeResult(ApiResponse response) {
        // A null response skips the code autofill but still starts the countdown.
        if (response != null) {
            verifyCodeBean = (VerifyCodeBean) response.getData();
            // Setting the text fires afterTextChanged, so a 4-character server code enables the
            // login button right away.
            mUserVerifica.setText(verifyCodeBean.getVerifyCode());
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // The button shows 59 now; the first tick 1000 ms later writes 59 again and then
                // lowers time to 58.
                time = 59;
                // Removing the listener drops the binder's debounced handler, so taps do nothing
                // until the countdown sets the fragment itself back as the listener.
                getCode.setOnClickListener(null);
                countdownTimer.schedule(new CountdownTask(), 1000, 1000);
                getCode.setText(time + "秒后重试");
            }
        });
    }

    @Override
    public void back() {
        getHostActivity().finish();
        IntentUtils.applyExitAnimation(getHostActivity());
    }

    private void setupEditorActionListener() {
        mUserVerifica
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // IME_ACTION_GO or a hardware Enter key in the code field runs the same
                        // branch as tapping the login button.
                        if (actionId == EditorInfo.IME_ACTION_GO
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            onClick(mLoginButton);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    // Ticks once per second to update the resend button until the delay runs out.
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread, so every view change is posted to the UI thread. Inside
            // the posted runnables, cancel() refers to this TimerTask, which stops only this
            // countdown and leaves countdownTimer running.
            if (isResumed()) {
                if (getHostActivity() != null) {
                    getHostActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (time == 0) {
                                // At zero the task stops, and the fragment is set back as the
                                // click listener, so later taps reach onClick without debouncing.
                                cancel();
                                getCode.setText("重新发送");
                                getCode.setOnClickListener(Fn_LoginFm.this);
                            } else {
                                getCode.setText(time + "秒后重试");
                                time--;
                            }
                        }
                    });
                }
            } else {
                if (getHostActivity() != null) {
                    getHostActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (getHostActivity() == null) {
                                cancel();
                            } else {
                                // Integer division counts only whole seconds since pauseTime. For
                                // example, with pauseTime at 0 and a tick at 2500 ms, elapsed is 2
                                // and time drops by 2. pauseTime becomes 2000, so the leftover 500
                                // ms counts toward the next tick.
                                long elapsed = (System.currentTimeMillis() - pauseTime) / 1000;
                                time -= elapsed;
                                pauseTime += elapsed * 1000;
                                // Uses <= rather than == because one catch-up step can subtract
                                // more than the remaining seconds.
                                if (time <= 0) {
                                    cancel();
                                    getCode.setText("重新发送");
                                    getCode.setOnClickListener(Fn_LoginFm.this);
                                } else {
                                    getHostActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            getCode.setText(time + "秒后重试");
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check makes a second onDestroy harmless. After cancel, no pending CountdownTask
        // runs again.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Read in onViewReady and onResume, so it must be set before the fragment is shown.
     */
    public void setHideBottomLayout(boolean hideBottomLayout) {
        this.hideBottomLayout = hideBottomLayout;
    }

    /**
     * Any value other than "login" puts the screen in bind mode. It must be set before
     * onViewReady.
     */
    public void setType(String loginType) {
        this.loginType = loginType;
    }

}
