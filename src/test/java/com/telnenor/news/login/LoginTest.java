/*
 * Tests the login page, the bind-phone page and the start from a saved token, each running inside
 * Fn_NomalActivity under Robolectric. Every test builds the activity with a page type through
 * open, taps its views, then idles the main looper with RoboUtil.idleUntil until an asynchronous
 * result shows up: a toast, a filled field or the activity finishing. It then checks two things:
 * what the app stored locally in ThemeManager, UserManager and Constants.TOKEN, and what the
 * server returns through the app's own API client. PersonalTest reuses open, serverUser and toast,
 * so their signatures are shared.
 */
package com.telnenor.news.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.activity.SplashActivity;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.config.Constants;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.UserManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Login (page type 0), bind phone (13), third-party sign-in and the start with a saved token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * RoboUtil.server() is called before the activity is built, so whatever it prepares is in
     * place before the activity's lifecycle runs. Without putHideBottomLayout(false) the bottom
     * layout stays hidden, as codeLoginSavesTokenAndUser checks. setup() runs create, start and
     * resume, so the views can be found as soon as this returns.
     */
    static Fn_NomalActivity open(int type, boolean showBottom) throws Exception {
        RoboUtil.server();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, type);
        if (showBottom) IntentUtils.putHideBottomLayout(i, false);
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
    }

    /** The logged-in user as the server keeps it (the token the app saved is the session). */
    static UserInfoBean serverUser() {
        // toBlocking().first() waits on the test thread for the single response of the RxJava
        // call, and getData unwraps its payload. The answer depends on the token the app currently
        // holds, so callers must log in first.
        return RetrofitClient.getApiService().getUserInfo().toBlocking().first().getData();
    }

    /**
     * Only the latest toast is compared, so a matching toast that a later one replaced does not
     * count. The helper returns false after 10000 instead of throwing, which is why callers wrap
     * it in assertTrue.
     */
    static boolean toast(String text) throws Exception {
        return RoboUtil.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Taps bt_code; the code the server sends fills the code field. */
    static void requestCode(Fn_NomalActivity a) throws Exception {
        // The field is cleared first, so a length of 4 can only come from the code the server
        // sends, not from text left behind by an earlier request.
        EditText code = a.findViewById(R.id.fn_login_verifica);
        code.setText("");
        a.findViewById(R.id.bt_code).performClick();
        assertTrue(RoboUtil.idleUntil(() -> code.length() == 4, 10000));
    }

    @Test
    public void codeLoginSavesTokenAndUser() throws Exception {
        RoboUtil.server();
        // The remembered user name is set before the page opens, so the name field is prefilled
        // from it, as the next assertion checks.
        ThemeManager.getInstance().setUserName("13900050001");
        Fn_NomalActivity a = open(0, false);
        assertEquals("13900050001", ((EditText) a.findViewById(R.id.fn_login_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        requestCode(a);
        Button code = a.findViewById(R.id.bt_code);
        // Once a code has been sent, the button shows a countdown that starts at 59 seconds and
        // loses its click listener, so repeated taps cannot ask for another code during the
        // countdown.
        assertEquals("59秒后重试", code.getText().toString());
        assertFalse(code.hasOnClickListeners());
        Button login = a.findViewById(R.id.bt_login);
        assertTrue(login.isEnabled());
        login.performClick();
        // A successful login finishes the page, so the test waits on isFinishing rather than on
        // the toast.
        assertTrue(RoboUtil.idleUntil(a::isFinishing, 10000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String token = ThemeManager.getInstance().getToken();
        assertFalse(token.isEmpty());
        // The token saved in ThemeManager and the in-memory copy in Constants.TOKEN must match.
        assertEquals(token, Constants.TOKEN);
        assertTrue(ThemeManager.getInstance().isLoggedIn());
        assertEquals("13900050001", UserManager.getInstance().getMobile());
        assertEquals("13900050001", serverUser().getMobile());
        // No activity was started because this user already has a mobile. A user without one is
        // sent on to page type 13, as the third-party test shows.
        assertNull(shadowOf(a).getNextStartedActivity()); // has a mobile: no bind screen
    }

    @Test
    public void bindScreenBindsPhoneToLoggedInUser() throws Exception {
        // RoboUtil.login leaves this user logged in. Page 13 reuses the login layout, with
        // bt_login relabelled to "绑定".
        String userId = RoboUtil.login("13900050002").getUserId();
        Fn_NomalActivity a = open(13, false);
        Button bind = a.findViewById(R.id.bt_login);
        assertEquals("绑定", bind.getText().toString());
        ((EditText) a.findViewById(R.id.fn_login_name)).setText("13900050003");
        requestCode(a);
        // the keyboard's GO binds here too, as the button does
        ((EditText) a.findViewById(R.id.fn_login_verifica)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(toast("绑定成功"));
        assertTrue(a.isFinishing());
        UserInfoBean user = serverUser();
        // The same userId proves that binding changed the mobile of the existing account and
        // created no new one.
        assertEquals(userId, user.getUserId());
        assertEquals("13900050003", user.getMobile());
        assertEquals("13900050003", UserManager.getInstance().getMobile());
        // The remembered user name follows the new number, so the next login page is prefilled
        // with it.
        assertEquals("13900050003", ThemeManager.getInstance().getUserName());
    }

    @Test
    public void thirdPartySignInCancelledOrLogsInAndGoesOnToBind() throws Exception {
        Fn_NomalActivity a = open(0, true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        // No QQ identity has been set yet, so the sign-in is cancelled: the page shows "取消登录",
        // saves nothing and stays open.
        a.findViewById(R.id.fn_login_qq).performClick();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ThemeManager.getInstance().isLoggedIn());
        assertFalse(a.isFinishing());

        Map<String, String> identity = new HashMap<>();
        identity.put("openId", "qq-t5-0001");
        identity.put("nickName", "小企鹅");
        identity.put("gender", "0");
        // The next QQ authorisation returns these fields. The finally block clears them, so a
        // failing assertion does not leave a QQ identity set.
        UMShareAPI.setIdentity(SHARE_MEDIA.QQ, identity);
        try {
            // Idles briefly so the cancelled attempt has fully run before the second tap.
            RoboUtil.idleFor(100);
            a.findViewById(R.id.fn_login_qq).performClick();
            assertTrue(RoboUtil.idleUntil(a::isFinishing, 10000));
        } finally {
            UMShareAPI.setIdentity(SHARE_MEDIA.QQ, null);
        }
        assertTrue(ThemeManager.getInstance().isLoggedIn());
        assertEquals(ThemeManager.getInstance().getToken(), Constants.TOKEN);
        assertEquals("小企鹅", UserManager.getInstance().getUserNickName());
        UserInfoBean user = serverUser();
        assertEquals("小企鹅", user.getUserNickName());
        assertEquals("0", user.getGender());
        // a user with no mobile goes on to bind
        assertEquals("", user.getMobile());
        // The user has an empty mobile, so the login page starts the bind page (type 13) after
        // finishing.
        assertEquals(13, IntentUtils.getFragmentType(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void weChatAndWeiboButtonsSignInOnTheirOwnPlatform() throws Exception {
        // The arrays are parallel: index k pairs a button with the platform expected to handle it.
        int[] buttons = {R.id.fn_login_weixin, R.id.fn_login_xl};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
        for (int k = 0; k < 2; k++) {
            Fn_NomalActivity a = open(0, true);
            Map<String, String> identity = new HashMap<>();
            // Each openId differs per k, so each platform signs in as its own user. Because the
            // nickname embeds platforms[k], the server's nickname shows which platform's identity
            // was used.
            identity.put("openId", "k2-" + k);
            identity.put("nickName", "用户" + platforms[k]);
            UMShareAPI.setIdentity(platforms[k], identity);
            try {
                a.findViewById(buttons[k]).performClick();
                assertTrue(RoboUtil.idleUntil(a::isFinishing, 10000));
            } finally {
                UMShareAPI.setIdentity(platforms[k], null);
            }
            assertEquals("用户" + platforms[k], serverUser().getUserNickName());
        }
    }

    @Test
    public void startWithSavedTokenLoadsUserSettingsAndRecords() throws Exception {
        RoboUtil.login("13900050004");
        // While logged in, the article is read through the API, so the server now holds a read
        // record for "1005" that this device lacks locally.
        RetrofitClient.getApiService().getArticle("1005").toBlocking().first(); // read on another device
        // a later start: only the saved token is left
        UserManager.getInstance().clearAll();
        Constants.TOKEN = "";
        // Before the start, the local read record lacks "1005" and the font size is 15. So the 17
        // expected later can only come from the server's settings for this user.
        assertFalse(ReadRecordStore.getInstance().contains("1005"));
        assertEquals(15, ThemeManager.getInstance().getFontSize());
        // The permissions are granted in advance so the splash screen has them when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // All three conditions must hold together within 10000: the mobile, the read record and
        // the font size are restored from the server using only the token.
        assertTrue(RoboUtil.idleUntil(() -> "13900050004".equals(UserManager.getInstance().getMobile())
                && ReadRecordStore.getInstance().contains("1005") && ThemeManager.getInstance().getFontSize() == 17,
                10000));
    }

    @Test
    public void loginButtonRuleAndServerErrors() throws Exception {
        Fn_NomalActivity a = open(0, false);
        EditText name = a.findViewById(R.id.fn_login_name);
        EditText code = a.findViewById(R.id.fn_login_verifica);
        Button login = a.findViewById(R.id.bt_login);
        // The button's rule: an empty name keeps it off, a 3-character code keeps it off, and a
        // name with a 4-character code turns it on.
        name.setText("");
        code.setText("1234");
        assertFalse(login.isEnabled());
        name.setText("13900050005");
        code.setText("123");
        assertFalse(login.isEnabled());
        code.setText("1234");
        assertTrue(login.isEnabled());
        // no code was sent to this phone: the server's message shows, nothing is saved, the screen stays
        login.performClick();
        assertTrue(toast("验证码错误"));
        assertFalse(ThemeManager.getInstance().isLoggedIn());
        // The token stays an empty string, not null.
        assertEquals("", ThemeManager.getInstance().getToken());
        assertFalse(a.isFinishing());
        // a bad phone gets the server's message and no countdown
        RoboUtil.idleFor(100);
        name.setText("123");
        a.findViewById(R.id.bt_code).performClick();
        assertTrue(toast("请输入正确的手机号"));
        // The button keeps its idle label "获取验证码", so no countdown started for the rejected phone.
        assertEquals("获取验证码", ((Button) a.findViewById(R.id.bt_code)).getText().toString());
    }
}
