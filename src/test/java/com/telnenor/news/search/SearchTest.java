/*
 * Tests the search screen, page type 8, built with helpers from CollecTest: typing or handing over
 * a keyword, searching from the keyboard, a history word or a hot word, paging through results,
 * deleting history and the empty, no-result and failure panels. History is read back from the
 * server through getHotWords, and each test logs in with its own phone number so its history
 * starts out empty. withHistory ties these together: one screen makes a search, then the test
 * waits for the server to list the word and opens a fresh screen that shows it.
 */
package com.telnenor.news.search;

import static com.telnenor.news.collect.CollecTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.hotword.SearchWordBean;
import com.telnenor.news.network.retrofit.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Search (page type 8). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * View IDs of the three lists whose row counts the tests compare: hot words, history and
     * results.
     */
    static int HOT = R.id.recyclerView_search_hot, HISTORY = R.id.recyclerView_search_history, RESULTS = R.id.swipe_target;

    /** Types TEXT (null: keeps the box) and presses the keyboard's search key. */
    static void search(Activity a, String text) {
        EditText box = a.findViewById(R.id.edit_search);
        // A null text keeps whatever the box already holds, such as a keyword handed over when the
        // screen opened.
        if (text != null) box.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static String box(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.edit_search);
    }

    static int shows(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static List<String> serverHistory() {
        List<String> words = new ArrayList<>();
        // Collects the history keywords in the order the server returns them, so index 0 is the
        // first entry.
        for (SearchWordBean w : RetrofitClient.getApiService().getHotWords(5).toBlocking().first().getData().getHistory())
            words.add(w.getKeyword());
        return words;
    }

    /** Logged in, searches WORD, then opens a screen that lists it in the history. */
    static Fn_NomalActivity withHistory(String phone, String word) throws Exception {
        RoboUtil.login(phone);
        // The first screen only makes the search; the history shows on the second screen opened
        // below.
        search(open(8, ""), word);
        until(() -> serverHistory().contains(word));
        Fn_NomalActivity a = open(8, "");
        // Exactly one history row holds because every caller logs in with a fresh phone number
        // before searching one word.
        until(() -> count(a, HISTORY) == 1);
        return a;
    }


    @Test
    public void searchesTypedTextOpensResultAndGoesBack() throws Exception {
        RoboUtil.login("13900060201");
        // a keyword handed over by the article screen only fills the box
        Fn_NomalActivity a = open(8, "高铁");
        // Five hot words are loaded, and the handed-over keyword has only filled the box: no
        // results show yet.
        until(() -> count(a, HOT) == 5);
        assertEquals("人工智能", text(row(a, HOT, 0), R.id.text_search_word));
        assertEquals(View.GONE, shows(a, R.id.swipeToLoadLayout));
        search(a, null);
        until(() -> count(a, RESULTS) == 5);
        assertEquals(View.VISIBLE, shows(a, R.id.swipeToLoadLayout));
        assertEquals(View.GONE, shows(a, R.id.search_word_layout));
        // The search has reached the server history, as its first entry.
        assertEquals("高铁", serverHistory().get(0));
        assertEquals("1036", opens(a, RESULTS, 0));
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchesTappedHistoryWordAndLoadsMore() throws Exception {
        Fn_NomalActivity a = withHistory("13900060202", "新");
        row(a, HISTORY, 0).performClick();
        assertEquals("新", box(a));
        until(() -> count(a, RESULTS) == 10);
        RecyclerView rv = a.findViewById(RESULTS);
        rv.scrollBy(0, 100000);
        // Scrolling to the bottom fetches the second page, which adds 8 rows to the first 10,
        // giving 18.
        until(() -> count(a, RESULTS) == 18);
        // page 2 of 2 was the last: no further load
        rv.scrollBy(0, 100000);
        // The condition never holds, so this just waits 500 ms for any further load.
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(18, count(a, RESULTS));
    }

    @Test
    public void deletesSearchHistory() throws Exception {
        Fn_NomalActivity a = withHistory("13900060203", "芯片");
        a.findViewById(R.id.delete_search_history).performClick();
        // Deleting asks for confirmation in a dialog before anything is removed.
        assertEquals("确认删除全部历史记录？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> shows(a, R.id.layout_search_history) == View.GONE);
        assertEquals(0, count(a, HISTORY));
        // Confirming clears the history on the server as well as on screen.
        assertEquals(0, serverHistory().size());
    }

    @Test
    public void emptyBoxNoResultFailureRetryAndLongWords() throws Exception {
        RoboUtil.server();
        Fn_NomalActivity a = open(8, "");
        until(() -> count(a, HOT) == 5);
        // an empty box says so, from the keyboard and from the button
        search(a, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion shows that the button, too, produces the toast.
        ShadowToast.reset();
        a.findViewById(R.id.cancel_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // no results (typed text, the search button): the word panel with the no-result line
        ((EditText) a.findViewById(R.id.edit_search)).setText("无此词");
        RoboUtil.idleFor(10);
        a.findViewById(R.id.cancel_search).performClick();
        // A search with no results keeps the word panel with its no-result line and hides the
        // result list.
        until(() -> shows(a, R.id.text_no_history) == View.VISIBLE);
        assertEquals(View.VISIBLE, shows(a, R.id.search_word_layout));
        assertEquals(View.GONE, shows(a, R.id.swipeToLoadLayout));
        // a tapped hot word searches; a failed request shows the failure panel, whose tap repeats the search
        View failed = a.findViewById(R.id.ll_notada);
        try {
            RoboUtil.serverDown(true);
            row(a, HOT, 4).performClick();
            // Tapping a hot word puts it in the box before searching.
            assertEquals("足球", box(a));
            until(() -> failed.getVisibility() == View.VISIBLE);
            // The failure panel's text invites a tap to retry.
            assertEquals("网络不给力，点击重试", text(failed, R.id.tv_nodata));
        } finally {
            // The server is restored before the retry tap below, so the repeated search succeeds.
            RoboUtil.serverDown(false);
        }
        failed.performClick();
        until(() -> count(a, RESULTS) == 5);
        assertEquals(View.GONE, failed.getVisibility());
        // a word longer than five characters shows as four and "..."
        assertEquals("人工智能...", text(row(withHistory("13900060204", "人工智能翻译耳机"), HISTORY, 0), R.id.text_search_word));
    }
}
