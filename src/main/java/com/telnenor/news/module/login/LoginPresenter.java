/*
 * Connects the login view to LoginModel. Each action calls the model with a callback that hides
 * the loading state and reports back to the view. Phone login and third-party login share
 * LoginCallback, which saves the login before notifying the view. For third-party login,
 * UMShareAPI fetches the platform profile, and onComplete turns it into a ThirdLoginUserInfo that
 * is sent to the server. The host activity must forward onActivityResult here so UMShareAPI
 * receives the authorization result.
 */
package com.telnenor.news.module.login;

import android.app.Activity;
import android.content.Intent;

import com.telnenor.news.bean.login.LoginBean;
import com.telnenor.news.bean.login.ThirdLoginUserInfo;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.bean.login.VerifyCodeBean;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录/绑定手机号的逻辑。构造时把自己交给界面（Fn_NomalActivity 不保留它）。
 */
public class LoginPresenter implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    private LoginModel model;

    public LoginPresenter(LoginContract.LoginView view, LoginModel model) {
        this.view = view;
        this.model = model;
        // The view receives its presenter during construction, so it can call back as soon as this
        // object exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void login(final String mobile, String verificationCode) {
        model.login(mobile, verificationCode, new LoginCallback(mobile));
    }

    @Override
    public void bindPhone(final String mobile, String smsCode) {
        model.bindPhone(mobile, smsCode, new LoginModel.Callback<UserInfoBean>() {
            @Override
            public void onResult(ApiResponse<UserInfoBean> response) {
                // Binding stores the returned user info and records the mobile as the user name;
                // the token and logged-in flag are not touched here.
                UserManager.getInstance().setUserInfo(response.getData());
                ThemeManager.getInstance().setUserName(mobile);
                view.hideLoading();
                view.onBindSuccess();
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showError(msg);
            }
        });
    }

    @Override
    public void requestVerifyCode(String phoneNumber, String type) {
        model.requestVerifyCode(phoneNumber, type, new LoginModel.Callback<VerifyCodeBean>() {
            @Override
            public void onResult(ApiResponse<VerifyCodeBean> response) {
                // The whole response goes to the view; unlike the other paths, hideLoading is not
                // called here.
                view.onVerifyCodeResult(response);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }
        });
    }

    @Override
    public void loginQq() {
        thirdLogin(SHARE_MEDIA.QQ);
    }

    @Override
    public void loginWeixin() {
        thirdLogin(SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void loginSina() {
        thirdLogin(SHARE_MEDIA.SINA);
    }

    private void thirdLogin(SHARE_MEDIA platform) {
        // The cast requires the model's context to be an Activity; any other Context throws
        // ClassCastException.
        Activity activity = (Activity) model.getContext();
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                ThirdLoginUserInfo info = new ThirdLoginUserInfo();
                // Any platform other than QQ or WEIXIN is sent as "sina".
                info.setPlatform(platform == SHARE_MEDIA.QQ ? "qq" : platform == SHARE_MEDIA.WEIXIN ? "weixin" : "sina");
                // Fields are read by these exact keys; a missing key leaves the matching field
                // null.
                info.setOpenId(data.get("openId"));
                info.setNickName(data.get("nickName"));
                info.setAvatar(data.get("avatar"));
                info.setGender(data.get("gender"));
                onThirdLoginInfo(info);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                view.hideLoading();
                view.showError("取消登录");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(model.getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onThirdLoginInfo(ThirdLoginUserInfo info) {
        // A null user name makes LoginCallback fall back to the mobile in the server's response.
        model.thirdLogin(info, new LoginCallback(null));
    }

    /**
     * 手机号登录和第三方登录共用：保存登录结果后交给界面（没有手机号的用户由界面转去绑定）。
     */
    private class LoginCallback implements LoginModel.Callback<LoginBean> {
        private String userName;

        LoginCallback(String userName) {
            this.userName = userName;
        }

        @Override
        public void onResult(ApiResponse<LoginBean> response) {
            LoginBean bean = response.getData();
            // Phone login passes the typed mobile as the user name; third-party login passes null
            // and gets bean.getMobile(). saveLogin runs before onLoginResult, so the view already
            // sees the stored login.
            model.saveLogin(bean, userName != null ? userName : bean.getMobile());
            view.hideLoading();
            view.onLoginResult(response);
        }

        @Override
        public void onError(String msg) {
            view.hideLoading();
            view.showError(msg);
        }
    }
}
