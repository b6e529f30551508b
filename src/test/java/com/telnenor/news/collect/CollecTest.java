package com.telnenor.news.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.newlist.ArticlePage;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.LoadDataPostJsonObject;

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
public class CollecTest {

    /** Favours the articles as the article screen does (article/favor with the logged-in token). */
    static void favour(String... ids) {
        for (String id : ids) {
            RetrofitClient.getApiService().updateFavorStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                    LoadDataPostJsonObject.getInstance().GetStringToList("articleId", "favorStatus"), id, "1"))
                    .toBlocking().first();
        }
    }

    static List<String> serverFavours() {
        List<String> ids = new ArrayList<>();
        for (NewsArticleBean a : RetrofitClient.getApiService().getCollectList(100, 1).toBlocking().first().getData().getData())
            ids.add(a.getArticleId() + "");
        return ids;
    }

    static Fn_NomalActivity open(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, type);
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
    }

    static RecyclerView list(Fn_NomalActivity a) {
        return a.findViewById(R.id.swipe_target);
    }

    /** Taps row POS once the list has laid out its rows (after notifyDataSetChanged). */
    static void tap(RecyclerView rv, int pos) {
        RoboUtil.idleFor(50);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void listsFavouritesAndLoadsMore() throws Exception {
        RoboUtil.login("13900060001");
        List<String> ids = new ArrayList<>();
        for (int i = 1001; i <= 1022; i++) ids.add(i + "");
        favour(ids.toArray(new String[0]));
        Fn_NomalActivity a = open(4);
        RecyclerView rv = list(a);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 20, 10000));
        TextView edit = a.findViewById(R.id.tv_top_right);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("编辑", edit.getText().toString());
        rv.scrollBy(0, 100000);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 22, 10000));
        // the last page (nextCursor 0) switched load-more off
        rv.scrollBy(0, 100000);
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(22, rv.getAdapter().getItemCount());
        // pull to refresh: page 1 again, with the newest favourite on top
        favour("1030");
        ((PullToRefreshRecyclerView) a.findViewById(R.id.PullToRefreshRecyclerView)).autoRefresh();
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 20, 10000));
        assertEquals("1030", ((NewsArticleBean) ((MultiTypeAdapter) rv.getAdapter()).getItem(0)).getArticleId() + "");
    }

    @Test
    public void deletesSelectedFavouritesOnServer() throws Exception {
        RoboUtil.login("13900060002");
        favour("1001", "1002", "1003");
        Fn_NomalActivity a = open(4);
        RecyclerView rv = list(a);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 10000));
        a.findViewById(R.id.tv_top_right).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_bottom).getVisibility());
        tap(rv, 0);
        tap(rv, 2);
        RoboUtil.idleFor(100);
        a.findViewById(R.id.bt_bottom).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认删除收藏记录？", ((TextView) d.findViewById(R.id.content)).getText().toString());
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(RoboUtil.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(java.util.Arrays.asList("1002"), serverFavours());
    }

    @Test
    public void emptyRetrySelectionOpenAndLocalDelete() throws Exception {
        RoboUtil.server();
        // logged out the server refuses the list: the no-data panel; after a login its tap loads the page
        Fn_NomalActivity a = open(4);
        RecyclerView rv = list(a);
        View noData = a.findViewById(R.id.ll_notada);
        RoboUtil.idleUntil(() -> false, 500);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("暂无收藏，点击刷新", ((TextView) a.findViewById(R.id.tv_nodata)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_top_right).getVisibility());
        RoboUtil.login("13900060003");
        favour("1005", "1006");
        noData.performClick();
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 2, 10000));
        assertEquals(View.GONE, noData.getVisibility());

        // delete with nothing selected; a selection does not outlive leaving edit mode
        View edit = a.findViewById(R.id.tv_top_right), delete = a.findViewById(R.id.bt_bottom);
        edit.performClick();
        tap(rv, 0);
        edit.performClick();
        edit.performClick();
        int dialogs = ShadowDialog.getShownDialogs().size();
        delete.performClick();
        assertEquals("请选择一条记录", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // outside edit mode a tap opens the article and marks it read
        edit.performClick();
        tap(rv, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(1, IntentUtils.getFragmentType(next));
        assertEquals("1005", IntentUtils.getNewsId(next));
        assertTrue(ReadRecordStore.getInstance().contains("1005"));

        // signed out meanwhile: the delete is local only
        ThemeManager.getInstance().setLoggedIn(false);
        edit.performClick();
        tap(rv, 0);
        tap(rv, 1);
        RoboUtil.idleFor(50);
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, edit.getVisibility());
        ThemeManager.getInstance().setLoggedIn(true);
        assertEquals(java.util.Arrays.asList("1006", "1005"), serverFavours());
    }
}
