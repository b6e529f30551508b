/*
 * Defines the pairing between the login screen and its presenter. The view passes raw user input
 * and activity results to LoginPresenter, and the presenter reports back through LoginView
 * callbacks such as showError, onVerifyCodeResult and onLoginSuccess.
 */
package com.telnenor.news.module.login;

import android.content.Intent;

import com.telnenor.news.base.BasePresenter;
import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.login.ThirdLoginUserInfo;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;

public interface LoginContract {

    interface LoginPresenter extends BasePresenter {

        void login(String mobile, String verificationCode);

        void bindPhone(String mobile, String smsCode);

        /**
         * Fn_LoginFm passes its loginType here, which is "login" or the bind-mode value.
         */
        void requestVerifyCode(String phoneNumber, String type);

        void loginQq();

        void loginWeixin();

        void loginSina();

        /**
         * Fn_LoginFm forwards its own onActivityResult here unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onThirdLoginInfo(ThirdLoginUserInfo info);
    }

    interface LoginView extends BaseView<LoginPresenter> {

        void showError(String errorMsg);

        void hideLoading();

        void back();

        /**
         * Fn_LoginFm casts response.getData() to LoginBean, so the data must be of that type.
         */
        void onLoginResult(ApiResponse response);

        /**
         * Fn_LoginFm accepts a null response, but otherwise casts its data to VerifyCodeBean.
         */
        void onVerifyCodeResult(ApiResponse response);

        void onLoginSuccess();

        void onBindSuccess();

    }
}
