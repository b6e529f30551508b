/*
 * Robolectric tests that drive the app's settings, about and start-up update flows through
 * Fn_NomalActivity and ForkActivity, against the server object RoboUtil.server() prepares before
 * each test. Each test opens a screen by page type and takes the settings fragment as the first
 * fragment. It taps rows through click(), which clears the fragment's throttle time by reflection
 * and then idles the main looper, and checks colours, texts, toasts, dialogs and started intents.
 * Work that ends later, such as the cache size, the version check and Fresco's disk cache, is
 * awaited with RoboUtil.idleUntil. The static helpers are shared with WebPageTest, and one test
 * rewrites the server's version entry by reflection and puts the old values back in a finally
 * block.
 */
package com.telnenor.news.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.config.Constants;
import com.telnenor.news.module.newslist.NewsListCache;
import com.telnenor.news.module.setting.Fk_Setting;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.UserManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The settings screen (page type 2), about (11) and the update offer at start. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Runs before every test, WebPageTest's included, so the server is ready before any screen is
     * built and asks it for data.
     */
    @Before
    public void setUp() throws Exception {
        RoboUtil.server();
    }

    /**
     * setup() takes the activity through create, start and resume, so the fragment's views exist
     * by the time a test reads them.
     */
    static Fn_NomalActivity open(Intent i) {
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
    }

    /**
     * The intent carries only the page type, and the activity picks its screen from it: 2 gives
     * settings, and 11, as the about test shows, the about page.
     */
    static Fn_NomalActivity open(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, type);
        return open(i);
    }

    /**
     * Relies on the settings fragment being first in the list; an empty list makes get(0) throw,
     * and another fragment in first place makes the cast throw.
     */
    static Fk_Setting setting(Fn_NomalActivity a) {
        return (Fk_Setting) a.getSupportFragmentManager().getFragments().get(0);
    }

    /** A tap on the settings screen, past its one-second click throttle and ButterKnife's debouncer. */
    static void click(Fk_Setting s, int id) throws Exception {
        // Zeroing the stored time makes the throttle treat this tap as long after the last one;
        // without it a second tap within a second is dropped, as the cancel test shows.
        field(s, "lastClickTime", Fk_Setting.class).setLong(s, 0);
        s.getView().findViewById(id).performClick();
        // Runs everything the tap posted to the main looper, such as the debouncer's re-enable and
        // any dialog or toast it started, so the next assertion sees the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The lookup is on c, not on the object's runtime class, because getDeclaredField sees only
     * fields declared by that exact class; setAccessible lets private fields be read and written.
     */
    static Field field(Object o, String name, Class<?> c) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The stand-in server's version entry (the test changes it only within itself). */
    static JSONObject serverVersion() throws Exception {
        // Walks private fields by name: the server's users, then that object's seed JSON, then its
        // version entry; renaming either field makes this throw NoSuchFieldException.
        Object server = RoboUtil.server();
        Object users = field(server, "users", server.getClass()).get(server);
        return ((JSONObject) field(users, "seed", users.getClass()).get(users)).getJSONObject("version");
    }

    /**
     * A background that is not a plain ColorDrawable throws ClassCastException, and a missing one
     * throws NullPointerException.
     */
    static int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Resolves the resource to the colour int, the same form ColorDrawable.getColor returns, so
     * the two can be compared.
     */
    static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes whichever dialog was shown last, so it must be called right after the tap that opens
     * the expected dialog; the dialog is returned so the caller can press its buttons.
     */
    static Dialog confirm(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, text(d.getWindow().getDecorView(), R.id.title));
        return d;
    }

    /**
     * The main screen is built first, so the test can check that its top bar is repainted by a
     * switch made on another screen.
     */
    @Test
    public void nightSwitchSetsTheFlagRecoloursAndRepaintsTheMainScreen() throws Exception {
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        View top = main.findViewById(R.id.rl_tophost);
        assertEquals(color(R.color.white), bg(top));
        Fn_NomalActivity a = open(2);
        Fk_Setting s = setting(a);
        s.bt_sp.performClick();
        assertTrue(ThemeManager.getInstance().isNightMode());
        assertEquals(color(R.color.setting_bg_night), bg(s.getView()));
        assertEquals(color(R.color.setting_bg_night), bg(s.scrollView));
        assertEquals(color(R.color.layout_item_nomal_night), bg(top));
        // A second tap returns to day mode and the day colours.
        s.bt_sp.performClick();
        assertFalse(ThemeManager.getInstance().isNightMode());
        assertEquals(color(R.color.setting_bg_day), bg(s.scrollView));
        assertEquals(color(R.color.white), bg(top));
    }

    /**
     * tv_big closes the panel, sets size 19 and changes the label; a fresh settings screen shows
     * the same label and text size, so the choice outlives the fragment.
     */
    @Test
    public void fontPanelSetsTheSizeAndItsLabel() throws Exception {
        Fk_Setting s = setting(open(2));
        assertEquals("标准", s.tv_font_dis.getText().toString());
        click(s, R.id.rl_font);
        assertEquals(View.VISIBLE, s.ll_all.getVisibility());
        click(s, R.id.tv_big);
        assertEquals(View.GONE, s.ll_all.getVisibility());
        assertEquals(19, ThemeManager.getInstance().getFontSize());
        assertEquals("大", s.tv_font_dis.getText().toString());
        // a new settings screen reads the stored size back
        Fk_Setting again = setting(open(2));
        assertEquals("大", again.tv_font_dis.getText().toString());
        assertEquals(s.tv_font_dis.getTextSize(), again.tv_font_dis.getTextSize(), 0.01);
    }

    @Test
    public void fontPanelClosesByCancelButDropsTapsWithinASecond() throws Exception {
        Fk_Setting s = setting(open(2));
        click(s, R.id.rl_font);
        // Unlike click(), this leaves the time set by the tap that opened the panel, so the tap
        // falls inside the one-second throttle.
        s.tv_cancel.performClick(); // at once: dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, s.ll_all.getVisibility());
        // Waits one real second so the next tap passes the throttle without the reflection reset.
        Thread.sleep(1000);
        s.tv_cancel.performClick();
        assertEquals(View.GONE, s.ll_all.getVisibility());
        assertEquals(View.GONE, s.getView().findViewById(R.id.view_bg).getVisibility());
        // Cancel leaves the size at 15.
        assertEquals(15, ThemeManager.getInstance().getFontSize());
    }

    @Test
    public void cacheRowShowsTheSizeAndClearsItAfterConfirm() throws Exception {
        // Empties the news cache so the size counted next is only the string saved here.
        NewsListCache.clearCache();
        // 1536 single-byte characters: 1536 / 1024 = 1.5, shown as "1.50K".
        NewsListCache.saveString("t7_cache", new String(new char[1536]).replace('\0', 'x'));
        Fk_Setting s0 = setting(open(2));
        // The size is filled in after the screen opens, so the test waits for the row to get any
        // text.
        assertTrue(RoboUtil.idleUntil(() -> s0.tv_cache_size.getText().length() > 0, 10000));
        assertEquals("当前缓存  1.50K", s0.tv_cache_size.getText().toString());
        // a picture in Fresco's disk cache (the server's 157-byte placeholder) counts too
        FileCache disk = Fresco.getImagePipelineFactory().getMainFileCache();
        Uri png = Uri.parse("http://api.newsapp.example/img/t7.png");
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(png), null);
        assertTrue(RoboUtil.idleUntil(() -> disk.getSize() > 0, 10000));
        Fk_Setting s = setting(open(2));
        assertTrue(RoboUtil.idleUntil(() -> s.tv_cache_size.getText().length() > 0, 10000));
        // 1536 + 157 = 1693 bytes, and 1693 / 1024 = 1.653, shown with two decimals as "1.65K".
        assertEquals("当前缓存  1.65K", s.tv_cache_size.getText().toString());
        click(s, R.id.rl_cache);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", text(d.getWindow().getDecorView(), R.id.content));
        d.findViewById(R.id.btn_confirm).performClick();
        // No idle runs between the confirm and this check, so the row's text is set while the
        // click is handled.
        assertEquals("当前缓存  0.00M", s.tv_cache_size.getText().toString());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertEquals(0, NewsListCache.getCacheSize());
        // Fresco clears its disk cache in the background, so the test waits for the picture to go.
        assertTrue(RoboUtil.idleUntil(() -> !Fresco.getImagePipeline().isInDiskCacheSync(png), 10000));
    }

    @Test
    public void versionRowOffersTheNewerVersion() throws Exception {
        Fn_NomalActivity a = open(2);
        Fk_Setting s = setting(a);
        assertEquals("当前版本  1.0.0", s.tv_check_size.getText().toString());
        // The dot appears only after the version check answers, so the test waits for it before
        // tapping.
        assertTrue(RoboUtil.idleUntil(() -> s.view_check_point.getVisibility() == View.VISIBLE, 10000));
        click(s, R.id.rl_check);
        Dialog d = confirm("发现新版本");
        assertTrue(text(d.getWindow().getDecorView(), R.id.content).startsWith("1. 新增夜间模式"));
        d.findViewById(R.id.btn_confirm).performClick();
        // Robolectric records the started intent without opening a browser.
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://api.newsapp.example/download/news-1.1.0.apk", download.getDataString());
    }

    @Test
    public void versionRowSaysLatestForTheSameVersionAndWarnsWithoutDownloadUrl() throws Exception {
        JSONObject v = serverVersion();
        // Both values are restored in the finally block so later tests see the server's usual
        // version entry.
        Object code = v.get("versionCode"), url = v.get("downloadUrl");
        try {
            // Version code 1 equals the build the about page shows ("Build 1"), so the app counts
            // itself current.
            v.put("versionCode", 1);
            Fk_Setting s = setting(open(2));
            // The tag being set marks the end of the check; GONE alone cannot tell a finished
            // check from one that has not answered yet.
            assertTrue(RoboUtil.idleUntil(() -> s.view_check_point.getTag() != null, 10000));
            assertEquals(View.GONE, s.view_check_point.getVisibility());
            // Counting dialogs here lets the later checks prove that no dialog was added.
            int dialogs = ShadowDialog.getShownDialogs().size();
            click(s, R.id.rl_check);
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            // and the main screen offers nothing at start
            Robolectric.buildActivity(ForkActivity.class).setup();
            // The condition never holds, so this only runs the looper for the whole wait, giving
            // the start-up check time to answer.
            RoboUtil.idleUntil(() -> false, 1000);
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

            v.put("versionCode", 2);
            // A newer version with an empty download address gives a warning toast instead of the
            // offer dialog.
            v.put("downloadUrl", "");
            Fk_Setting newer = setting(open(2));
            assertTrue(RoboUtil.idleUntil(() -> newer.view_check_point.getVisibility() == View.VISIBLE, 10000));
            click(newer, R.id.rl_check);
            assertEquals("下载地址错误", ShadowToast.getTextOfLatestToast());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        } finally {
            v.put("versionCode", code);
            v.put("downloadUrl", url);
        }
    }

    @Test
    public void logoutClearsTheTokenAndTheUserAfterConfirm() throws Exception {
        // While logged out, the logout row is hidden.
        assertEquals(View.GONE, setting(open(2)).getView().findViewById(R.id.rl_logout).getVisibility());
        RoboUtil.login("13900070001");
        Fk_Setting s = setting(open(2));
        View row = s.getView().findViewById(R.id.rl_logout);
        assertEquals(View.VISIBLE, row.getVisibility());
        click(s, R.id.rl_logout);
        confirm("退出帐号").findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, row.getVisibility());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ThemeManager.getInstance().isLoggedIn());
        assertEquals("", ThemeManager.getInstance().getToken());
        // The token must be cleared in both ThemeManager and the static Constants.TOKEN.
        assertEquals("", Constants.TOKEN);
        assertNull(UserManager.getInstance().getMobile());
    }

    @Test
    public void aboutShowsVersionAndBuildAndBackCloses() throws Exception {
        Fn_NomalActivity a = open(2);
        click(setting(a), R.id.rl_about);
        // The about page is not started by Robolectric, so the recorded intent is opened by hand.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(11, IntentUtils.getFragmentType(next));
        Fn_NomalActivity about = open(next);
        assertEquals("版本 1.0.0  (Build 1)", text(about.getWindow().getDecorView(), R.id.tv_build));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void headerTitleShowsWhileTheHeaderIsScrolledAway() throws Exception {
        Fn_NomalActivity a = open(2);
        Fk_Setting s = setting(a);
        View title = a.findViewById(R.id.tv_remark);
        assertEquals(View.INVISIBLE, title.getVisibility());
        s.scrollView.scrollTo(0, s.rl_top_setting.getHeight() + 10);
        // scrollTo clamps to the scroll range, so this checks that the view really moved past the
        // header's height.
        assertTrue(s.scrollView.getScrollY() > s.rl_top_setting.getHeight());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("设置", ((TextView) title).getText().toString());
        s.scrollView.scrollTo(0, 0);
        assertEquals(View.INVISIBLE, title.getVisibility());
    }

    /**
     * Only the main screen is built, so any update dialog comes from its own version check at
     * start.
     */
    @Test
    public void mainScreenOffersTheUpdateAtStart() throws Exception {
        Robolectric.buildActivity(ForkActivity.class).setup();
        assertTrue(RoboUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog d = confirm("发现新版本");
        assertEquals("立即更新", text(d.getWindow().getDecorView(), R.id.btn_confirm));
    }
}
