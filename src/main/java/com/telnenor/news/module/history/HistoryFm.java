/*
 * Shows browsing history as a paged list that can be refreshed, extended by scrolling, and edited
 * to delete records. onViewReady builds the views and a multi-type adapter, then asks the
 * presenter for page 1. Each page comes back through showPage, which replaces the list on page 1
 * and appends otherwise, and a next cursor of 0 ends paging. The top-right text's tag, "0" or "1",
 * holds the edit state that onClick reads to toggle item delegates and to choose between selecting
 * and opening a row. Confirmed deletes go to the presenter when logged in, and to local stores
 * otherwise.
 */
package com.telnenor.news.module.history;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.BaseAttachable;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.newlist.ArticlePage;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.dialog.ConfirmDialog;
import com.telnenor.news.dialog.ConfirmListener;
import com.telnenor.news.module.newscontent.ArticleCache;
import com.telnenor.news.module.newslist.adapter.NoImageItemAdapter;
import com.telnenor.news.module.newslist.adapter.SmallImageItemAdapter;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;
import com.telnenor.news.utils.AutoHideHelper;
import com.telnenor.news.utils.ArticleTypes;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.view.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史
 */

public class HistoryFm extends Fork_BaseFm implements View.OnClickListener, BaseAttachable, HistoryContract.HistoryView, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    /**
     * Holds NewsArticleBean items under three view types, registered in registerViewTypes; built
     * in init, so most methods need init to have run.
     */
    public MultiTypeAdapter adapter;
    @BindView(R.id.tv_top_right)
    public TextView tv_compile;
    @BindView(R.id.bt_bottom)
    public Button bt_bottom;
    private AutoHideHelper adManager;
    private HistoryContract.Presenter presenter;
    /**
     * Set by onRefresh and onLoadMore before a request and cleared in showPage, so a pull or
     * scroll while a request is pending only ends its spinner.
     */
    private boolean loading = false;
    /**
     * Keeps the last non-null page; onLoadMore reads its next cursor, and leaving edit mode reads
     * it to decide on the no-more footer.
     */
    private ArticlePage articlePage;//文章页数据
    private ThemeHelper themeSetter;
    private LinearLayout ll_nodata;
    private TextView tv_nodata;
    /**
     * Comma-joined ids of selected rows with a trailing comma, rebuilt on each bottom-button
     * press; e.g. ids 7 and 9 give "7,9,".
     */
    private String selectedIds = "";
    /**
     * Rows kept after a delete; they become the adapter's list only when the user confirms.
     */
    private List<NewsArticleBean> unselectedList = new ArrayList<>();

    @Override
    public void attachPresenter(Object o) {
        // Called from the HistoryPresenter constructor; the cast throws ClassCastException for any
        // other object.
        setPresenter((HistoryContract.Presenter) o);
    }

    @Override
    public String getTitle() {
        return getString(R.string.history);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.collec_layout;
    }

    /**
     * init must run first, because showPage uses the adapter and views it sets up. The presenter
     * must already be bound through attachPresenter.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        init();
        presenter.loadPage(1);
    }

    /*
     * 文件描述：初始化
     */
    @Override
    public void init() {
        adManager = new AutoHideHelper();
        themeSetter = ThemeHelper.getInstance(mContext);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_notada);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.history_no_data_info);
        // The empty view starts visible; showPage hides it once a page brings items.
        ll_nodata.setVisibility(View.VISIBLE);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // Load-more stays on until a page reports next cursor 0, and onRefresh turns it back on.
        mRecyclerView.setLoadMore(true);
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        // Tag "0" means not editing; the tv_top_right click flips it to "1" and back.
        tv_compile.setTag("0");
        tv_compile.setText(R.string.news_title_compile);
        tv_compile.setOnClickListener(this);
        setClickListeners(rootView, R.id.iv_top_left);
    }


    @Override
    public void showPage(ArticlePage currentArticlePage, String err) {
        // The dialog and both spinners are ended first, whatever the result.
        dismissLoadingDialog();
        finishLoading();
        // A null page keeps the previous articlePage, so the next load-more still uses the last
        // good cursor.
        if (currentArticlePage != null) {
            this.articlePage = currentArticlePage;
        }
        loading = false;
        // 如文章页数据为空则为报错
        if (currentArticlePage == null) {
            // With nothing on screen the empty view is shown, since there is nothing to keep.
            if (adapter.getItems() == null || (adapter.getItems().size() == 0)) {
                ll_nodata.setVisibility(View.VISIBLE);
            }
            // 若历史数据不为0，则提示用户
            if (adapter.getItems() != null && adapter.getItems().size() > 0 && !TextUtils.isEmpty(err)) {
                ToastUtils.showToast(err);
            }
        } else {
            // 如果是刷新的话则把原来数据清空，重新装载，否则追加数据（列表页）
            if (currentArticlePage.getPageNo() == 1) {
                adapter.clear();
            }
            // Appending after the clear means page 1 replaces the list and later pages extend it.
            adapter.appendItems(currentArticlePage.getData());
            // The edit toggle only appears when there are rows to edit.
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                tv_compile.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            } else {
                tv_compile.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // Next cursor 0 marks the last page: load-more stops, and the footer shows only above
            // five rows, e.g. 6 rows show it and 5 do not.
            if (currentArticlePage.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null && adapter.getItems().size() > 5) {
                    mRecyclerView.showNoMoreData();
                }
            }
        }
    }

    @Override
    public void onDeleteResult(boolean result) {
        // Both toasts are fixed strings.
        if (result) {
            ToastUtils.showToast("\u5220\u9664\u6210\u529f");
            // The confirm callback has already replaced the list with the kept rows, so size 0
            // means every record went; edit mode is then left for all three delegates and the
            // screen falls back to the empty view.
            if (adapter.getItems().size() == 0) {
                tv_compile.setTag("0");
                tv_compile.setText(R.string.news_title_compile);
                adapter.getDelegate(ArticleTypes.getViewType("3")).setEditMode(false);
                adapter.getDelegate(ArticleTypes.getViewType("1")).setEditMode(false);
                adapter.getDelegate(ArticleTypes.getViewType("2")).setEditMode(false);
                tv_compile.setVisibility(View.GONE);
                bt_bottom.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showToast("\u5220\u9664\u5931\u8d25");
        }
    }

    /**
     * 生成适配器
     *
     * @return 适配器
     */
    private MultiTypeAdapter createAdapter() {
        // The field is set before registering because registerViewTypes reads adapter and does
        // nothing while it is null.
        adapter = new MultiTypeAdapter(mContext);
        registerViewTypes();
        return adapter;
    }

    /**
     * 向适配器中注册新闻条目视图
     */
    private void registerViewTypes() {
        // Types "1" and "2" share the small-image delegate and "3" uses the no-image one; each
        // gets this fragment, and onClick looks up the three by the same view types.
        if (adapter != null) {
            // 小图
            adapter.registerDelegate(ArticleTypes.getViewType("1"),
                    new SmallImageItemAdapter(getActivity(), this));
            adapter.registerDelegate(ArticleTypes.getViewType("2"),
                    new SmallImageItemAdapter(getActivity(), this));
            adapter.registerDelegate(ArticleTypes.getViewType("3"),
                    new NoImageItemAdapter(getActivity(), this));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh re-enables load-more, which the last page may have turned off, and restarts at
        // page 1.
        if (!loading) {
            loading = true;
            mRecyclerView.setLoadMore(true);
            presenter.loadPage(1);
        } else {
            finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading && adapter != null) {
            loading = true;
            // Before any page has arrived, cursor 0 is requested.
            presenter.loadPage(articlePage != null ? articlePage.getNextCursor() : 0);
        } else {
            finishLoading();
        }
    }

    public void setPresenter(HistoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /*
     * 文件描述：取消加载状态
     */
    public void finishLoading() {
        // Called on every page result and whenever a refresh or load-more is refused while
        // loading.
        pullToRefreshRecyclerView.finishRefresh();
        mRecyclerView.finishLoadMore();
    }

    /***
     * 夜间模式转换
     */
    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        if (adapter != null) {
            // notifyDataSetChanged rebinds every visible row after the theme switch.
            adapter.notifyDataSetChanged();
        }

        if (pullToRefreshRecyclerView != null && mRecyclerView != null) {

            pullToRefreshRecyclerView.setBackgroundResource(R.color.list_color_night);
            pullToRefreshRecyclerView.applyNightTheme();
            mRecyclerView.applyNightTheme();
        }

        // themeSetter and the empty-view widgets are set in init, so this needs init to have run;
        // the same holds for applyDayTheme.
        themeSetter.setBackgroundRes(ll_nodata, R.color.setting_bg_night);
        themeSetter.setTextColorRes(tv_nodata, R.color.setting_item_text_night);
    }

    /***
     * 日间模式转换
     */
    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (pullToRefreshRecyclerView != null && mRecyclerView != null) {

            pullToRefreshRecyclerView.setBackgroundResource(R.color.list_color_day);
            pullToRefreshRecyclerView.applyDayTheme();
            mRecyclerView.applyDayTheme();

        }
        themeSetter.setBackgroundRes(ll_nodata, R.color.white);
        themeSetter.setTextColorRes(tv_nodata, R.color.news_content_bottom_text_day);
    }

    /*
     * 文件描述：夜间模式
     */
    public void applyTheme() {
        // Follows ThemeManager's night flag; onResume calls this, so returning to the screen
        // matches the current mode.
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

    /*
     * 文件描述：打开文章
     */
    public void openArticle(NewsArticleBean article) {
        // Opens the article screen with page type 1 and the article id as text.
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        IntentUtils.putArticleId(intent, article.getArticleId() + "");
        startActivity(intent);
        IntentUtils.applyEnterTransition(getActivity());
    }


    @Override
    @OnClick({R.id.bt_bottom, R.id.ll_notada, R.id.tv_nodata})
    public void onClick(View v) {
        // One handler serves the back arrow, edit toggle, bottom delete button, empty view and
        // list rows; rows are told apart by a position tag checked after the switch.
        switch (v.getId()) {
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.applyExitAnimation(getActivity());
                break;

            case R.id.tv_top_right:
                // Entering edit mode hides the no-more footer. Leaving it clears every selection
                // and brings the footer back under the same last-page and more-than-five rule as
                // showPage.
                if ("0".equals(tv_compile.getTag())) {
                    tv_compile.setTag("1");
                    tv_compile.setText(R.string.news_title_cancel);
                    adapter.getDelegate(ArticleTypes.getViewType("3")).setEditMode(true);
                    adapter.getDelegate(ArticleTypes.getViewType("1")).setEditMode(true);
                    adapter.getDelegate(ArticleTypes.getViewType("2")).setEditMode(true);
                    bt_bottom.setVisibility(View.VISIBLE);
                    mRecyclerView.hideNoMoreData();
                } else {
                    tv_compile.setTag("0");
                    tv_compile.setText(R.string.news_title_compile);
                    adapter.getDelegate(ArticleTypes.getViewType("3")).setEditMode(false);
                    adapter.getDelegate(ArticleTypes.getViewType("1")).setEditMode(false);
                    adapter.getDelegate(ArticleTypes.getViewType("2")).setEditMode(false);
                    bt_bottom.setVisibility(View.GONE);
                    if (adapter.getItems() != null) {
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            ((NewsArticleBean) adapter.getItems().get(i)).setSelect(false);
                        }
                    }
                    if (articlePage != null && articlePage.getNextCursor() == 0 && adapter.getItems() != null && adapter.getItems().size() > 5) {
                        mRecyclerView.showNoMoreData();
                    }
                }
                adapter.notifyDataSetChanged();

                break;

            case R.id.ll_notada:
            case R.id.tv_nodata:
                // Retrying from the empty view bypasses the loading flag and shows a dialog that
                // showPage dismisses.
                showLoadingDialog();
                presenter.loadPage(1);
                break;
            case R.id.bt_bottom:
                if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                    return;
                }
                List<NewsArticleBean> list = adapter.getItems();
                unselectedList = new ArrayList<>();
                selectedIds = "";
                // One pass splits rows into selected ids and kept rows; e.g. rows 7 (selected), 8,
                // 9 (selected) give "7,9," and a kept list holding 8.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        selectedIds = selectedIds + list.get(i).getArticleId() + ",";
                    } else {
                        unselectedList.add(list.get(i));
                    }
                }
                // With nothing selected, a fixed toast shows and no dialog opens.
                if (TextUtils.isEmpty(selectedIds)) {
                    ToastUtils.showToast("\u8bf7\u9009\u62e9\u4e00\u6761\u8bb0\u5f55");
                    return;
                }
                ConfirmDialog.show(mContext, "\u786e\u8ba4\u5220\u9664\u5386\u53f2\u8bb0\u5f55\uff1f", new ConfirmListener() {
                    @Override
                    public void confirm() {
                        // The kept rows replace the list before any delete result arrives.
                        adapter.setItems(unselectedList);
                        if (ThemeManager.getInstance().isLoggedIn()) {
                            // The trailing comma is cut, so "7,9," is sent as "7,9".
                            if (!TextUtils.isEmpty(selectedIds))
                                presenter.deleteArticles(selectedIds.substring(0, selectedIds.length() - 1));
                        } else {
                            // When logged out, split drops the trailing empty piece, so each id
                            // gets its cached article cleared and its read mark unset; success is
                            // then reported directly.
                            for (String s : selectedIds.split(",")) {
                                ArticleCache.getInstance().save(s, null);
                                ReadRecordStore.getInstance().setRead(s, false);
                            }
                            onDeleteResult(true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            default:
                break;
        }
        // Row views carry their adapter position under listview_tp_first_index. With tag "1" a tap
        // toggles the row's selection, otherwise it opens the article.
        if (v.getTag(R.id.listview_tp_first_index) != null) {
            int index = (int) v.getTag(R.id.listview_tp_first_index);

            NewsArticleBean article = (NewsArticleBean) adapter.getItem(index);
            if (article != null) {
                if ("1".equals(tv_compile.getTag())) {
                    article.setSelect(!article.isSelect());
                    adapter.notifyDataSetChanged();
                } else {
                    openArticle(article);
                    ReadRecordStore.getInstance().setRead(article.getArticleId() + "", true);//点击历史记录,标记已读
                }
            }
        }
    }

}
