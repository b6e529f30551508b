/*
 * Exercises the flash tab of ForkActivity under Robolectric. Each test opens the main screen,
 * switches to the tab and reads the tab's RecyclerView, whose adapter is a MultiTypeAdapter of
 * NewsArticleBean. Expected content is fetched directly through the same Retrofit API, so
 * assertions compare the screen with what the server returns for the same cursor. The tests cover
 * page order on pull and scroll, the tip and the unread dot, the text and image dialogs, saving a
 * picture, the long-press popup's copy and share, row layout, the empty view's retry while the
 * server is down, and starting from the cache.
 */
package com.telnenor.news.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.dialog.FlashTextDialog;
import com.telnenor.news.dialog.ImagePreviewDialog;
import com.telnenor.news.module.newslist.NewsListCache;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.utils.DensityUtil;
import com.telnenor.news.utils.MessageCounterStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The flash tab of the main screen (CenterFragment, rb_flash) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    /**
     * main, tab and list are set by openFlashTab and read by every helper, so each test must call
     * it first.
     */
    private ForkActivity main;
    private View tab;
    private RecyclerView list;

    /** Opens the main screen on its flash tab; with `answered`, waits for the server's answer (the tip). */
    private void openFlashTab(boolean answered) throws Exception {
        RoboUtil.server();
        main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        RoboUtil.makeWindowVisible(main);
        main.findViewById(R.id.rb_flash).performClick();
        list = main.findViewById(R.id.recyclerView);
        // The tab's root sits two parents above the RecyclerView. The tip, the pull layout and the
        // empty view are looked up from it, so those lookups stay within this tab.
        tab = (View) list.getParent().getParent();
        if (answered) {
            // The tip only shows once an answer has arrived. Without this wait, the list could
            // still hold cached or no items.
            assertTrue(RoboUtil.idleUntil(() -> tip().getVisibility() == View.VISIBLE, 10000));
        }
    }

    private TextView tip() {
        return tab.findViewById(R.id.tv_show);
    }

    private List<String> shown() {
        List<String> ids = new ArrayList<>();
        for (Object o : ((MultiTypeAdapter) list.getAdapter()).getItems()) ids.add(((NewsArticleBean) o).getArticleId());
        return ids;
    }

    private NewsArticleBean item(int pos) {
        return (NewsArticleBean) ((MultiTypeAdapter) list.getAdapter()).getItem(pos);
    }

    /** The row at POS, scrolled into view. */
    private View row(int pos) {
        // Scrolling first, then idling, makes sure a holder exists; a row below the fold would
        // otherwise give null.
        list.scrollToPosition(pos);
        RoboUtil.idleFor(50);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The server's flash page older than OLDEST (0: the newest), oldest first. */
    static List<NewsArticleBean> serverPage(long oldest, int cursor) {
        // Pages hold 20 items. Passing 0 as the oldest id asks for the newest page; otherwise the
        // id of the oldest item already shown is passed, and the cursor here counts pages 1, 2, 3.
        return RetrofitClient.getApiService().getFlashList(20, 0, oldest, cursor).toBlocking().first().getData().getData();
    }

    static List<String> ids(List<NewsArticleBean> page) {
        List<String> ids = new ArrayList<>();
        for (NewsArticleBean a : page) ids.add(a.getArticleId());
        return ids;
    }

    /** A finger drag on the pull layout, from FROM to TO (fractions of its height). */
    private void drag(float from, float to) {
        View pull = tab.findViewById(R.id.swipeRefreshLayout);
        float h = pull.getHeight();
        long t = SystemClock.uptimeMillis();
        // Down at x 100, y = h × from. Five moves 16 ms apart follow a straight line; for 0.8 to
        // 0.2 they fall at 0.68, 0.56, 0.44, 0.32 and 0.2 of the height. The up comes at 100 ms.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * from, 0));
        for (int i = 1; i <= 5; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, h * (from + (to - from) * i / 5), 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, h * to, 0));
    }


    @Test
    public void refreshAndLoadMoreShowTheServersItemsInTheFragmentsOrder() throws Exception {
        RoboUtil.server();
        List<NewsArticleBean> p1 = serverPage(0, 1);
        // A page lists oldest first, so the id of each page's item 0 is the bound for the next,
        // older page.
        List<NewsArticleBean> p2 = serverPage(Long.parseLong(p1.get(0).getArticleId()), 2);
        List<NewsArticleBean> p3 = serverPage(Long.parseLong(p2.get(0).getArticleId()), 3);
        // A count of 3 turns the unread dot on, so the test can see the refresh clear it.
        MessageCounterStore.getInstance().setCount(MessageCounterStore.KEY_FLASH_COUNT, 3);
        openFlashTab(true);
        assertEquals(ids(p1), shown());
        // The list opens at the bottom, on position 19, the last of 20 rows, where the newest item
        // is.
        assertEquals(19, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition()); // on the newest
        assertEquals("为您推荐了20条新闻", tip().getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_point).getVisibility());
        // The tip hides after about 4 s; the extra 100 ms is margin.
        RoboUtil.idleFor(4100);
        assertEquals(View.GONE, tip().getVisibility());

        drag(0.8f, 0.2f); // pull up at the bottom: older items go on top
        // 40 rows: p2's 20 placed before p1's 20.
        assertTrue(RoboUtil.idleUntil(() -> shown().size() == 40, 10000));
        List<String> expected = ids(p2);
        expected.addAll(ids(p1));
        assertEquals(expected, shown());
        RoboUtil.idleFor(50);
        // Position 19 is p2's last and newest item; checking its title shows the rows render the
        // new items, not just the adapter.
        assertEquals(p2.get(19).getArticleTitle(), ((TextView) list.findViewHolderForAdapterPosition(19).itemView
                .findViewById(R.id.flash_tv)).getText().toString());

        list.scrollBy(0, 100000); // scrolling to the end loads more too
        // The third page adds only 5 items, placed in front, giving 45.
        assertTrue(RoboUtil.idleUntil(() -> shown().size() == 45, 10000));
        expected.addAll(0, ids(p3));
        assertEquals(expected, shown());
        // Ids are numeric and rise strictly from top to bottom, so the merged list has neither
        // duplicates nor items out of order.
        for (int i = 1; i < expected.size(); i++) // in time order
            assertTrue(Long.parseLong(expected.get(i - 1)) < Long.parseLong(expected.get(i)));

        list.scrollBy(0, -100000);
        drag(0.2f, 0.8f); // pull down at the top: the newest page replaces the list
        // A refresh replaces the list rather than adding to it, so the size drops back to 20.
        assertTrue(RoboUtil.idleUntil(() -> shown().size() == 20, 10000));
        assertEquals(ids(p1), shown());
        assertEquals("暂无最新新闻", tip().getText().toString());
        // The refresh clears the flash counter, and the unread dot hides with it.
        assertEquals(0, MessageCounterStore.getInstance().getCount(MessageCounterStore.KEY_FLASH_COUNT));
        assertEquals(View.GONE, main.findViewById(R.id.view_point).getVisibility());
    }

    @Test
    public void aTapOnTheTextShowsTheItemInTheTextDialog() throws Exception {
        openFlashTab(true);
        row(2).findViewById(R.id.rl_content_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof FlashTextDialog && d.isShowing());
        assertEquals(item(2).getArticleTitle(), ((TextView) d.findViewById(R.id.tv_flash_title)).getText().toString());
        assertEquals(item(2).getContent(), ((TextView) d.findViewById(R.id.tv_flash_content)).getText().toString());
    }

    @Test
    public void theImagePreviewOpensOnTheItemsImagesAndSaveWritesTheShownPicture() throws Exception {
        openFlashTab(true);
        int pos = 0;
        while (item(pos).getImagesArr() == null || item(pos).getImagesArr().size() != 3) pos++;
        row(pos).findViewById(R.id.rl_imageview_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ImagePreviewDialog && d.isShowing());
        // The pager is the first child of the picture container.
        ViewPager pager = (ViewPager) ((ViewGroup) d.findViewById(R.id.gyb_picshow_layout)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) d.findViewById(R.id.content_pic_number)).getText().toString());
        RoboUtil.idleFor(100); // the pages start loading once laid out; all share the progress bar
        assertTrue(RoboUtil.idleUntil(() -> d.findViewById(R.id.home_progress).getVisibility() == View.GONE, 20000));

        // The widths 64 and 80 tell the two pictures apart; the height 48, checked inside
        // saveByLongPress, tells a server picture from the placeholder.
        assertEquals(64, saveByLongPress(d).getWidth()); // the first picture, the one shown
        pager.setCurrentItem(1);
        RoboUtil.idleFor(100); // the third page is built and loads now
        assertTrue(RoboUtil.idleUntil(() -> d.findViewById(R.id.home_progress).getVisibility() == View.GONE, 20000));
        assertEquals("2/3", ((TextView) d.findViewById(R.id.content_pic_number)).getText().toString());
        // After moving to page 1, the third page loads last, yet the save must still write the
        // picture on screen, which is 80 wide.
        assertEquals(80, saveByLongPress(d).getWidth()); // the second picture, not the one loaded last
    }

    /** A long press on the picture, then 保存到相册: the picture written to the gallery folder. */
    private static Bitmap saveByLongPress(Dialog d) {
        View screen = d.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // A press held for 1000 ms of looper time at (100, 300) makes a long press; the up that
        // follows must not close the dialog.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        RoboUtil.idleFor(1000);
        screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 300, 0));
        RoboUtil.idleFor(500);
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_all).getVisibility());

        // Reset, so the toast read next is the one the save raised.
        ShadowToast.reset();
        d.findViewById(R.id.tv_save).performClick();
        assertEquals("保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, d.findViewById(R.id.ll_all).getVisibility());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "forknewscache").listFiles();
        // The path that sorts last is taken as the picture just saved.
        java.util.Arrays.sort(saved);
        Bitmap picture = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        assertEquals(48, picture.getHeight()); // the server's picture, not the placeholder
        return picture;
    }

    @Test
    public void copyInTheLongPressPopupPutsTheContentOnTheClipboard() throws Exception {
        openFlashTab(true);
        // Rendering for 400 ms lets the slide-in finish before any on-screen position is measured.
        RoboUtil.render(main, 400); // the tab has slid in
        View text = row(1).findViewById(R.id.rl_content_layout);
        text.performLongClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        int[] at = new int[2];
        text.getLocationOnScreen(at); // the popup stands by the pressed text, right of its middle
        // Expected x of the popup's root: the text's left edge on screen, plus half its width,
        // plus 30 sp in pixels.
        assertEquals(at[0] + text.getWidth() / 2 + DensityUtil.spToPx(main, 30),
                ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).x);
        popup.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(item(1).getContent(), clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copy also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void shareInTheLongPressPopupReportsTheReadToTheServer() throws Exception {
        openFlashTab(true);
        String id = item(2).getArticleId();
        // pvShow is read from position 2 of the server's newest page, the same item as row 2 as
        // long as nothing newer arrives; the id check at the end confirms it.
        int before = Integer.parseInt(serverPage(0, 1).get(2).getPvShow());
        row(2).findViewById(R.id.rl_imageview_layout).performLongClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
        // Polls the server until the count has risen by exactly one.
        assertTrue(RoboUtil.idleUntil(() -> Integer.parseInt(serverPage(0, 1).get(2).getPvShow()) == before + 1, 10000));
        assertEquals(id, serverPage(0, 1).get(2).getArticleId());
    }

    @Test
    public void rowsShowTheirBlocksAndATapBesideThemOpensNothing() throws Exception {
        openFlashTab(true);
        for (int pos = 0; pos < 6; pos++) {
            View row = row(pos);
            List<String> images = item(pos).getImagesArr();
            // A null image list counts as no images.
            int n = images == null ? 0 : images.size();
            // With no images the image block hides; with more than one, ll_more shows and the size
            // text gives the count; with exactly one, the block shows but the size text is empty.
            assertEquals(n == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.rl_imageview_layout).getVisibility());
            assertEquals(n > 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_more).getVisibility());
            assertEquals(n > 1 ? "共" + n + "张" : "", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
            assertEquals(item(pos).getPublishTimeDura(), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        }
        Dialog before = ShadowDialog.getLatestDialog();
        row(0).performClick();
        // The latest dialog is the same object, so a tap on the row outside its blocks opened
        // nothing.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theEmptyViewRetriesAndAFailureKeepsTheShownItems() throws Exception {
        // Deleting the flash cache file (key prefix plus "_") makes the tab start with nothing, so
        // the empty view can appear.
        new File(NewsListCache.cacheDirectory + NewsListCache.flashNewsKeyPrefix + "_").delete();
        RoboUtil.serverDown(true);
        try {
            openFlashTab(false);
            View empty = tab.findViewById(R.id.ll_notada);
            assertTrue(RoboUtil.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
            // A further 500 ms shows the empty view stays after the failure has been handled.
            RoboUtil.idleFor(500);
            assertEquals(View.VISIBLE, empty.getVisibility()); // the failure keeps it
            assertEquals(0, shown().size());

            RoboUtil.serverDown(false);
            empty.performClick();
            // The retry shows a loading dialog, which must close once the 20 items are listed.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertTrue(RoboUtil.idleUntil(() -> shown().size() == 20, 10000));
            assertEquals(View.GONE, empty.getVisibility());
            assertFalse(loading.isShowing());

            List<String> listed = shown();
            RoboUtil.serverDown(true);
            ShadowToast.reset();
            drag(0.8f, 0.2f); // load more fails
            assertTrue(RoboUtil.idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()), 10000));
            ShadowToast.reset();
            list.scrollBy(0, -100000);
            drag(0.2f, 0.8f); // refresh fails
            assertTrue(RoboUtil.idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // Neither failed load changed the listed items.
            assertEquals(listed, shown());
        } finally {
            // In finally, so a failing assertion still brings the server back up for later tests.
            RoboUtil.serverDown(false);
        }
    }

    @Test
    public void theTabStartsFromItsCacheAndAsksForWhatIsNewerThanTheKeptCursor() throws Exception {
        openFlashTab(true);
        List<String> first = shown();
        // Finishing the first screen leaves what it listed in the cache that the second open
        // reads.
        main.finish();
        RoboUtil.serverDown(true);
        try {
            openFlashTab(false);
            assertEquals(first, shown()); // the cached items, while the server can't be reached
            RoboUtil.idleFor(500);
            ShadowToast.reset();
            list.scrollBy(0, 100000); // no answer yet, so no cursor: load-more asks from the start
            assertTrue(RoboUtil.idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(first, shown());
            RoboUtil.serverDown(false);
            list.scrollBy(0, -100000);
            drag(0.2f, 0.8f);
            assertTrue(RoboUtil.idleUntil(() -> tip().getVisibility() == View.VISIBLE, 10000));
            assertEquals("暂无最新新闻", tip().getText().toString()); // nothing newer than the kept cursor
            assertEquals(first, shown());
        } finally {
            RoboUtil.serverDown(false);
        }
    }
}
