/*
 * Wraps the login endpoints of the API service. Each public request builds its JSON body through
 * body and hands the Observable to request, which subscribes on io, delivers on the main thread
 * and splits the result into the Callback by status. saveLogin writes a login result into several
 * stores. loadUserInfo, loadUserSettings and loadUserRecords fill UserManager, ThemeManager and
 * ReadRecordStore and ignore errors. The context is kept so the presenter can cast it to an
 * Activity for third-party login.
 */
package com.telnenor.news.module.login;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.news.bean.login.LoginBean;
import com.telnenor.news.bean.login.ThirdLoginUserInfo;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.bean.login.VerifyCodeBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.CacheStore;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.UserManager;

import java.util.List;

import rx.Observable;

/**
 * 登录相关的网络请求：验证码、手机号登录、第三方登录、绑定手机号，以及启动时取回用户信息、设置和阅读记录。
 */
public class LoginModel {

    private Context mContext;

    /**
     * LoginPresenter.thirdLogin casts this context to Activity, so it must be an Activity there.
     */
    public LoginModel(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * For each request exactly one of these methods is called, on the main thread.
     */
    public interface Callback<T> {
        void onResult(ApiResponse<T> response);

        void onError(String msg);
    }

    public void requestVerifyCode(String mobile, String type, Callback<VerifyCodeBean> callback) {
        // Keys and values pair by position: "mobile" takes mobile and "type" takes type.
        request(RetrofitClient.getApiService().sendVerifyCode(body(new String[]{"mobile", "type"}, mobile, type)), callback);
    }

    public void login(String mobile, String verifyCode, Callback<LoginBean> callback) {
        request(RetrofitClient.getApiService().login(body(new String[]{"mobile", "verifyCode"}, mobile, verifyCode)), callback);
    }

    public void thirdLogin(ThirdLoginUserInfo info, Callback<LoginBean> callback) {
        // Five keys and five values in the same order; reordering only one side would mislabel the
        // fields.
        request(RetrofitClient.getApiService().thirdLogin(body(new String[]{"platform", "openId", "nickName", "avatar", "gender"},
                info.getPlatform(), info.getOpenId(), info.getNickName(), info.getAvatar(), info.getGender())), callback);
    }

    public void bindPhone(String mobile, String verifyCode, Callback<UserInfoBean> callback) {
        request(RetrofitClient.getApiService().bindPhone(body(new String[]{"mobile", "verifyCode"}, mobile, verifyCode)), callback);
    }

    /**
     * 登录成功后保存 token、登录状态、用户信息和用户id。
     */
    public void saveLogin(LoginBean bean, String userName) {
        // The token goes to the static Constants.TOKEN and to ThemeManager, which also records the
        // logged-in flag and user name.
        com.telnenor.news.config.Constants.TOKEN = bean.getAccessToken();
        ThemeManager.getInstance().setToken(bean.getAccessToken());
        ThemeManager.getInstance().setLoggedIn(true);
        ThemeManager.getInstance().setUserName(userName);
        UserManager.getInstance().setUserInfo(bean.getUserInfo());
        // The user id is stored under KEY_USER_ID, as loadUserInfo does below.
        CacheStore.getInstance().putString(CacheStore.getInstance().KEY_USER_ID, bean.getUserId());
    }

    public void loadUserInfo() {
        request(RetrofitClient.getApiService().getUserInfo(), new Callback<UserInfoBean>() {
            @Override
            public void onResult(ApiResponse<UserInfoBean> response) {
                // When data is null the stored user is left as it was; errors are ignored.
                if (response.getData() != null) {
                    UserManager.getInstance().setUserInfo(response.getData());
                    CacheStore.getInstance().putString(CacheStore.getInstance().KEY_USER_ID, response.getData().getUserId());
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public void loadUserSettings() {
        request(RetrofitClient.getApiService().getUserSettings(), new Callback<JSONObject>() {
            @Override
            public void onResult(ApiResponse<JSONObject> response) {
                JSONObject settings = response.getData();
                if (settings != null) {
                    // Each setting is applied only when its key is present, so a partial response
                    // leaves the other local value unchanged; getBooleanValue and getIntValue give
                    // false and 0 for a null value.
                    if (settings.containsKey("nightMode")) {
                        ThemeManager.getInstance().setNightMode(settings.getBooleanValue("nightMode"));
                    }
                    if (settings.containsKey("fontSize")) {
                        ThemeManager.getInstance().setFontSize(settings.getIntValue("fontSize"));
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public void loadUserRecords() {
        request(RetrofitClient.getApiService().getUserRecords(), new Callback<List<String>>() {
            @Override
            public void onResult(ApiResponse<List<String>> response) {
                if (response.getData() != null) {
                    // Every returned id is marked read; ids already marked are not cleared.
                    for (String id : response.getData()) {
                        ReadRecordStore.getInstance().setRead(id, true);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Callers pass one value per key, in the same order, and LoadDataPostJsonObject pairs them
     * into the request object.
     */
    private Object body(String[] keys, Object... values) {
        return LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList(keys), values);
    }

    /**
     * status 0 交给 onResult，其余状态和网络错误把提示文字交给 onError。
     */
    private <T> void request(Observable<ApiResponse<T>> observable, final Callback<T> callback) {
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<T>() {
                    @Override
                    public void onSuccess(ApiResponse<T> response) {
                        // Only status 0 reaches onResult, even when its data is null, so callbacks
                        // have to handle null data; status 1, for instance, sends the server's
                        // message to onError.
                        if (response.getStatus() == 0) {
                            callback.onResult(response);
                        } else {
                            callback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network and parsing failures reach onError with the NetException's
                        // toastMsg.
                        callback.onError(e.toastMsg);
                    }
                });
    }
}
