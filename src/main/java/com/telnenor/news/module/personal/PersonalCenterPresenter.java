package com.telnenor.news.module.personal;

import com.telnenor.news.bean.Base_Bean;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.UserManager;

import java.io.File;

/**
 * 个人中心界面的逻辑操作
 */
public class PersonalCenterPresenter implements PersonalCenterContract.Presenter {

    private PersonalCenterContract.View2 view;
    private UserInfoModel model;

    public PersonalCenterPresenter(PersonalCenterContract.View2 view) {
        this.view = view;
        this.model = new UserInfoModel();
        // The view receives this presenter from inside the constructor, after the model is set.
        view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void saveUserInfo(String imagePath, final String nickName, final String sex, final String personalInfoStr) {
        view.showLoadingDialog();
        // A freshly cropped avatar is a local file: it is uploaded first and saved by its URL.
        if (imagePath != null && new File(imagePath).exists()) {
            model.uploadAvatar(imagePath, new UserInfoModel.UploadCallback() {
                @Override
                public void onUploaded(String url) {
                    ThemeManager.getInstance().setAvatarPath(url);
                    saveUserInfo(url, nickName, sex, personalInfoStr);
                }

                @Override
                public void onError() {
                    view.dismissLoadingDialog();
                }
            });
            return;
        }
        model.updateUserInfo(imagePath, nickName, sex, personalInfoStr, new UserInfoModel.Callback() {
            @Override
            public void onSuccess(Base_Bean data) {
                // The cast holds because the model only passes on the response's UserInfoBean.
                UserInfoBean bean = (UserInfoBean) data;
                UserManager.getInstance().setUserInfo(bean);
                view.dismissLoadingDialog();
                view.updateUserInfoView();
            }

            @Override
            public void onError() {
                // On error only the dialog closes. No message is shown, and the view keeps its
                // unsaved gender label.
                view.dismissLoadingDialog();
            }
        });
    }
}
