/*
 * Holds the user's profile: id, mobile number, avatar, nickname and gender, all strings that start
 * null. It extends Base_Bean, so it can pass through code typed to that base class and be cast
 * back here.
 */
package com.telnenor.news.bean.login;

import com.telnenor.news.bean.Base_Bean;

public class UserInfoBean extends Base_Bean {
    private String userId;
    private String mobile;
    private String avatar;
    /**
     * Called userNickName here but nickName in ThirdLoginUserInfo, so copying between the two
     * classes has to go field by field.
     */
    private String userNickName;
    private String gender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
