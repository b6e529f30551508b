/*
 * Tests the message centre (page 3), the system message list (6), the feedback conversation (7)
 * and MessageService started from ForkActivity. The helpers build pages from a page type, read the
 * type of the next started page, send feedback directly through the API and wait for RecyclerView
 * rows to load. Other test classes use them too: FeedbackFormTest takes open, toasted and
 * unreachable. serverList reaches into the object returned by RoboUtil.server() by reflection, so
 * a test can add messages or flash items and must remove them again.
 */
package com.telnenor.news.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;
import com.telnenor.news.service.MessageService;
import com.telnenor.news.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;


/** Message centre (3), system messages (6), feedback conversation (7), MessageService. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Unlike Runnable, run may throw checked exceptions, so steps can call idle helpers directly.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs STEP with the server unreachable: the JVM proxy on a closed port, the app's client made anew. */
    static void unreachable(Step step) throws Exception {
        // The finally block brings the server back even when the step fails, so later code sees it
        // reachable again.
        try {
            RoboUtil.serverDown(true);
            step.run();
        } finally {
            RoboUtil.serverDown(false);
        }
    }

    /**
     * Returns the controller so a test can drive pause, resume or destroy later. open gives just
     * the activity.
     */
    static ActivityController<Fn_NomalActivity> page(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, type);
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup();
    }

    static Fn_NomalActivity open(int type) {
        return page(type).get();
    }

    static int next(Fn_NomalActivity a) {
        // The next started activity is consumed from Robolectric's queue, so calling this twice
        // reads two different starts.
        return IntentUtils.getFragmentType(shadowOf(a).getNextStartedActivity());
    }

    /** Sends feedback as the form does (the server adds an unread reply). */
    static void feedback(String content, String images) {
        // Builds a JSON body with the keys content and images from the two values, then blocks
        // until the server answers.
        LoadDataPostJsonObject json = LoadDataPostJsonObject.getInstance();
        RetrofitClient.getApiService().submitFeedback(json.GetStringJsonObj(json.GetStringToList("content", "images"),
                content, images)).toBlocking().first();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean toasted(String text) throws Exception {
        // The same rule as LoginTest.toast: only the latest toast counts, and the helper gives
        // false after 10000 rather than throwing.
        return RoboUtil.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    static RecyclerView rows(Fn_NomalActivity a, int id, int count) throws Exception {
        RecyclerView rv = a.findViewById(id);
        // After the count is reached, idleFor(50) lets the rows be laid out before row looks up
        // their view holders.
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == count, 10000));
        RoboUtil.idleFor(50);
        return rv;
    }

    static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition has no holder for rows that are not laid out, so only
        // visible positions can be read.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void centreShowsCountsAndOpensTheLists() throws Exception {
        RoboUtil.login("13900080001");
        // Sending feedback before opening adds one unread reply, so the custom count reads "1"
        // beside the five system messages.
        feedback("第一条意见反馈", "");
        ActivityController<Fn_NomalActivity> c = page(3);
        Fn_NomalActivity a = c.get();
        View root = a.getWindow().getDecorView();
        assertTrue(RoboUtil.idleUntil(() -> text(root, R.id.tv_system_size).equals("5"), 10000));
        assertEquals("1", text(root, R.id.tv_custom_size));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_system_point).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_custom_point).getVisibility());
        a.findViewById(R.id.rl_system).performClick();
        assertEquals(6, next(a));
        // Idles between the two taps so the first start has settled before the second.
        RoboUtil.idleFor(100);
        a.findViewById(R.id.rl_custom).performClick();
        assertEquals(7, next(a));
        rows(open(7), R.id.recyclerView, 2);
        // back from both lists: the system messages and the reply count as seen
        c.pause().resume();
        assertTrue(RoboUtil.idleUntil(() -> text(root, R.id.tv_system_size).isEmpty()
                && text(root, R.id.tv_custom_size).isEmpty(), 10000));
        assertEquals(View.GONE, a.findViewById(R.id.view_system_point).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_custom_point).getVisibility());
    }

    @Test
    public void systemListPagesThroughTheMessagesAndOpensALinkInTheWebPage() throws Exception {
        RoboUtil.server();
        Fn_NomalActivity a = open(6);
        RecyclerView rv = rows(a, R.id.swipe_target, 5);
        // Row 1 carries no link, so tapping its image starts nothing. Row 0 opens page 14 with the
        // article's web address.
        row(rv, 1).findViewById(R.id.image).performClick(); // no link
        assertNull(shadowOf(a).getNextStartedActivity());
        row(rv, 0).findViewById(R.id.image).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(14, IntentUtils.getFragmentType(web));
        WebView page = Robolectric.buildActivity(Fn_NomalActivity.class, web).setup().get().findViewById(R.id.swipe_target);
        assertEquals("http://api.newsapp.example/news/1005.html", page.getUrl());
        // 25 messages: the end of page 1 (20 rows) loads page 2
        List<JSONObject> messages = serverList("users", "messages");
        // Ids 100 down to 81 add 20 messages to the existing 5, for 25 in all.
        for (int id = 100; id > 80; id--) {
            messages.add(new JSONObject().fluentPut("messageId", id).fluentPut("content", "http://api.newsapp.example/img/m.png"));
        }
        try {
            RecyclerView more = rows(open(6), R.id.swipe_target, 20);
            // Scrolling far past the end of the 20 rows triggers the load of page 2.
            more.scrollBy(0, 100000);
            rows((Fn_NomalActivity) more.getContext(), R.id.swipe_target, 25);
        } finally {
            // The list is cut back to its first five so the server holds its original messages
            // again.
            messages.subList(5, messages.size()).clear();
        }
    }

    /** A list the stand-in server keeps (e.g. its users' messages or its flash timeline). */
    @SuppressWarnings("unchecked")
    static List<JSONObject> serverList(String group, String name) throws Exception {
        // Each name follows one declared field: ("users", "messages") reads server.users.messages.
        // getDeclaredField sees only fields declared on that exact class and throws
        // NoSuchFieldException if a name is absent.
        Object o = RoboUtil.server();
        for (String f : new String[]{group, name}) {
            java.lang.reflect.Field field = o.getClass().getDeclaredField(f);
            field.setAccessible(true);
            o = field.get(o);
        }
        return (List<JSONObject>) o;
    }

    @Test
    public void conversationShowsFeedbackAndRepliesAndRetriesWhenEmpty() throws Exception {
        RoboUtil.login("13900080003");
        Fn_NomalActivity a = open(7);
        View empty = a.findViewById(R.id.ll_notada);
        // A new user has no feedback, so the empty view shows first. Its tap then retries the
        // load.
        assertTrue(RoboUtil.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        // One feedback with text and a picture becomes three rows: the text, the picture and the
        // server's reply.
        feedback("图片里的字看不清", "http://api.newsapp.example/img/msg101.png");
        a.findViewById(R.id.tv_nodata).performClick();
        RecyclerView rv = rows(a, R.id.recyclerView, 3);
        assertEquals(View.GONE, empty.getVisibility());
        // the user's text and picture on the right (1), the reply on the left (0)
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2 ? 1 : 0, rv.getAdapter().getItemViewType(i));
        }
        assertEquals("图片里的字看不清", text(row(rv, 0), R.id.tv_content));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.flash_image).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.flash_image).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_content).getVisibility());
        assertEquals("感谢您的反馈，我们会尽快处理！", text(row(rv, 2), R.id.tv_content));
        // The bottom bar opens the feedback form, page 10.
        a.findViewById(R.id.rl_bottom).performClick();
        assertEquals(10, next(a));
    }

    @Test
    public void serviceCountsReachTheRedDotsAndTheMainScreenStopsIt() throws Exception {
        RoboUtil.login("13900080004");
        // Setting up the main screen starts MessageService. Robolectric only records the start, so
        // the service is created by hand below.
        ActivityController<ForkActivity> c = Robolectric.buildActivity(ForkActivity.class).setup();
        ForkActivity main = c.get();
        View badge = main.findViewById(R.id.view_msg);
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(ThemeManager.getInstance().isAliasSet()); // JPush took the alias
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        CacheStore store = CacheStore.getInstance();
        // The test waits until the main screen has cached its latest flash key. Only then is a
        // newer flash (a clone with articleId "5046") put at the head of the list.
        assertTrue(RoboUtil.idleUntil(() -> !store.getString(store.flashLatestKey).isEmpty(), 10000));
        List<JSONObject> flash = serverList("news", "flash"); // a flash newer than the list seen
        flash.add(0, ((JSONObject) flash.get(0).clone()).fluentPut("articleId", "5046"));
        View dot = main.findViewById(R.id.view_point);
        assertEquals(View.GONE, dot.getVisibility());
        try {
            Robolectric.buildService(MessageService.class, started).create();
            assertTrue(RoboUtil.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
            // The five system messages reach MessageCounterStore as the message count that lights
            // the badge.
            assertEquals(5, MessageCounterStore.getInstance().getCount(MessageCounterStore.KEY_MESSAGE_COUNT));
            assertTrue(RoboUtil.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 10000));
        } finally {
            // The added flash is removed even on failure, so the server's list returns to what it
            // held.
            flash.remove(0);
        }
        // closing the main screen stops the running service
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        // Listing the service as running lets the main screen find it on destroy and stop it,
        // which getNextStoppedService then shows.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        c.destroy();
        assertEquals(started.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
    }

    @Test
    public void systemListStaysEmptyWhenTheServerIsUnreachableAndLoadsOnRefresh() throws Exception {
        // A one-element array lets the lambda hand back the activity, since captured locals must
        // be effectively final.
        Fn_NomalActivity[] a = new Fn_NomalActivity[1];
        unreachable(() -> {
            a[0] = open(6);
            View bar = ((PullToRefreshRecyclerView) a[0].findViewById(R.id.PullToRefreshRecyclerView)).getChildAt(0);
            assertTrue(RoboUtil.idleUntil(() -> bar.getVisibility() == View.GONE, 10000)); // the failed load ended
        });
        // Once the failed load has ended, the list holds no rows.
        assertEquals(0, ((RecyclerView) a[0].findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        ((PullToRefreshRecyclerView) a[0].findViewById(R.id.PullToRefreshRecyclerView)).autoRefresh();
        rows(a[0], R.id.swipe_target, 5);
    }
}
