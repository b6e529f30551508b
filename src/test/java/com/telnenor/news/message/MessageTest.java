package com.telnenor.news.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.service.MessageService;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.MessageCounterStore;
import com.telnenor.news.utils.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 8: message centre (3), system messages (6), feedback conversation (7), MessageService. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    static Intent page(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, type);
        return i;
    }

    /** Sends feedback as the form does; the server answers it with an unread reply. */
    static void feedback(String content, String images) {
        LoadDataPostJsonObject json = LoadDataPostJsonObject.getInstance();
        RetrofitClient.getApiService().submitFeedback(json.GetStringJsonObj(json.GetStringToList("content", "images"),
                content, images)).toBlocking().first();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void centreShowsCountsAndOpensTheLists() throws Exception {
        RoboUtil.login("13900080001");
        feedback("第一条意见反馈", "");
        ActivityController<Fn_NomalActivity> c = Robolectric.buildActivity(Fn_NomalActivity.class, page(3)).setup();
        Fn_NomalActivity a = c.get();
        View root = a.findViewById(R.id.rl_system).getRootView();
        assertTrue(RoboUtil.idleUntil(() -> text(root, R.id.tv_system_size).equals("5"), 10000));
        assertEquals("1", text(root, R.id.tv_custom_size));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_system_point).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_custom_point).getVisibility());
        a.findViewById(R.id.rl_system).performClick();
        assertEquals(6, IntentUtils.getFragmentType(shadowOf(a).getNextStartedActivity()));
        RoboUtil.idleFor(100);
        a.findViewById(R.id.rl_custom).performClick();
        Intent conversation = shadowOf(a).getNextStartedActivity();
        assertEquals(7, IntentUtils.getFragmentType(conversation));
        // back from both lists: the system messages and the reply have been seen
        Robolectric.buildActivity(Fn_NomalActivity.class, conversation).setup();
        RoboUtil.idleUntil(() -> false, 300);
        c.pause().resume();
        assertTrue(RoboUtil.idleUntil(() -> text(root, R.id.tv_system_size).isEmpty()
                && text(root, R.id.tv_custom_size).isEmpty(), 10000));
        assertEquals(View.GONE, a.findViewById(R.id.view_system_point).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_custom_point).getVisibility());
    }

    @Test
    public void systemListShowsTheMessagesAndOpensALinkInTheWebPage() throws Exception {
        RoboUtil.server();
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, page(6)).setup().get();
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 5, 10000));
        RoboUtil.idleFor(50);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick(); // no link
        assertNull(shadowOf(a).getNextStartedActivity());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(14, IntentUtils.getFragmentType(web));
        Fn_NomalActivity page = Robolectric.buildActivity(Fn_NomalActivity.class, web).setup().get();
        assertEquals("http://api.newsapp.example/news/1005.html",
                ((WebView) page.findViewById(R.id.swipe_target)).getUrl());
    }

    @Test
    public void conversationShowsFeedbackAndRepliesAndRetriesWhenEmpty() throws Exception {
        RoboUtil.login("13900080003");
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, page(7)).setup().get();
        View empty = a.findViewById(R.id.ll_notada);
        assertTrue(RoboUtil.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        feedback("图片里的字看不清", "http://api.newsapp.example/img/msg101.png");
        a.findViewById(R.id.tv_nodata).performClick();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 10000));
        assertEquals(View.GONE, empty.getVisibility());
        RoboUtil.idleFor(50);
        // the user's text and picture on the right (1), the reply on the left (0)
        int[] sides = {1, 1, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(sides[i], rv.getAdapter().getItemViewType(i));
        }
        View own = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("图片里的字看不清", text(own, R.id.tv_content));
        assertEquals(View.GONE, own.findViewById(R.id.flash_image).getVisibility());
        View picture = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, picture.findViewById(R.id.flash_image).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.tv_content).getVisibility());
        assertEquals("感谢您的反馈，我们会尽快处理！", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.tv_content));
        a.findViewById(R.id.rl_bottom).performClick();
        assertEquals(10, IntentUtils.getFragmentType(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void serviceCountReachesTheDrawerBadge() throws Exception {
        RoboUtil.login("13900080004");
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        View badge = main.findViewById(R.id.view_msg);
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(ThemeManager.getInstance().isAliasSet());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, started).create();
        assertTrue(RoboUtil.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
        assertEquals(5, MessageCounterStore.getInstance().getCount(MessageCounterStore.KEY_MESSAGE_COUNT));
    }
}
