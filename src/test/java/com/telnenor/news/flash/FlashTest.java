package com.telnenor.news.flash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.recycleview.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (Object o : ((MultiTypeAdapter) rv.getAdapter()).getItems()) ids.add(((NewsArticleBean) o).getArticleId());
        return ids;
    }

    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void explore2() throws Exception {
        RoboUtil.server();
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        RoboUtil.makeWindowVisible(main);
        main.findViewById(R.id.rb_flash).performClick();
        RoboUtil.idleFor(100);
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        View root = (View) rv.getParent().getParent();
        TextView tip = root.findViewById(R.id.tv_show);
        RoboUtil.idleUntil(() -> tip.getVisibility() == View.VISIBLE, 10000);
        rv.scrollToPosition(0);
        RoboUtil.idleFor(100);
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.rl_content_layout).performClick();
        RoboUtil.idleFor(100);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DBGT " + d + " " + ((TextView) d.findViewById(R.id.tv_flash_title)).getText() + " | " + ((TextView) d.findViewById(R.id.tv_flash_content)).getText());
        d.dismiss();
        RoboUtil.idleFor(1000);
        row.findViewById(R.id.rl_imageview_layout).performClick();
        RoboUtil.idleFor(100);
        android.app.Dialog p = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) p.findViewById(R.id.gyb_picshow_layout)).getChildAt(0);
        System.out.println("DBGP " + p + " n=" + vp.getAdapter().getCount() + " " + ((TextView) p.findViewById(R.id.content_pic_number)).getText() + " kids=" + vp.getChildCount());
        RoboUtil.makeWindowVisible(main);
        RoboUtil.idleFor(3000);
        View photo = vp.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        RoboUtil.idleFor(800);
        photo.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        RoboUtil.idleFor(500);
        System.out.println("DBGL showing=" + p.isShowing() + " panel=" + p.findViewById(R.id.ll_all).getVisibility());
        p.findViewById(R.id.tv_save).performClick();
        RoboUtil.idleFor(100);
        System.out.println("DBGS " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + java.util.Arrays.toString(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "forknewscache").list()));
        p.dismiss();
        RoboUtil.idleFor(500);
        View content = row.findViewById(R.id.rl_content_layout);
        content.performLongClick();
        RoboUtil.idleFor(200);
        android.widget.PopupWindow pw = shadowOf(main.getApplication()).getLatestPopupWindow();
        System.out.println("DBGW " + pw + " " + (pw == null ? null : pw.isShowing()));
        pw.getContentView().findViewById(R.id.tv_copy).performClick();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        System.out.println("DBGC " + cm.getText() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + pw.isShowing());
        content.performLongClick();
        RoboUtil.idleFor(200);
        pw.getContentView().findViewById(R.id.tv_share).performClick();
        RoboUtil.idleFor(2000);
    }

    @Test
    public void explore() throws Exception {
        RoboUtil.server();
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        RoboUtil.makeWindowVisible(main);
        main.findViewById(R.id.rb_flash).performClick();
        RoboUtil.idleFor(100);
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        TextView tip = main.findViewById(R.id.tv_show);
        RoboUtil.idleUntil(() -> tip.getVisibility() == View.VISIBLE, 10000);
        System.out.println("DBG1 " + tip.getText() + " " + ids(rv) + " canDown=" + rv.canScrollVertically(1) + " h=" + rv.getHeight());
        View pull = main.findViewById(R.id.swipeRefreshLayout);
        drag(pull, 400, 100);
        RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() > 20, 10000);
        System.out.println("DBG2 " + ids(rv));
        rv.scrollBy(0, 100000);
        RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() > 40, 10000);
        System.out.println("DBG3 " + ids(rv));
        rv.scrollToPosition(0);
        RoboUtil.idleFor(100);
        System.out.println("DBG3b up=" + rv.canScrollVertically(-1) + " pull=" + pull.getHeight()+" "+pull.getTop());
        drag(main.findViewById(R.id.swipeRefreshLayout), 100, 400);
        RoboUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 20, 10000);
        System.out.println("DBG4 " + tip.getText() + ids(rv));
        RoboUtil.screenshot(main, "flash1");
        System.out.println("DBG5 " + com.telnenor.news.network.retrofit.RetrofitClient.getApiService().getFlashList(20, 5045, 0, 1).toBlocking().first().getData().getLatestCount());
    }
}
