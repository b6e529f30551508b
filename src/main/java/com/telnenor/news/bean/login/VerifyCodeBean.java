/*
 * Wraps a single verification code string, which is null until set.
 */
package com.telnenor.news.bean.login;

public class VerifyCodeBean {
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
