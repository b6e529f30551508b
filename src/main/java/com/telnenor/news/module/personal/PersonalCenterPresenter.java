/*
 * Saves personal info for a PersonalCenterView through UserInfoModel and drives the view's loading
 * and refresh calls. The constructor hands itself to the view, so creating it is what connects the
 * two. On success the returned user info replaces UserManager's copy before the view redraws from
 * it.
 */
package com.telnenor.news.module.personal;

import com.telnenor.news.bean.Base_Bean;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.utils.UserManager;

/**
 * 个人中心界面的逻辑操作
 */
public class PersonalCenterPresenter implements PersonalCenterContract.Presenter {

    private PersonalCenterContract.PersonalCenterView view;
    private UserInfoModel model;

    public PersonalCenterPresenter(PersonalCenterContract.PersonalCenterView view) {
        this.view = view;
        this.model = new UserInfoModel();
        view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void saveUserInfo(String imagePath, String nickName, String sex, String signature) {
        view.showLoadingDialog();
        model.updateUserInfo(imagePath, nickName, sex, signature, new UserInfoModel.Callback() {
            @Override
            public void onSuccess(Base_Bean data) {
                // UserInfoModel only passes the response's UserInfoBean here, so the cast holds.
                // It is stored first so that updateUserInfoView reads the new values.
                UserInfoBean bean = (UserInfoBean) data;
                UserManager.getInstance().setUserInfo(bean);
                view.dismissLoadingDialog();
                view.updateUserInfoView();
            }

            @Override
            public void onError() {
                // Errors only close the loading dialog; the view gets no message.
                view.dismissLoadingDialog();
            }
        });
    }
}
