// Stand-in for Umeng social share (not available here): no share sheet or platform is reached; share() reports the share done.
package com.umeng.socialize;

import android.app.Activity;

public class ShareAction {

    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withUrl(String url) {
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
