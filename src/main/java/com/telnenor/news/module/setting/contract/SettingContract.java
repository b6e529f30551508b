package com.telnenor.news.module.setting.contract;

/**
 * Presenter of the settings screen.
 */
public interface SettingContract {
    /**
     * Asks the server for the newest version and hands the answer to SettingView.showVersionCheck.
     */
    void checkVersion();
}
