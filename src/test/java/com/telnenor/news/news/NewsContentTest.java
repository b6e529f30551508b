/*
 * Drives the article screen under Robolectric: each test builds Fn_NomalActivity with page type 1
 * and an article ID, waits until its web view has received a page through loadDataWithBaseURL,
 * then taps views and compares the screen with what the server returns through RetrofitClient. The
 * static helpers open, tap, server and count are shared by every test, and tap clears the toast
 * record before each click so only that click's toast can end the wait. Server outages, night mode
 * and PraiseManager's likes outlive a single call, so tests that change them restore them before
 * they end, with finally blocks for the server.
 */
package com.telnenor.news.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.module.newscontent.ArticleCache;
import com.telnenor.news.module.newscontent.PraiseManager;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The article screen (NewsContentFm, page type 1). */
@RunWith(RobolectricTestRunner.class)
public class NewsContentTest {

    /** Opens the article screen for ID and waits until its page is loaded. */
    static Fn_NomalActivity open(String id) throws Exception {
        RoboUtil.server();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 1);
        IntentUtils.putArticleId(i, id);
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
        // The screen counts as loaded once the web view has a last loadDataWithBaseURL call;
        // idleUntil's result is not checked here, so callers see a timeout only when they read
        // that call's data.
        RoboUtil.idleUntil(() -> shadowOf(web(a)).getLastLoadDataWithBaseURL() != null, 10000);
        return a;
    }

    static WebView web(Fn_NomalActivity a) {
        return a.findViewById(R.id.swipe_target);
    }

    static String text(Fn_NomalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps VIEW and waits for the toast it ends with. */
    static void tap(Fn_NomalActivity a, int view, String toast) throws Exception {
        // Without the reset, a toast left by an earlier tap could end the wait before this click
        // has done anything.
        ShadowToast.reset();
        a.findViewById(view).performClick();
        // toast.equals is called on the expected text, so a null latest toast just keeps the wait
        // going until the 10000 limit.
        assertTrue(RoboUtil.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The article as the server has it for the caller. */
    static NewsArticleBean server(String id) {
        // toBlocking().first() waits for the first emitted response, so the caller sees the
        // server's state at that moment, including the logged-in user's like and favourite status.
        return RetrofitClient.getApiService().getArticle(id).toBlocking().first().getData();
    }

    static int count(String n) {
        // Counts arrive as strings; an empty or non-numeric one throws NumberFormatException.
        return Integer.parseInt(n);
    }

    @Test
    public void showsTheArticleInTheFilledTemplate() throws Exception {
        Fn_NomalActivity a = open("1036");
        NewsArticleBean s = server("1036");
        String page = shadowOf(web(a)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(">" + s.getArticleTitle() + "<"));
        assertTrue(page.contains(s.getAuthor() + "    ·    " + s.getPublishTimeDura()));
        // The subtraction runs before the string concatenation, so a read count of 57 from the
        // later server fetch must appear in the page as "56 次阅读".
        assertTrue(page.contains(count(s.getPvShow()) - 1 + " 次阅读"));
        assertTrue(page.contains(s.getContent()));
        // (?s) lets the dot cross line breaks, so no "[NEWS" placeholder may remain anywhere in
        // the multi-line template.
        assertFalse(page.matches("(?s).*\\[NEWS.*"));
        for (String js : new String[]{"function toNight(", "function toDay(", "function fontSize(",
                "function newsRecommand(", "fk.seach(", "fk.intoNews("}) assertTrue(js, page.contains(js));
        assertEquals(View.VISIBLE, web(a).getVisibility());
        // The like and share counts are shown exactly as the server's strings, without parsing.
        assertEquals(s.getThumbCount(), text(a, R.id.tv_bottom_zan));
        assertEquals(s.getShareCount(), text(a, R.id.tv_bottom_share));
    }

    @Test
    public void likeLoggedInIsStoredOnTheServer() throws Exception {
        RoboUtil.login("13900031001");
        // The count is read before opening so the expected values are fixed before any tap.
        int before = count(server("1031").getThumbCount());
        Fn_NomalActivity a = open("1031");
        tap(a, R.id.rl_zan, "点赞成功");
        // before + 1 is summed before the empty string is appended: with before at 7 the label
        // must read "8", and after the second tap "7" again.
        assertEquals(before + 1 + "", text(a, R.id.tv_bottom_zan));
        // The status changes on the server only when logged in; the logged-out case below leaves
        // the server count unchanged.
        assertEquals("1", server("1031").getThumbStatus());
        assertEquals(before + 1, count(server("1031").getThumbCount()));
        tap(a, R.id.rl_zan, "取消点赞");
        assertEquals(before + "", text(a, R.id.tv_bottom_zan));
        assertEquals("0", server("1031").getThumbStatus());
        assertEquals(before, count(server("1031").getThumbCount()));
    }

    @Test
    public void likeLoggedOutIsKeptByPraiseManagerAndShownOnTheNextOpen() throws Exception {
        Fn_NomalActivity a = open("1032");
        int before = count(server("1032").getThumbCount());
        tap(a, R.id.rl_zan, "点赞成功");
        assertEquals(before + 1 + "", text(a, R.id.tv_bottom_zan));
        // Logged out, the like is recorded only in PraiseManager, which is why the server count
        // below stays at before.
        assertTrue(PraiseManager.getInstance().isPraised("1032"));
        assertEquals(before, count(server("1032").getThumbCount()));
        Fn_NomalActivity again = open("1032");
        // The reopened screen adds PraiseManager's stored like to the server's unchanged count.
        assertEquals(before + 1 + "", text(again, R.id.tv_bottom_zan));
        tap(again, R.id.rl_zan, "取消点赞");
        assertEquals(before + "", text(again, R.id.tv_bottom_zan));
        assertFalse(PraiseManager.getInstance().isPraised("1032"));
        // liked earlier, and the count came empty: the like counts from 0
        PraiseManager.getInstance().savePraise("1039", 1);
        NewsArticleBean uncounted = server("1039");
        uncounted.setThumbCount("");
        // The cached copy carries an empty thumb count, and with the server down the screen has
        // only this copy to use, so the stored like is added to zero and the label reads "1".
        ArticleCache.getInstance().save("1039", uncounted);
        RoboUtil.serverDown(true);
        try {
            assertEquals("1", text(open("1039"), R.id.tv_bottom_zan));
        } finally {
            // Restores the server even when the assertion fails, so later tests are not left
            // offline.
            RoboUtil.serverDown(false);
        }
    }

    @Test
    public void favouriteOpensLoginWhenLoggedOutAndIsStoredOnTheServerOnceLoggedIn() throws Exception {
        Fn_NomalActivity a = open("1033");
        a.findViewById(R.id.iv_bottom_coll).performClick();
        // Logged out, the tap starts a screen of fragment type 0 instead of storing anything, and
        // no toast follows, which is why performClick is used rather than tap.
        assertEquals(0, IntentUtils.getFragmentType(shadowOf(a).getNextStartedActivity()));
        RoboUtil.login("13900031002");
        assertEquals("0", server("1033").getFavorStatus());
        tap(a, R.id.iv_bottom_coll, "收藏成功");
        assertEquals("1", server("1033").getFavorStatus());
        // The newly favoured article must head the first page of the collection list.
        assertEquals("1033", RetrofitClient.getApiService().getCollectList(20, 1).toBlocking().first()
                .getData().getData().get(0).getArticleId());
        tap(a, R.id.iv_bottom_coll, "取消收藏");
        assertEquals("0", server("1033").getFavorStatus());
        // getNextStartedActivity consumed the earlier intent at the first tap, so null shows the
        // logged-in taps started no further screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aCompletedShareIsRecordedAndCountedAndBackCloses() throws Exception {
        Fn_NomalActivity a = open("1034");
        int before = count(server("1034").getShareCount());
        a.findViewById(R.id.rl_share).performClick();
        // The label changes only once the share has completed and been counted, so the test waits
        // for before + 1 rather than asserting right after the click.
        assertTrue(RoboUtil.idleUntil(() -> text(a, R.id.tv_bottom_share).equals(before + 1 + ""), 10000));
        assertEquals(before + 1, count(server("1034").getShareCount()));
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutTheServerAReadArticleShowsFromTheCacheAndAnotherReloadsOnATap() throws Exception {
        String title = server("1037").getArticleTitle();
        // Opening once while online leaves this article cached for the offline open below.
        open("1037");
        RoboUtil.serverDown(true);
        try {
            assertTrue(shadowOf(web(open("1037"))).getLastLoadDataWithBaseURL().data.contains(">" + title + "<"));
            // Built by hand instead of with open, because open waits for a page load that cannot
            // happen for an article that was never cached.
            Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
            IntentUtils.putPageType(i, 1);
            IntentUtils.putArticleId(i, "1038");
            Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
            View reload = a.findViewById(R.id.web_reload);
            assertTrue(RoboUtil.idleUntil(() -> reload.getVisibility() == View.VISIBLE, 10000));
            // An article with no cached copy and no server shows the tap-to-reload message.
            assertEquals("暂无数据，点击屏幕重新加载", text(a, R.id.tv_web_reload));
            // The server must be back before the tap, or the reload fails again.
            RoboUtil.serverDown(false);
            reload.performClick();
            assertTrue(RoboUtil.idleUntil(() -> shadowOf(web(a)).getLastLoadDataWithBaseURL() != null, 10000));
            assertEquals(View.GONE, reload.getVisibility());
            assertEquals(View.VISIBLE, web(a).getVisibility());
        } finally {
            RoboUtil.serverDown(false);
        }
    }

    /**
     * Collects the extra of every EVENT_NEWS message posted on the default EventBus, in posting
     * order; the handler must be public for EventBus to find it.
     */
    public static class Events {
        final List<String> gone = new ArrayList<>();

        @Subscribe
        public void on(EventMessage m) {
            if ("EVENT_NEWS".equals(m.msg)) gone.add(m.extra);
        }
    }

    @Test
    public void anUnknownArticleSaysSoThenClosesAndReportsItGone() throws Exception {
        Events events = new Events();
        // Registered before the activity is built so a report made during setup is not missed.
        EventBus.getDefault().register(events);
        RoboUtil.server();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 1);
        IntentUtils.putArticleId(i, "99999");
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
        assertTrue(RoboUtil.idleUntil(() -> a.findViewById(R.id.web_reload).getVisibility() == View.VISIBLE, 10000));
        assertEquals("该文章已不存在 ，去看看其他新闻吧！", text(a, R.id.tv_web_reload));
        // An unknown article hides the bottom bar, so there is no like, share or favourite to tap.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        // The screen stays open while the message shows and closes only after the 2000 ms wait
        // below.
        assertFalse(a.isFinishing());
        RoboUtil.idleFor(2000);
        // Unregistered before asserting so the subscriber does not stay on the shared default bus
        // for later tests; gone already holds the reported ID.
        EventBus.getDefault().unregister(events);
        assertTrue(a.isFinishing());
        assertEquals("99999", events.gone.get(0));
    }

    @Test
    public void thePageTogglesNightGetsItsFontSizeAndOpensLinksAndBridgeCallsInNewScreens() throws Exception {
        Fn_NomalActivity a = open("1035");
        WebView w = web(a);
        a.findViewById(R.id.rl_night).performClick();
        // ThemeManager is a singleton, so night mode carries over to the screen opened below and
        // must be switched back before the test ends.
        assertTrue(ThemeManager.getInstance().isNightMode());
        assertEquals("javascript:toNight('night')", shadowOf(w).getLastLoadedUrl());
        assertEquals(a.getString(R.string.user_center_day), text(a, R.id.tv_night));
        // A page built while night mode is on starts in night styling, shown by class="night" in
        // its template.
        assertTrue(shadowOf(web(open("1036"))).getLastLoadDataWithBaseURL().data.contains("class=\"night\""));
        RoboUtil.idleFor(10);
        a.findViewById(R.id.rl_night).performClick();
        assertEquals("javascript:toDay()", shadowOf(w).getLastLoadedUrl());
        assertEquals(a.getString(R.string.user_center_night), text(a, R.id.tv_night));
        // Calling onPageFinished directly stands in for the page finishing, which makes the screen
        // send its font size script.
        shadowOf(w).getWebViewClient().onPageFinished(w, null);
        assertEquals("javascript:fontSize('15')", shadowOf(w).getLastLoadedUrl());
        // a link opens the next article screen by its URL, which shows it
        String url = "http://api.newsapp.example/news/1001.html";
        // Returning true means the screen handles the link itself rather than letting the web view
        // navigate.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(1, IntentUtils.getFragmentType(link));
        WebView linked = web(Robolectric.buildActivity(Fn_NomalActivity.class, link).setup().get());
        // The linked screen loads the URL directly instead of filling the template, and still
        // shows its web view.
        assertEquals(url, shadowOf(linked).getLastLoadedUrl());
        assertEquals(View.VISIBLE, linked.getVisibility());
        // window.fk: seach opens the search screen, intoNews replaces this article by another
        Object fk = shadowOf(w).getJavascriptInterface("fk");
        bridge(fk, "seach", "科技日报");
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(8, IntentUtils.getFragmentType(search));
        assertEquals("科技日报", IntentUtils.getKeyword(search));
        bridge(fk, "intoNews", "1002");
        assertEquals("1002", IntentUtils.getNewsId(shadowOf(a).getNextStartedActivity()));
        // intoNews starts the other article and finishes this screen.
        assertTrue(a.isFinishing());
    }

    /**
     * Calls a one-string bridge method by name through reflection, since getJavascriptInterface
     * returns a plain Object.
     */
    static void bridge(Object fk, String name, String arg) throws Exception {
        // getDeclaredMethod finds only methods declared on the object's own class, not inherited
        // ones.
        Method m = fk.getClass().getDeclaredMethod(name, String.class);
        // setAccessible allows invoking the method even if it is not public.
        m.setAccessible(true);
        m.invoke(fk, arg);
        // The short idle lets work posted by the bridge run before the caller checks started
        // screens.
        RoboUtil.idleFor(10);
    }
}
