/*
 * Sends a user info update to the API and reports the outcome through a Callback. The four values
 * are paired by position with the keys avatar, userNickName, gender and userSignature. The request
 * runs on the io scheduler and the callback runs on the main thread. Status 0 with a data body
 * calls onSuccess with that UserInfoBean; any other reply, or a network failure, calls onError
 * with no detail.
 */
package com.telnenor.news.module.personal;

import com.telnenor.news.bean.Base_Bean;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;

/**
 * 用户数据的逻辑操作
 */
public class UserInfoModel {

    public UserInfoModel() {
    }

    public void updateUserInfo(String imagePath, String nickName, String sex, String signature, final Callback callback) {

        RetrofitClient.getApiService().updateUserInfo(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("avatar", "userNickName", "gender", "userSignature"),
                imagePath, nickName, sex, signature))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<UserInfoBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserInfoBean> response) {
                        if (response.getStatus() == 0 && response.getData() != null) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }

    /**
     * onSuccess receives the UserInfoBean typed as Base_Bean, so callers cast it back.
     */
    public interface Callback {
        void onSuccess(Base_Bean data);

        void onError();
    }
}
