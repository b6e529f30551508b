/*
 * Carries a sign-in result: the access token, the user id, the mobile number and a nested profile.
 * The id and the mobile number also exist in UserInfoBean, so the two copies can disagree if only
 * one of them is set.
 */
package com.telnenor.news.bean.login;

public class LoginBean {
    private String accessToken;
    private String userId;
    private String mobile;
    private UserInfoBean userInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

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

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
