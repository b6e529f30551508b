/*
 * Holds the loaded profile in memory only, in one shared instance; after a process restart it is
 * empty until setUserInfo runs again.
 */
package com.telnenor.news.utils;

import com.telnenor.news.bean.login.UserInfoBean;

/**
 * The signed-in user's profile, as last loaded from the server.
 */
public class UserManager {

    private static UserManager instance;
    private UserInfoBean userInfo;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getMobile() {
        // Before setUserInfo or after clearAll, each getter returns null rather than throwing.
        return userInfo == null ? null : userInfo.getMobile();
    }

    public String getAvatar() {
        return userInfo == null ? null : userInfo.getAvatar();
    }

    public String getGender() {
        return userInfo == null ? null : userInfo.getGender();
    }

    public String getUserNickName() {
        return userInfo == null ? null : userInfo.getUserNickName();
    }

    public void clearAll() {
        // Clears only the in-memory profile; the token and login flags in ThemeManager are left as
        // they are.
        userInfo = null;
    }
}
