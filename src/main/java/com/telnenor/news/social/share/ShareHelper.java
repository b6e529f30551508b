package com.telnenor.news.social.share;

import android.app.Activity;
import android.content.Intent;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

/**
 * Shares an article (title, text, link) through Umeng share and tells the callback when it is done.
 */
public class ShareHelper {

    public interface ShareCallback {
        void onComplete();

        void onError();
    }

    private final Activity activity;
    private final ShareCallback callback;

    public ShareHelper(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void share(NewsArticleBean.ShareConfig config) {
        new ShareAction(activity)
                .withTitle(config.getTitle())
                .withText(config.getContent())
                .withUrl(config.getUrl())
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult() {
                        callback.onComplete();
                    }
                })
                .share();
    }

    /**
     * Share screens answer through the activity result, which the hosting fragment forwards here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
