// Stand-in for Umeng social (not available here): the answer to a sign-in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /**
     * data: the identity, keys "openId", "nickName", "avatar", "gender".
     */
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);

    void onCancel(SHARE_MEDIA platform);
}
