// Stand-in for Tencent X5 (not available here): there is no X5 core, so init reports the core done and the system WebView in use.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        /**
         * isX5: true when the X5 core drives web views, false for the system WebView.
         */
        void onViewInitFinished(boolean isX5);

        void onCoreInitFinished();
    }

    public static void setDownloadWithoutWifi(boolean enable) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
