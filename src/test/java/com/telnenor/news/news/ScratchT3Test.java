package com.telnenor.news.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.bean.newlist.NewsArticleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchT3Test {
    static void p(Object o){ System.out.println("DBG "+o); }
    static Fn_NomalActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 1);
        IntentUtils.putArticleId(i, id);
        return Robolectric.buildActivity(Fn_NomalActivity.class, i).setup().get();
    }
    static String t(Fn_NomalActivity a, int id){ return ((TextView)a.findViewById(id)).getText().toString(); }
    static NewsArticleBean srv(String id){ return RetrofitClient.getApiService().getArticle(id).toBlocking().first().getData(); }
    @Test
    public void loggedIn() throws Exception {
        RoboUtil.login("13900031001");
        NewsArticleBean b0 = srv("1030"); NewsArticleBean b = b0;
        p("server before thumb="+b.getThumbCount()+" st="+b.getThumbStatus()+" fav="+b.getFavorStatus()+" share="+b.getShareCount());
        Fn_NomalActivity a = open("1030");
        android.webkit.WebView wv = a.findViewById(R.id.swipe_target);
        RoboUtil.idleUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null, 10000);
        p("zan="+t(a,R.id.tv_bottom_zan)+" share="+t(a,R.id.tv_bottom_share)+" bottom="+a.findViewById(R.id.ll_bottom).getVisibility());
        a.findViewById(R.id.rl_zan).performClick();
        RoboUtil.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        p("toast="+ShadowToast.getTextOfLatestToast()+" zan="+t(a,R.id.tv_bottom_zan));
        b = srv("1030");
        p("server after thumb="+b.getThumbCount()+" st="+b.getThumbStatus());
        RoboUtil.idleFor(100);
        a.findViewById(R.id.iv_bottom_coll).performClick();
        RoboUtil.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        p("toast="+ShadowToast.getTextOfLatestToast());
        p("server fav="+srv("1030").getFavorStatus());
        RoboUtil.idleFor(100);
        a.findViewById(R.id.rl_share).performClick();
        RoboUtil.idleUntil(() -> !t(a,R.id.tv_bottom_share).equals(b0.getShareCount()), 10000);
        p("share="+t(a,R.id.tv_bottom_share)+" server="+srv("1030").getShareCount());
        RoboUtil.idleFor(100);
        a.findViewById(R.id.rl_night).performClick();
        p("night tv="+t(a,R.id.tv_night)+" js="+shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, "about:blank");
        p("after finished js="+shadowOf(wv).getLastLoadedUrl());
        RoboUtil.idleFor(200);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://api.newsapp.example/news/1001.html");
        Intent n = shadowOf(a).getNextStartedActivity();
        p("link intent="+n.getExtras());
        Fn_NomalActivity l = Robolectric.buildActivity(Fn_NomalActivity.class, n).setup().get();
        android.webkit.WebView lw = l.findViewById(R.id.swipe_target);
        p("link vis="+lw.getVisibility()+" url="+shadowOf(lw).getLastLoadedUrl());
        Object js = shadowOf(wv).getJavascriptInterface("fk");
        java.lang.reflect.Method m = js.getClass().getDeclaredMethod("intoNews", String.class);
        m.setAccessible(true); m.invoke(js, "1002");
        RoboUtil.idleFor(100);
        n = shadowOf(a).getNextStartedActivity();
        p("intoNews intent="+n.getExtras()+" finishing="+a.isFinishing());
    }
    @Test
    public void missing() throws Exception {
        RoboUtil.server();
        Fn_NomalActivity a = open("99999");
        RoboUtil.idleUntil(() -> a.findViewById(R.id.web_reload).getVisibility()==View.VISIBLE, 10000);
        p("reload text="+t(a,R.id.tv_web_reload)+" toast="+ShadowToast.getTextOfLatestToast());
        RoboUtil.idleFor(2100);
        p("finishing="+a.isFinishing());
    }
    @Test
    public void secondLaunch() throws Exception {
        RoboUtil.server();
        ForkActivity main = Robolectric.buildActivity(ForkActivity.class).setup().get();
        LoadRecyclerView rv = main.findViewById(R.id.swipe_target);
        RoboUtil.idleUntil(() -> ((TextView)main.findViewById(R.id.tv_show)).getText().length()>0, 10000);
        p("first tip="+((TextView)main.findViewById(R.id.tv_show)).getText());
        ForkActivity main2 = Robolectric.buildActivity(ForkActivity.class).setup().get();
        LoadRecyclerView rv2 = main2.findViewById(R.id.swipe_target);
        p("second at once count="+(rv2==null?null:rv2.getAdapter().getItemCount())+" tip="+((TextView)main2.findViewById(R.id.tv_show)).getText());
        TextView tip2 = main2.findViewById(R.id.tv_show);
        RoboUtil.idleUntil(() -> tip2.getText().length()>0, 10000);
        p("second tip="+tip2.getText()+" count="+rv2.getAdapter().getItemCount());
    }
}
