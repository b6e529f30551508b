/*
 * Fetches the newest version on an IO thread. Back on the main thread it compares that versionCode
 * with the installed one from AppUtils.getPackageInfo and hands the result to the view. Only a
 * successful response with data reaches the view, and a failed request shows nothing.
 */
package com.telnenor.news.module.setting;

import android.content.Context;

import com.telnenor.news.bean.version.VersionBean;
import com.telnenor.news.module.setting.contract.SettingContract;
import com.telnenor.news.module.setting.contract.SettingView;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.AppUtils;

public class SettingPresenter implements SettingContract {
    private SettingView view;

    /**
     * The Fk_Setting passed in is stored as the SettingView that receives showVersionCheck.
     */
    public SettingPresenter(Fk_Setting view, Context mContext) {
        this.view = view;
    }

    @Override
    public void checkVersion() {
        // 检查新版本
        RetrofitClient.getApiService().checkVersion().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResponseSubscriber<VersionBean>() {
                    @Override
                    public void onSuccess(ApiResponse<VersionBean> response) {
                        if (response.getData() != null && response.isSucess()) {
                            // Example: server 12 against installed 11 gives isNewVersion true;
                            // equal codes give false, but data is still passed.
                            view.showVersionCheck(response.getData().getVersionCode() > AppUtils.getPackageInfo().versionCode, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                    }
                });
    }
}
