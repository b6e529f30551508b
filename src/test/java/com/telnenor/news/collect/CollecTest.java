/*
 * Drives the favourites list of Fn_NomalActivity under Robolectric against the app's Retrofit API.
 * Its public static helpers open a list page by type and keyword, wait for conditions, read rows,
 * texts and ids, and step through edit-mode deletion; the history and search tests use them too.
 * The tests log in, seed favourites through the same call the article screen makes, then check
 * paging of 20 rows, reloading on return and on pull, deletes on the server or, when signed out,
 * only locally, and the empty panel's retry. The helpers assume R.id.swipe_target holds a
 * MultiTypeAdapter of NewsArticleBean.
 */
package com.telnenor.news.collect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;
import com.telnenor.news.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.function.BooleanSupplier;

/** Favourites (page type 4); the helpers serve the history and search tests too. */
@RunWith(RobolectricTestRunner.class)
public class CollecTest {

    /**
     * Returns an activity that setup() has already created, started and resumed. Tests that must
     * cycle its lifecycle call page instead, so they keep the controller.
     */
    public static Fn_NomalActivity open(int type, String keyword) {
        return page(type, keyword).get();
    }

    private static ActivityController<Fn_NomalActivity> page(int type, String keyword) {
        // The page type picks the list Fn_NomalActivity shows: 4 for favourites, 5 for history.
        // The keyword is passed as given.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, type);
        IntentUtils.putKeyword(i, keyword);
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup();
    }

    /** The user leaves the screen for another and comes back. */
    private static void leaveAndReturn(ActivityController<Fn_NomalActivity> page) {
        // Runs the lifecycle steps in the order Android uses when another screen covers this one
        // and then closes. The tests expect the resume to load page 1 again.
        page.pause().stop().restart().start().resume();
    }

    public static void until(BooleanSupplier done) throws Exception {
        // Fails the test if the condition is still false after 10 s of idling.
        assertTrue(RoboUtil.idleUntil(done, 10000));
    }

    public static int count(Activity a, int list) {
        // Counts adapter items, not laid-out views, so the count holds before layout has run.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** The row view at POS, once the list has laid out its rows. */
    public static View row(Activity a, int list, int pos) {
        // Idling first lets the RecyclerView lay out. findViewHolderForAdapterPosition returns
        // null for a position that is not laid out, so asking for a row off screen throws here.
        RoboUtil.idleFor(50);
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static List<String> ids(List<?> articles) {
        List<String> ids = new ArrayList<>();
        // Appending "" turns whatever getArticleId returns into a string, so ids compare the same
        // way whether the field is a number or text.
        for (Object o : articles) ids.add(((NewsArticleBean) o).getArticleId() + "");
        return ids;
    }

    public static List<String> shown(Activity a) {
        return ids(((MultiTypeAdapter) ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter()).getItems());
    }

    /** The article the row at POS opens. */
    public static String opens(Activity a, int list, int pos) {
        row(a, list, pos).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The started intent must carry fragment type 1; its news id is the result.
        assertEquals(1, IntentUtils.getFragmentType(next));
        return IntentUtils.getNewsId(next);
    }

    /** Edit mode, tap ROWS, delete: the dialog asks QUESTION and is confirmed. */
    public static void delete(Activity a, String question, int... rows) {
        // The top-right button toggles edit mode. While edit mode is on, a row tap selects the row
        // instead of opening it.
        a.findViewById(R.id.tv_top_right).performClick();
        for (int r : rows) row(a, R.id.swipe_target, r).performClick();
        RoboUtil.idleFor(50);
        a.findViewById(R.id.bt_bottom).performClick();
        // The question is read from the latest dialog's decor view, so this fails if no dialog was
        // shown.
        assertEquals(question, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** Favours as the article screen does (article/favor, logged in). */
    static void favour(int... ids) {
        // toBlocking().first() waits for each reply, so the favourites exist on the server, in the
        // given order, before a page opens.
        for (int id : ids)
            RetrofitClient.getApiService().updateFavorStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                    LoadDataPostJsonObject.getInstance().GetStringToList("articleId", "favorStatus"), id + "", "1")).toBlocking().first();
    }

    static List<String> serverFavours() {
        // One page of up to 100 items, which is more than any test seeds, so all of the server's
        // favourites are read.
        return ids(RetrofitClient.getApiService().getCollectList(100, 1).toBlocking().first().getData().getData());
    }

    @Test
    public void listsFavouritesRefreshesAndLoadsMore() throws Exception {
        RoboUtil.login("13900060001");
        // 22 favourites give a full first page of 20 and a second page of 2.
        for (int id = 1001; id <= 1022; id++) favour(id);
        ActivityController<Fn_NomalActivity> page = page(4, "");
        Fn_NomalActivity a = page.get();
        until(() -> count(a, R.id.swipe_target) == 20);
        assertEquals("编辑", text(a.getWindow().getDecorView(), R.id.tv_top_right));
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        // Scrolling far past the end reaches the last row and starts load-more.
        rv.scrollBy(0, 100000);
        until(() -> count(a, R.id.swipe_target) == 22);
        // nextCursor 0 switched load-more off
        rv.scrollBy(0, 100000);
        // A condition that never holds makes this a plain 500 ms idle, long enough for a third
        // page to arrive if one had been asked for; the result is ignored on purpose.
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(22, count(a, R.id.swipe_target));
        // back on the screen: page 1 again, and the next page still loads
        leaveAndReturn(page);
        until(() -> count(a, R.id.swipe_target) == 20);
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        until(() -> count(a, R.id.swipe_target) == 22);
        // a pull loads page 1 again
        favour(1030);
        ((PullToRefreshRecyclerView) a.findViewById(R.id.PullToRefreshRecyclerView)).autoRefresh();
        until(() -> count(a, R.id.swipe_target) == 20);
        // 1030 was favoured last, and the newest favourite heads page 1.
        assertEquals("1030", shown(a).get(0));
    }

    @Test
    public void deletesSelectedFavouritesOnServer() throws Exception {
        RoboUtil.login("13900060002");
        favour(1001, 1002, 1003);
        ActivityController<Fn_NomalActivity> page = page(4, "");
        Fn_NomalActivity a = page.get();
        until(() -> count(a, R.id.swipe_target) == 3);
        // Rows 0 and 2 are the outer two of three, so 1002, the middle id, is left whichever way
        // the list is ordered.
        delete(a, "确认删除收藏记录？", 0, 2);
        // The row leaves the list at once; the server's reply is waited for below through its
        // toast.
        assertEquals(Arrays.asList("1002"), shown(a));
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("1002"), serverFavours());
        // the last one removed on another screen: back here, none is listed
        RetrofitClient.getApiService().updateFavorStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("articleId", "favorStatus"), "1002", "0")).toBlocking().first();
        leaveAndReturn(page);
        until(() -> count(a, R.id.swipe_target) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_notada).getVisibility());
    }

    @Test
    public void emptyRetrySelectionOpenAndLocalDelete() throws Exception {
        RoboUtil.server();
        // logged out the server refuses the list: no-data panel; its tap reloads
        Fn_NomalActivity a = open(4, "");
        View noData = a.findViewById(R.id.ll_notada), edit = a.findViewById(R.id.tv_top_right);
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("暂无收藏，点击刷新", text(noData, R.id.tv_nodata));
        assertEquals(View.GONE, edit.getVisibility());
        RoboUtil.login("13900060003");
        favour(1005, 1006);
        noData.performClick();
        until(() -> count(a, R.id.swipe_target) == 2);
        assertEquals(View.GONE, noData.getVisibility());
        // nothing selected (a selection ends with edit mode): no dialog
        edit.performClick();
        row(a, R.id.swipe_target, 0).performClick();
        edit.performClick();
        edit.performClick();
        int dialogs = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.bt_bottom).performClick();
        assertEquals("请选择一条记录", ShadowToast.getTextOfLatestToast());
        // The shown-dialog count is unchanged, so no confirm dialog was opened.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // outside edit mode a tap opens the article and marks it read
        edit.performClick();
        // Row 1 is 1005: it was favoured before 1006, and the newest is listed first.
        assertEquals("1005", opens(a, R.id.swipe_target, 1));
        assertTrue(ReadRecordStore.getInstance().contains("1005"));
        // signed out meanwhile: the delete is local only
        ThemeManager.getInstance().setLoggedIn(false);
        // The rows leave the screen and the empty state shows, but the server still lists both,
        // newest first.
        delete(a, "确认删除收藏记录？", 0, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(Arrays.asList("1006", "1005"), serverFavours());
    }
}
