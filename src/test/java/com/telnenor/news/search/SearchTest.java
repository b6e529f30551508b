package com.telnenor.news.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.hotword.SearchWordBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.utils.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static Fn_NomalActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 8);
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
    }

    static int count(Fn_NomalActivity a, int list) {
        RecyclerView.Adapter ad = ((RecyclerView) a.findViewById(list)).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    static String chip(Fn_NomalActivity a, int list, int pos) {
        RoboUtil.idleFor(50);
        RecyclerView rv = a.findViewById(list);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.text_search_word)).getText().toString();
    }

    static void tap(Fn_NomalActivity a, int list, int pos) {
        RoboUtil.idleFor(50);
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Types TEXT and presses the keyboard's search key. */
    static void type(Fn_NomalActivity a, String text) {
        EditText box = a.findViewById(R.id.edit_search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static List<String> serverHistory() {
        List<String> words = new ArrayList<>();
        for (SearchWordBean w : RetrofitClient.getApiService().getHotWords(5).toBlocking().first().getData().getHistory())
            words.add(w.getKeyword());
        return words;
    }

    /** Points the JVM proxy at a closed port (or back at the server) and drops the app client's idle connections. */
    static void offline(boolean off) throws Exception {
        System.setProperty("http.proxyPort", off ? "1" : String.valueOf(RoboUtil.server().port()));
        Object handler = Proxy.getInvocationHandler(RetrofitClient.getApiService());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).connectionPool().evictAll();
    }

    @Test
    public void searchesTypedTextOpensResultAndGoesBack() throws Exception {
        RoboUtil.login("13900060201");
        Fn_NomalActivity a = open();
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.recyclerView_search_hot) == 5, 10000));
        assertEquals("人工智能", chip(a, R.id.recyclerView_search_hot, 0));
        assertEquals(View.GONE, a.findViewById(R.id.layout_search_history).getVisibility());
        type(a, "高铁");
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.swipe_target) == 5, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.swipeToLoadLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_word_layout).getVisibility());
        assertEquals("高铁", serverHistory().get(0));
        tap(a, R.id.swipe_target, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(1, IntentUtils.getFragmentType(next));
        assertEquals("1036", IntentUtils.getNewsId(next));
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchesTappedHistoryWordAndLoadsMore() throws Exception {
        RoboUtil.login("13900060202");
        type(open(), "新");
        RoboUtil.idleUntil(() -> serverHistory().contains("新"), 10000);
        Fn_NomalActivity a = open();
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.recyclerView_search_history) == 1, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_search_history).getVisibility());
        tap(a, R.id.recyclerView_search_history, 0);
        assertEquals("新", ((EditText) a.findViewById(R.id.edit_search)).getText().toString());
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.swipe_target) == 10, 10000));
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        rv.scrollBy(0, 100000);
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.swipe_target) == 18, 10000));
        // page 2 of 2 was the last: no further load
        rv.scrollBy(0, 100000);
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(18, count(a, R.id.swipe_target));
    }

    @Test
    public void deletesSearchHistory() throws Exception {
        RoboUtil.login("13900060203");
        type(open(), "芯片");
        RoboUtil.idleUntil(() -> serverHistory().contains("芯片"), 10000);
        Fn_NomalActivity a = open();
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.recyclerView_search_history) == 1, 10000));
        a.findViewById(R.id.delete_search_history).performClick();
        assertEquals("确认删除全部历史记录？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(RoboUtil.idleUntil(() -> a.findViewById(R.id.layout_search_history).getVisibility() == View.GONE, 10000));
        assertEquals(0, count(a, R.id.recyclerView_search_history));
        assertEquals(0, serverHistory().size());
    }

    @Test
    public void emptyBoxNoResultFailureRetryAndLongWords() throws Exception {
        RoboUtil.server();
        Fn_NomalActivity a = open();
        // logged out: hot words, no history section
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.recyclerView_search_hot) == 5, 10000));
        assertEquals(View.GONE, a.findViewById(R.id.layout_search_history).getVisibility());
        // an empty box says so, from the keyboard and from the button
        type(a, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        a.findViewById(R.id.cancel_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // no results: the word panel with the no-result line
        type(a, "无此词");
        assertTrue(RoboUtil.idleUntil(() -> a.findViewById(R.id.text_no_history).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_word_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.swipeToLoadLayout).getVisibility());
        // a failed request shows the failure panel; its tap repeats the search
        View failed = a.findViewById(R.id.ll_notada);
        try {
            offline(true);
            type(a, "足球");
            assertTrue(RoboUtil.idleUntil(() -> failed.getVisibility() == View.VISIBLE, 10000));
            assertEquals("网络不给力，点击重试", ((TextView) a.findViewById(R.id.tv_nodata)).getText().toString());
        } finally {
            offline(false);
        }
        failed.performClick();
        assertTrue(RoboUtil.idleUntil(() -> count(a, R.id.swipe_target) == 5, 10000));
        assertEquals(View.GONE, failed.getVisibility());
        // a word longer than five characters is cut to four and "..."
        RoboUtil.login("13900060204");
        type(a, "人工智能翻译耳机");
        RoboUtil.idleUntil(() -> serverHistory().size() == 1, 10000);
        Fn_NomalActivity b = open();
        assertTrue(RoboUtil.idleUntil(() -> count(b, R.id.recyclerView_search_history) == 1, 10000));
        assertEquals("人工智能...", chip(b, R.id.recyclerView_search_history, 0));
    }
}
