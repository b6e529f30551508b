// Stand-in for Umeng social share (not available here): no share sheet or platform is reached; share() reports the share done.
package com.umeng.socialize;

import android.app.Activity;

public class ShareAction {

    private final Activity activity;
    private String title;
    private String text;
    private String url;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onResult();
        }
    }
}
