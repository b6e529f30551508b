/*
 * Pairs the personal center view with its presenter. PersonalCenterFragment implements the view
 * side and PersonalCenterPresenter the save logic, which calls back to show or hide loading and to
 * refresh the user info.
 */
package com.telnenor.news.module.personal;

import com.telnenor.news.base.BasePresenter;
import com.telnenor.news.base.BaseView;

public class PersonalCenterContract {

    /***
     * 记录View中一些需要与Presenter进行交互的方法
     */
    public interface PersonalCenterView extends BaseView<Presenter> {
        void showLoadingDialog();

        void dismissLoadingDialog();

        void updateUserInfoView();

        void finish();
    }

    /**
     * 记录Presenter中一些需要与View进行交互的方法
     */
    interface Presenter extends BasePresenter {

        void saveUserInfo(String imagePath, String nickName, String gender, String signature);

    }
}
