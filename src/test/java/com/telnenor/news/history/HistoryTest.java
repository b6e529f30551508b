package com.telnenor.news.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.module.newscontent.ArticleCache;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ReadRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Reads the articles as the article screen does (article/detail, with the token when logged in). */
    static NewsArticleBean read(int id) {
        return RetrofitClient.getApiService().getArticle(id + "").toBlocking().first().getData();
    }

    static Fn_NomalActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 5);
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
    }

    static List<String> shown(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (Object o : ((MultiTypeAdapter) rv.getAdapter()).getItems()) ids.add(((NewsArticleBean) o).getArticleId() + "");
        return ids;
    }

    static void tap(RecyclerView rv, int pos) {
        RoboUtil.idleFor(50);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Edit mode, select rows, delete and confirm. */
    static void delete(Fn_NomalActivity a, int... rows) {
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        a.findViewById(R.id.tv_top_right).performClick();
        for (int row : rows) tap(rv, row);
        RoboUtil.idleFor(50);
        a.findViewById(R.id.bt_bottom).performClick();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("确认删除历史记录？", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void loggedInListsServerHistoryAndMore() throws Exception {
        RoboUtil.login("13900060101");
        for (int id = 1001; id <= 1022; id++) read(id);
        Fn_NomalActivity a = open();
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 20, 10000));
        assertEquals("1022", shown(rv).get(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_top_right).getVisibility());
        rv.scrollBy(0, 100000);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 22, 10000));
        assertEquals("1001", shown(rv).get(21));
    }

    @Test
    public void loggedInDeleteRemovesFromServer() throws Exception {
        RoboUtil.login("13900060102");
        read(1010);
        read(1011);
        read(1012);
        Fn_NomalActivity a = open();
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 10000));
        delete(a, 0, 2);
        assertEquals(Arrays.asList("1011"), shown(rv));
        assertTrue(RoboUtil.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        List<String> server = new ArrayList<>();
        for (NewsArticleBean b : RetrofitClient.getApiService().loadHistory(20, 1).toBlocking().first().getData().getData())
            server.add(b.getArticleId() + "");
        assertEquals(Arrays.asList("1011"), server);
    }

    @Test
    public void loggedOutListsReadRecordsAndDeletesLocally() throws Exception {
        RoboUtil.server();
        for (int id : new int[] {1020, 1021, 1022}) {
            ArticleCache.getInstance().save(id + "", read(id));
            ReadRecordStore.getInstance().setRead(id + "", true);
        }
        Fn_NomalActivity a = open();
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 10000));
        assertTrue(shown(rv).containsAll(Arrays.asList("1020", "1021", "1022")));
        String gone = shown(rv).get(0);
        delete(a, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ReadRecordStore.getInstance().contains(gone));
        assertFalse(ArticleCache.getInstance().hasArticle(gone));
        Fn_NomalActivity again = open();
        RecyclerView rv2 = again.findViewById(R.id.swipe_target);
        assertTrue(RoboUtil.idleUntil(() -> rv2.getAdapter().getItemCount() == 2, 10000));
        assertFalse(shown(rv2).contains(gone));
    }

    @Test
    public void emptyNothingSelectedAndOpen() throws Exception {
        RoboUtil.server();
        // no read records: the empty page shows the no-data panel
        Fn_NomalActivity a = open();
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_notada).getVisibility());
        assertEquals("暂无历史记录，点击刷新", ((TextView) a.findViewById(R.id.tv_nodata)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_top_right).getVisibility());
        // a record read meanwhile: the panel's tap retries
        ReadRecordStore.getInstance().setRead("1030", true);
        a.findViewById(R.id.ll_notada).performClick();
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 1, 10000));
        // delete with nothing selected only says so
        a.findViewById(R.id.tv_top_right).performClick();
        int dialogs = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.bt_bottom).performClick();
        assertEquals("请选择一条记录", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // outside edit mode a row opens its article
        a.findViewById(R.id.tv_top_right).performClick();
        tap(rv, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(1, IntentUtils.getFragmentType(next));
        assertEquals("1030", IntentUtils.getNewsId(next));
    }
}
