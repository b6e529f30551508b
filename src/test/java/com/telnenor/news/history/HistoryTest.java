/*
 * Checks the reading-history page, type 5 of Fn_NomalActivity, with CollecTest's static helpers.
 * Logged in, the history comes from the server and is filled by fetching articles through the same
 * call the article screen makes. The newest read comes first, pages hold 20, and deletes reach the
 * server. Logged out, the list comes from articles saved in ArticleCache and marked in
 * ReadRecordStore, and a delete removes the entry from both stores.
 */
package com.telnenor.news.history;

import static com.telnenor.news.collect.CollecTest.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.module.newscontent.ArticleCache;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;
import com.telnenor.news.utils.ReadRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Reading history (page type 5). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Reads as the article screen does (article/detail, with the token when logged in). */
    static NewsArticleBean read(int id) {
        // The fetch itself records the read on the server for the logged-in user; the article is
        // returned so the logged-out test can put it in the cache.
        return RetrofitClient.getApiService().getArticle(id + "").toBlocking().first().getData();
    }

    @Test
    public void loggedInListsServerHistoryMoreOpenAndBack() throws Exception {
        RoboUtil.login("13900060101");
        // 22 reads: page 1 shows 20, newest first, and load-more adds the other 2.
        for (int id = 1001; id <= 1022; id++) read(id);
        Fn_NomalActivity a = open(5, "");
        until(() -> count(a, R.id.swipe_target) == 20);
        // Row 0 is 1022, the article read last.
        assertEquals("1022", opens(a, R.id.swipe_target, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_top_right).getVisibility());
        ((RecyclerView) a.findViewById(R.id.swipe_target)).scrollBy(0, 100000);
        until(() -> count(a, R.id.swipe_target) == 22);
        // Position 21, the last of 22, is the article read first.
        assertEquals("1001", shown(a).get(21));
        // a pull loads page 1 again, the newest read first
        read(1030);
        ((PullToRefreshRecyclerView) a.findViewById(R.id.PullToRefreshRecyclerView)).autoRefresh();
        until(() -> count(a, R.id.swipe_target) == 20);
        assertEquals("1030", shown(a).get(0));
        a.findViewById(R.id.iv_top_left).performClick();
        // The top-left button finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedInDeleteRemovesFromServer() throws Exception {
        RoboUtil.login("13900060102");
        read(1010);
        read(1011);
        read(1012);
        Fn_NomalActivity a = open(5, "");
        until(() -> count(a, R.id.swipe_target) == 3);
        // Rows 0 and 2 are the outer two of three, so 1011, the middle id, is left.
        delete(a, "确认删除历史记录？", 0, 2);
        assertEquals(Arrays.asList("1011"), shown(a));
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("1011"), ids(RetrofitClient.getApiService().loadHistory(20, 1).toBlocking().first().getData().getData()));
        // the last one deleted too: edit mode ends, so a row listed later opens on a tap
        row(a, R.id.swipe_target, 0).performClick();
        a.findViewById(R.id.bt_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Reset, so the toast waited for is the second delete's, not the first's.
        ShadowToast.reset();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        read(1013);
        // The empty panel's tap reloads, and the new load finds 1013.
        a.findViewById(R.id.ll_notada).performClick();
        until(() -> count(a, R.id.swipe_target) == 1);
        // The hidden selection mark shows edit mode ended with the last delete.
        assertEquals(View.GONE, row(a, R.id.swipe_target, 0).findViewById(R.id.iv_select).getVisibility());
        assertEquals("1013", opens(a, R.id.swipe_target, 0));
    }

    @Test
    public void loggedOutListsReadRecordsAndDeletesLocally() throws Exception {
        RoboUtil.server();
        // no read records: the no-data panel, whose tap loads again
        Fn_NomalActivity a = open(5, "");
        View noData = a.findViewById(R.id.ll_notada);
        // A condition that never holds makes this a plain 500 ms idle for the local load to
        // finish.
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("暂无历史记录，点击刷新", text(noData, R.id.tv_nodata));
        for (int id : new int[] {1020, 1021, 1022}) {
            // Logged out, the list is built from local stores, so the article is cached and its
            // read mark set.
            ArticleCache.getInstance().save(id + "", read(id));
            ReadRecordStore.getInstance().setRead(id + "", true);
        }
        noData.performClick();
        until(() -> count(a, R.id.swipe_target) == 3);
        assertTrue(shown(a).containsAll(Arrays.asList("1020", "1021", "1022")));
        // Whatever sits at row 0 is deleted, so the test does not depend on the local order.
        String gone = shown(a).get(0);
        delete(a, "确认删除历史记录？", 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ReadRecordStore.getInstance().contains(gone));
        assertFalse(ArticleCache.getInstance().hasArticle(gone));
        // A fresh page reads the stores again, so the deleted entry must not come back.
        Fn_NomalActivity again = open(5, "");
        until(() -> count(again, R.id.swipe_target) == 2);
        assertFalse(shown(again).contains(gone));
    }
}
