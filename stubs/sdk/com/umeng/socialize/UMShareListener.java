// Stand-in for Umeng social share (not available here): told when a share is done.
package com.umeng.socialize;

public interface UMShareListener {
    void onResult();
}
