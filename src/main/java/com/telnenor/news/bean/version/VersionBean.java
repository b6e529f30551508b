/*
 * versionCode is an int, so versions compare numerically: 12 is above 9, whereas as strings "12"
 * would sort before "9". downloadUrl and describe match the two strings that
 * ConfirmDialog.showUpdate takes.
 */
package com.telnenor.news.bean.version;

public class VersionBean {
    private int versionCode;
    private String downloadUrl;
    private String describe;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
