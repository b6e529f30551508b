/*
 * Shows the main news list. On first display it fills the list from the cached first page, then
 * starts a pull-to-refresh that asks the presenter for news newer than the latest mark. Pull-down
 * and end-of-list events go through onRefresh and onLoadMore, which share the isLoading flag so
 * that only one request runs at a time. Results come back in onRefreshed and onLoadedMore, which
 * keep the page bean whose latest, oldest and cursor values drive the next request. Row taps open
 * the article and mark it read; taps on the empty-state view retry the refresh.
 */
package com.telnenor.news.module.newslist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.BaseAttachable;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.bean.newlist.NewsListBean;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.module.newslist.adapter.BigImageItemAdapter;
import com.telnenor.news.module.newslist.adapter.NoImageItemAdapter;
import com.telnenor.news.module.newslist.adapter.SmallImageItemAdapter;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;
import com.telnenor.news.utils.AutoHideHelper;
import com.telnenor.news.utils.ArticleTypes;
import com.telnenor.news.utils.CacheStore;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.MessageCounterStore;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.view.ThemeHelper;

import java.util.List;

public class NewsListFragment extends Fork_BaseFm implements View.OnClickListener, BaseAttachable,
        NewsListContract.NewsListView, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {


    private MultiTypeAdapter adapter;
    /**
     * The last non-null page bean from either result method; it stays null until the first
     * response with a bean, and until then requests fall back to cached or zero marks.
     */
    private NewsListBean newsListBean;
    private Context mContext;

    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;

    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    private NewsListContract.Presenter presenter;

    /**
     * Time in milliseconds of the last accepted row tap, used to drop taps that come within one
     * second.
     */
    private long lastClickTime = 0;

    /**
     * Set when a refresh or load-more request starts and cleared in both result methods, so a pull
     * made while a request is pending only ends the animation.
     */
    private boolean isLoading = false;

    public LinearLayout ll_nodata;

    public TextView tv_nodata;

    @BindView(R.id.tv_show)
    public TextView tv_show;

    private ThemeHelper themeHelper;

    private AutoHideHelper tipHelper;

    /**
     * latest holds the mark sent with the most recent refresh request.
     */
    private long oldest,latest;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // mContext must be set before initViews, which builds the layout managers, adapter and
        // theme helper from it.
        mContext = getHostActivity();
        initViews();
        // Runs after initViews, so the refresh listener and presenter are already in place.
        startRefresh();
    }


    @Override
    public void setPresenter(NewsListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((NewsListContract.Presenter) presenter);
    }

    @Override
    public void initViews() {
        tipHelper = new AutoHideHelper();
        // The presenter is created here with this fragment as its view; attachPresenter can
        // replace it later.
        setPresenter(new NewsListPresenter(this, getHostActivity()));
        themeHelper = ThemeHelper.getInstance(mContext);

        // Found by hand rather than bound like the other views, and it must exist before the cache
        // check below, which may show it.
        ll_nodata = (LinearLayout) findViewById(R.id.ll_notada);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setText(Html.fromHtml(getString(R.string.flash_no_data_info)+"点击屏幕重新加载"));


        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);

        // Replaced by the vertical layout manager set two steps later.
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager0);
        mRecyclerView.setLoadMore(true);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager1);

        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        // Reads the first page saved by cacheNewsList. If nothing usable was cached, the empty
        // view shows until a refresh succeeds.
        List<NewsArticleBean> cachedNewsList = JSON.parseArray(NewsListCache.readString(NewsListCache.firstPageKey), NewsArticleBean.class);
        if (adapter != null && cachedNewsList != null && cachedNewsList.size() > 0) {
            adapter.appendItems(cachedNewsList);
            adapter.notifyDataSetChanged();
        } else {
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also assigns the adapter field, which registerItemTypes checks before registering.
     */
    public MultiTypeAdapter createAdapter() {
        adapter = new MultiTypeAdapter(mContext);
        registerItemTypes();
        return adapter;
    }


    /**
     * Maps the article type codes "2", "3" and "1" to the small-image, no-image and big-image row
     * delegates, each given this fragment, which handles row taps in onClick.
     */
    private void registerItemTypes() {
        if (adapter != null) {
            adapter.registerDelegate(ArticleTypes.getViewType("2"), new SmallImageItemAdapter(getHostActivity(), this, true));
            adapter.registerDelegate(ArticleTypes.getViewType("3"), new NoImageItemAdapter(getHostActivity(), this, true));
            adapter.registerDelegate(ArticleTypes.getViewType("1"), new BigImageItemAdapter(getHostActivity(), this, true));
        }
    }


    @Override
    public void onRefresh() {
        // Only a pull that actually starts a request resets the news counter to 0 and posts the
        // event; a pull during loading just stops the animation.
        if (!isLoading) {
            isLoading = true;
            MessageCounterStore.getInstance().setCount(MessageCounterStore.KEY_NEWS_COUNT, 0);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));

            requestRefresh();
        }else {
            finishRefreshing();
        }
    }


    private void requestRefresh() {
        if (presenter != null) {
            // Uses the mark from the last page bean. Before any response it falls back to the
            // value cached under newsLatestKey, for example "1700" gives 1700, or to 0 when none
            // is stored.
            if(newsListBean!=null){
                latest=newsListBean.getLatest();
            }else {
                latest=0l;
                if(!TextUtils.isEmpty(CacheStore.getInstance().getString(CacheStore.getInstance().newsLatestKey))){
                    latest=Long.parseLong(CacheStore.getInstance().getString(CacheStore.getInstance().newsLatestKey));
                }
            }
            // Oldest 0 with cursor 1 asks for the newest page above the latest mark.
            presenter.requestLatest(0,latest,1);
        }
    }


    private void requestLoadMore() {
        if (presenter != null) {
            // Before any bean arrives, both oldest and cursor are sent as 0.
            presenter.requestOlder(newsListBean == null ? 0 : newsListBean.getOldest(),0,newsListBean == null ? 0 : newsListBean.getNextCursor());
        }
    }

    @OnClick({R.id.ll_notada,R.id.tv_nodata})
    @Override
    public void onClick(View v) {
        // The empty-state layout and its text share the retry path; any other view reaching here
        // is treated as a tapped row.
        switch (v.getId()) {
            case R.id.ll_notada:
            case R.id.tv_nodata:
                showLoadingDialog();
                // Retry reads only the cached mark, not the page bean, and leaves isLoading
                // untouched.
                long latest= !TextUtils.isEmpty(CacheStore.getInstance().getString(CacheStore.getInstance().newsLatestKey))?Long.parseLong(CacheStore.getInstance().getString(CacheStore.getInstance().newsLatestKey)):0;
                presenter.requestLatest(0,latest,1);
                break;
            default:
                // A tap within 1000 ms of the last accepted one is dropped, so a quick double tap
                // opens the article once.
                if (System.currentTimeMillis() - this.lastClickTime < 1000)
                    break;
                this.lastClickTime = System.currentTimeMillis();
                // A view reaching here without the position tag makes this unboxing cast throw.
                int openPosition = (int) v.getTag(R.id.listview_tp_first_index);
                NewsArticleBean articleBean = (NewsArticleBean) adapter
                        .getItem(openPosition);
                if (articleBean != null) {
                    openArticle(articleBean);
                    // Read state is keyed by the article id turned into a string.
                    ReadRecordStore.getInstance().setRead(articleBean.getArticleId()+"", true);
                }
                break;
        }
    }


    @Override
    public void onRefreshed(NewsListBean bean, List<NewsArticleBean> list, String errorMsg) {
        // Both result methods clear the dialog, the indicators and the flag first, so the screen
        // resets even when the request failed.
        dismissLoadingDialog();
        finishRefreshing();
        isLoading = false;
        // A null bean keeps the previous one, so the next request still uses its marks.
        if (bean != null){
            newsListBean = bean;
        }
        if (bean != null && list != null && list.size() > 0) {
            ll_nodata.setVisibility(View.INVISIBLE);
            cacheNewsList(list);
            // A page of more than 10 items replaces the list, while a smaller page is added after
            // what is already shown; for example, 12 items show alone, but 5 are appended.
            if (list.size() > 10)
                adapter.clear();
            adapter.appendItems(list);
            adapter.notifyDataSetChanged();

            // Shows the count of new items for 4 seconds, or a no-new-news tip when the count is 0
            // or less.
            if (newsListBean.getLatestCount() !=0 && newsListBean.getLatestCount()>0) {
                tv_show.setText( "为您推荐了" + newsListBean.getLatestCount() + "条新闻");
                tv_show.setVisibility(View.VISIBLE);
                tipHelper.hideDelayed(tv_show,4000);
            }else {
                tv_show.setText( "暂无最新新闻");
                tv_show.setVisibility(View.VISIBLE);
                tipHelper.hideDelayed(tv_show,4000);
            }

        } else {
            // With nothing on screen, the empty view appears instead of a toast; the error is
            // toasted only when items are already shown.
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_nodata.setVisibility(View.VISIBLE);
            }
            if ((adapter.getItems() != null && adapter.getItems().size() > 0) && !TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToast(errorMsg);
            }
        }
    }


    @Override
    public void onLoadedMore(NewsListBean bean, List<NewsArticleBean> list, String errorMsg) {
        dismissLoadingDialog();
        finishRefreshing();
        isLoading = false;

        if (bean != null){
            newsListBean = bean;
        }

        // Load-more results are always appended and never replace the list.
        if (bean != null && list != null && list.size() > 0) {
            adapter.appendItems(list);
            adapter.notifyDataSetChanged();
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToast(errorMsg);
            }
        }
    }

    /**
     * Only refresh results are cached, so the file holds the latest refreshed page.
     */
    public void cacheNewsList(List<NewsArticleBean> list) {
        NewsListCache.saveString(NewsListCache.firstPageKey,JSON.toJSONString(list));
    }


    public void openArticle(NewsArticleBean newsArticle) {
        Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        IntentUtils.putArticleId(intent, ""+newsArticle.getArticleId());
        startActivity(intent);
        IntentUtils.applyEnterTransition(getHostActivity());
    }


    /**
     * Rows take the new colors by being rebound; the null checks cover calls made before the views
     * exist.
     */
    @Override
    public void applyNightTheme() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (pullToRefreshRecyclerView != null && mRecyclerView != null) {
            pullToRefreshRecyclerView.setBackgroundResource(R.color.flash_list_bg_night);
        }
        if (themeHelper != null) {
            themeHelper.setBackgroundRes(ll_nodata,R.color.setting_bg_night);
            themeHelper.setTextColorRes(tv_nodata,R.color.setting_item_text_night);
        }
    }

    @Override
    public void applyDayTheme() {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        if (pullToRefreshRecyclerView != null && mRecyclerView != null) {
            pullToRefreshRecyclerView.setBackgroundResource(R.color.flash_list_bg_day);
        }
        if (themeHelper != null) {
            themeHelper.setBackgroundRes(ll_nodata,R.color.white);
            themeHelper.setTextColorRes(tv_nodata,R.color.news_content_bottom_text_day);
        }
    }

    /**
     * Stops at the first row whose id matches, and does nothing for a null id or before the
     * adapter exists.
     */
    public void removeArticle(String articleId) {
        if(articleId==null||adapter==null){
            return;
        }
        for(int i=0;i<adapter.getItems().size();i++){
            if(articleId.equals(((NewsArticleBean) adapter.getItems().get(i)).getArticleId())){
                adapter.removeItem(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        return;
    }

    /**
     * Also called from onResume, so the current mode is applied each time the fragment comes back.
     */
    public void applyTheme() {
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the presenter cleared, requestRefresh and requestLoadMore send nothing.
        presenter = null;
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators, whichever one is running.
     */
    private void finishRefreshing() {
        pullToRefreshRecyclerView.finishRefresh();
        mRecyclerView.finishLoadMore();
    }

    public void startRefresh() {
        pullToRefreshRecyclerView.autoRefresh();
    }

    @Override
    public void onLoadMore() {
        // A next cursor of 0 after a page means no older pages, so the footer closes without a
        // request; before any bean arrives, load-more still requests with cursor 0.
        if (newsListBean != null && newsListBean.getNextCursor()==0) {
            finishRefreshing();
        } else if (!isLoading && adapter != null) {
            isLoading = true;
            requestLoadMore();
        } else {
            finishRefreshing();
        }
    }

    /**
     * Scrolls to the first item before starting the refresh.
     */
    public void scrollToTopAndRefresh() {
        mRecyclerView.scrollToItem(0);
        startRefresh();
    }


}
