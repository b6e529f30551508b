/*
 * Fk_Setting implements this, since SettingPresenter stores one as a SettingView; the presenter
 * only calls showVersionCheck, on the main thread.
 */
package com.telnenor.news.module.setting.contract;

import com.telnenor.news.bean.version.VersionBean;

/**
 * View side of the settings screen.
 */
public interface SettingView {
    void initViews();

    /**
     * isNewVersion is true when the server's versionCode is above the installed one.
     */
    void showVersionCheck(boolean isNewVersion, VersionBean data);

    void onDialogShown();

    void onDialogHidden();
}
