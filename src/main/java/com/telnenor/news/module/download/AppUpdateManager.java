/*
 * Each getInstance call builds a fresh manager holding the given context, so nothing is shared
 * between checks. checkUpdate requests the server version on the io scheduler, receives it on the
 * main thread, and opens the update dialog there with the context.
 */
package com.telnenor.news.module.download;

import android.content.Context;

import com.telnenor.news.bean.version.VersionBean;
import com.telnenor.news.dialog.ConfirmDialog;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.AppUtils;

/**
 * 启动时的版本检查：服务器上的版本比本机 versionCode 新时弹出更新对话框。
 */
public class AppUpdateManager {
    private Context mContext;

    private AppUpdateManager(Context mContext) {
        this.mContext = mContext;
    }

    public static AppUpdateManager getInstance(Context mContext) {
        return new AppUpdateManager(mContext);
    }

    public void checkUpdate() {
        RetrofitClient.getApiService().checkVersion().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResponseSubscriber<VersionBean>() {
                    @Override
                    public void onSuccess(ApiResponse<VersionBean> response) {
                        VersionBean data = response.getData();
                        // All three conditions must hold, and the server code must be strictly
                        // greater: server 13 against local 12 shows the dialog, while 12 against
                        // 12 shows nothing.
                        if (data != null && response.isSucess() && data.getVersionCode() > AppUtils.getPackageInfo().versionCode) {
                            ConfirmDialog.showUpdate(mContext, data.getDownloadUrl(), data.getDescribe());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                    }
                });
    }
}
