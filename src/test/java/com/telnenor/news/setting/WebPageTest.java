/*
 * Robolectric tests of the web page screen, opened either from the settings' agreement row or
 * directly by page type 14 with a URL. They check the URL the WebView loads, the title, what a
 * tapped link or a load error does, and the reload hint shown when the URL is empty. The server
 * setup and the screen, click and colour helpers come from SettingTest.
 */
package com.telnenor.news.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web page screen (page type 14), opened by the settings' agreement row. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Reuses SettingTest's setup so the server is prepared the same way before each test.
     */
    @Before
    public void setUp() throws Exception {
        new SettingTest().setUp();
    }

    /**
     * Builds a page-type 14 intent carrying the URL and opens it through SettingTest.open.
     */
    static Fn_NomalActivity web(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 14);
        IntentUtils.putUrl(i, url);
        return SettingTest.open(i);
    }

    @Test
    public void agreementRowOpensTheAgreementPageWithItsUrlAndTitle() throws Exception {
        Fn_NomalActivity settings = SettingTest.open(2);
        SettingTest.click(SettingTest.setting(settings), R.id.rl_agreement);
        // Robolectric only records the started activity, so the agreement page is opened by hand
        // from that intent.
        Fn_NomalActivity page = SettingTest.open(shadowOf(settings).getNextStartedActivity());
        WebView web = page.findViewById(R.id.swipe_target);
        // The shadow reports the last URL handed to the WebView; no network load happens.
        assertEquals("http://cs.newsapp.example/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals(SettingTest.color(R.color.setting_bg_day), SettingTest.bg(page.findViewById(R.id.web_reload)));
        assertEquals(View.GONE, page.findViewById(R.id.web_reload).getVisibility());
    }

    @Test
    public void linksOpenTheArticleScreenErrorsHideThePageAndAnEmptyUrlShowsTheReloadHint() throws Exception {
        Fn_NomalActivity page = web("http://api.newsapp.example/news/1001.html");
        WebView web = page.findViewById(R.id.swipe_target);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // a tapped link stays off this page and opens the article screen with that URL
        assertTrue(client.shouldOverrideUrlLoading(web, "http://api.newsapp.example/news/1002.html"));
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(1, IntentUtils.getFragmentType(article));
        assertEquals("http://api.newsapp.example/news/1002.html", IntentUtils.getUrl(article));
        // a load error hides the page and says so
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://api.newsapp.example/news/1001.html");
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        // The top-left button finishes the page.
        page.findViewById(R.id.iv_top_left).performClick();
        assertTrue(page.isFinishing());

        // no URL: nothing loads, the reload hint shows, in night colours unless the day flag is set
        Fn_NomalActivity empty = web("");
        View hint = empty.findViewById(R.id.web_reload);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("暂无数据，点击屏幕重新加载", ((TextView) empty.findViewById(R.id.tv_web_reload)).getText().toString());
        assertEquals(SettingTest.color(R.color.setting_bg_night), SettingTest.bg(hint));
        // With an empty URL nothing is handed to the WebView, so the shadow's last URL stays null.
        assertEquals(null, shadowOf((WebView) empty.findViewById(R.id.swipe_target)).getLastLoadedUrl());
    }
}
