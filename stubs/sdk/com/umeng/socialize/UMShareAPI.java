// Stand-in for Umeng social sign-in (not available here): answers "cancelled" unless a test has set the identity a platform returns.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> identities = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * For tests: the identity the next sign-ins on this platform return; null makes them cancelled again.
     */
    public static void setIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) {
            identities.remove(platform);
        } else {
            identities.put(platform, identity);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> identity = identities.get(platform);
        if (identity == null) {
            listener.onCancel(platform);
        } else {
            listener.onComplete(platform, new HashMap<>(identity));
        }
    }

    /**
     * The stand-in opens no sign-in or share screen, so no result is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
