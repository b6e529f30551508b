/*
 * A plain holder whose five string fields start null and are filled one at a time through setters.
 * Nothing here checks that platform and openId are set together, so consumers should check both.
 */
package com.telnenor.news.bean.login;

/**
 * The identity a third-party sign-in (QQ, WeChat, Weibo) hands over.
 */
public class ThirdLoginUserInfo {
    /**
     * Names the provider that filled in the other fields; read it before interpreting openId.
     */
    private String platform;
    private String openId;
    private String nickName;
    private String avatar;
    private String gender;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
