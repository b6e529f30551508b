/*
 * Tests the news tab of the main screen by building ForkActivity and reading its RecyclerView, its
 * refresh tip and the toasts it shows. The main controller field is shared between the helpers and
 * tearDown, so every test must assign it before tearDown destroys it. Tests swap the server out,
 * delete the first-page cache file or replace RxJava's IO scheduler with a TestScheduler to make
 * the screen show the cache alone, the empty view or a failed load. tearDown resets the RxJava
 * hooks so a scheduler swap cannot leak into the next test.
 */
package com.telnenor.news.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.module.newslist.NewsListCache;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The news tab of the main screen (NewsListFragment in CenterFragment). */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    private ActivityController<ForkActivity> main;

    @After
    public void tearDown() {
        // Undoes any scheduler set through RxJavaHooks, so later tests run their requests on the
        // real IO scheduler again.
        RxJavaHooks.reset();
        main.pause().stop().destroy();
    }

    /** Starts the main screen and waits for the news tab's refresh tip. */
    RecyclerView start() throws Exception {
        RoboUtil.server();
        main = Robolectric.buildActivity(ForkActivity.class).setup();
        // The tip text stays empty until a refresh answer has arrived, so a non-empty tip marks
        // the end of the first load.
        RoboUtil.idleUntil(() -> tip().length() > 0, 10000);
        return list();
    }

    RecyclerView list() {
        return main.get().findViewById(R.id.swipe_target);
    }

    String tip() {
        return ((TextView) main.get().findViewById(R.id.tv_show)).getText().toString();
    }

    static NewsArticleBean row(RecyclerView rv, int pos) {
        // Assumes the row holds a NewsArticleBean; a row of any other item type would fail the
        // cast.
        return (NewsArticleBean) ((MultiTypeAdapter) rv.getAdapter()).getItem(pos);
    }

    static int titleColour(RecyclerView rv, int pos) {
        // The idle lets a pending rebind run before the holder is read; a row that is not laid out
        // has no holder and fails with a null pointer.
        RoboUtil.idleFor(50);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void refreshesFromTheServerAndLoadsOlderPagesUntilTheLast() throws Exception {
        RecyclerView rv = start();
        assertEquals("为您推荐了20条新闻", tip());
        assertEquals(20, rv.getAdapter().getItemCount());
        // A scroll far past the end reaches the bottom and starts a load-more.
        rv.scrollBy(0, 100000);
        assertTrue(RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 40, 10000));
        // The appended page is older: its first ID is numerically smaller than the last ID of the
        // first page.
        assertTrue(Long.parseLong(row(rv, 20).getArticleId()) < Long.parseLong(row(rv, 19).getArticleId()));
        // nextCursor is 0 now: the bottom asks no more
        rv.scrollBy(0, 100000);
        RoboUtil.idleFor(1000);
        assertEquals(40, rv.getAdapter().getItemCount());
        Set<Integer> types = new HashSet<>();
        // Collects the distinct view types over all 40 rows; three must occur.
        for (int i = 0; i < 40; i++) types.add(rv.getAdapter().getItemViewType(i));
        assertEquals(3, types.size());
    }

    @Test
    public void aTapOpensTheArticleScreenWithThatIdAndTheRowTurnsRead() throws Exception {
        RecyclerView rv = start();
        int unread = titleColour(rv, 1);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(1, IntentUtils.getFragmentType(next));
        assertEquals(row(rv, 1).getArticleId(), IntentUtils.getNewsId(next));
        // Pausing and resuming rebinds the list, which is when the tapped row takes the read
        // colour.
        main.pause().resume();
        assertEquals(main.get().getResources().getColor(R.color.list_title_txt_color_push), titleColour(rv, 1));
        // Only the tapped row changes; its neighbour keeps the unread colour read before the tap.
        assertEquals(unread, titleColour(rv, 2));
    }

    @Test
    public void aSecondStartShowsTheCachedPageAtOnceThenSaysNothingNew() throws Exception {
        RecyclerView first = start();
        String top = row(first, 0).getArticleId();
        // Destroyed here because a second setup needs its own controller; the cache written by the
        // first start stays behind.
        main.pause().stop().destroy();
        // hold the refresh request: what shows now comes from the cache alone
        TestScheduler io = new TestScheduler();
        // Every request scheduled on the IO scheduler now waits in the TestScheduler until
        // triggerActions runs it.
        RxJavaHooks.setOnIOScheduler(s -> io);
        main = Robolectric.buildActivity(ForkActivity.class).setup();
        assertEquals(20, list().getAdapter().getItemCount());
        assertEquals(top, row(list(), 0).getArticleId());
        // The tip is still empty because no refresh answer has come yet.
        assertEquals("", tip());
        // the newest cursor was kept, so the server has nothing newer
        io.triggerActions();
        assertTrue(RoboUtil.idleUntil(() -> tip().length() > 0, 10000));
        assertEquals("暂无最新新闻", tip());
        // A refresh with nothing newer keeps the cached 20 rows.
        assertEquals(20, list().getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownTheCachedPageStaysWhenScrolledToItsEnd() throws Exception {
        String top = row(start(), 0).getArticleId();
        main.pause().stop().destroy();
        RoboUtil.serverDown(true);
        try {
            ShadowToast.reset();
            main = Robolectric.buildActivity(ForkActivity.class).setup();
            // The failed refresh ends with the network toast while the cached page stays shown.
            assertTrue(RoboUtil.idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // Cleared because the load-more failure below shows the same text, and the old toast
            // would satisfy the wait at once.
            ShadowToast.reset();
            list().scrollBy(0, 100000); // no answer yet, so no cursor: load-more asks from the start
            assertTrue(RoboUtil.idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // A failed load-more neither adds nor removes rows.
            assertEquals(20, list().getAdapter().getItemCount());
            assertEquals(top, row(list(), 0).getArticleId());
        } finally {
            RoboUtil.serverDown(false);
        }
    }

    @Test
    public void theMainScreenRecoloursTheListAndDropsAnArticleReportedGone() throws Exception {
        RecyclerView rv = start();
        int day = titleColour(rv, 0);
        ThemeManager.getInstance().setNightMode(true);
        EventBus.getDefault().post(new EventMessage("EVENT_NIGHT"));
        // The title colour follows ThemeManager only once an EVENT_NIGHT message has been handled.
        assertEquals(main.get().getResources().getColor(R.color.list_item_small_title_color_night), titleColour(rv, 0));
        assertNotEquals(day, titleColour(rv, 0));
        ThemeManager.getInstance().setNightMode(false); // set elsewhere: closing the drawer repaints the list
        EventBus.getDefault().post(new EventMessage("CLOSE_POP"));
        // CLOSE_POP repaints from ThemeManager's current mode, restoring the colour read in day
        // mode.
        assertEquals(day, titleColour(rv, 0));
        String gone = row(rv, 3).getArticleId();
        EventBus.getDefault().post(new EventMessage("EVENT_NEWS", gone));
        // EVENT_NEWS carries the ID of the article reported gone; its row is removed, leaving 20 -
        // 1 = 19.
        assertEquals(19, rv.getAdapter().getItemCount());
        for (int i = 0; i < 19; i++) assertFalse(gone.equals(row(rv, i).getArticleId()));
    }

    @Test
    public void theEmptyViewRetriesAndAPullAsksForWhatIsNewer() throws Exception {
        // Deleting the cached first page leaves nothing to show while the server is down.
        new File(NewsListCache.cacheDirectory + NewsListCache.firstPageKey).delete();
        RoboUtil.serverDown(true);
        try {
            main = Robolectric.buildActivity(ForkActivity.class).setup();
            View pull = (View) list().getParent(), empty = ((View) pull.getParent()).findViewById(R.id.ll_notada);
            // The wait ends once the pull layout's first child has become GONE.
            assertTrue(RoboUtil.idleUntil(() -> ((ViewGroup) pull).getChildAt(0).getVisibility() == View.GONE, 10000));
            assertEquals(View.VISIBLE, empty.getVisibility());
            RoboUtil.serverDown(false);
            // The server is back before the tap, so the retry on the empty view succeeds.
            empty.performClick();
            assertTrue(RoboUtil.idleUntil(() -> list().getAdapter().getItemCount() == 20, 10000));
            assertEquals("为您推荐了20条新闻", tip());
            assertNotEquals(View.VISIBLE, empty.getVisibility());
            float h = pull.getHeight();
            long t = SystemClock.uptimeMillis();
            // The drag starts at 20% of the pull layout's height.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * 0.2f, 0));
            for (int i = 1; i <= 5; i++)
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, h * (0.2f + 0.12f * i), 0));
            // Releasing at 80% ends a pull long enough to start a refresh.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, h * 0.8f, 0));
            // The pull asks only for newer articles; there are none, so the tip changes and the
            // row count stays at 20.
            assertTrue(RoboUtil.idleUntil(() -> "暂无最新新闻".equals(tip()), 10000));
            assertEquals(20, list().getAdapter().getItemCount());
        } finally {
            RoboUtil.serverDown(false);
        }
    }
}
