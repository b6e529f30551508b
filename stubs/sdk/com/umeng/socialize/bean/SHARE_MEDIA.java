// Stand-in for Umeng social (not available here): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Three platforms only; Umeng's enum has many more.
     */
    QQ, WEIXIN, SINA
}
