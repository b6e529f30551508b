/*
 * Shows the user's collected articles in a pull-to-refresh, load-more list and lets the user
 * delete selected ones. Refresh, resume and taps on the empty view ask the presenter for page 1.
 * Load-more asks for the next cursor of the last page received. The presenter answers through
 * showArticles and showDeleteResult. The tag on tv_compile ("0" normal, "1" edit) switches the
 * three item delegates into edit mode, where row taps toggle selection instead of opening the
 * article. A delete drops the selected rows locally on confirm, and then calls the presenter only
 * when ThemeManager reports a login.
 */
package com.telnenor.news.module.collect;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class CollecFm extends Fork_BaseFm implements View.OnClickListener , BaseAttachable,
        CollecContract.CollecView, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener{

    /**
     * Set through setPresenter or attachPresenter. onResume, onRefresh and onClick call it without
     * a null check, so it must be attached before the fragment resumes.
     */
    private CollecContract.Presenter presenter;
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.bt_bottom)
    public Button bt_bottom;
    public MultiTypeAdapter adapter;
    /**
     * Set to true before each refresh or load-more request and reset in showArticles. While it is
     * true, another refresh or load-more only closes the indicators.
     */
    private boolean isLoading = false;
    private LinearLayout ll_nodata;
    private TextView tv_nodata;
    private ImageView iv_nodata;
    /**
     * Last non-null page received. A failed load keeps the previous page, so load-more retries the
     * same cursor. A next cursor of 0 marks the last page.
     */
    private ArticlePage articlePage;
    private AutoHideHelper dataHelper;
    /**
     * Comma-joined ids with a trailing comma. For example, selected ids 7 and 9 give "7,9,", and
     * the comma is stripped before sending.
     */
    private String selectedIds = "";
    /** The rows that were not selected, that is, the list that remains after a delete. */
    private List<NewsArticleBean> remainingArticles = new ArrayList<>();
    @BindView(R.id.tv_top_right)
    public TextView tv_compile;
    private ThemeHelper themeHelper;//主题管理类

    @Override
    public void attachPresenter(Object presenter) {
        // The cast throws ClassCastException if anything other than a CollecContract.Presenter is
        // attached.
        setPresenter((CollecContract.Presenter) presenter);
    }

    @Override
    public String getTitle() {
        return getString(R.string.collec);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.collec_layout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        init();
    }

    @Override
    public void init() {
        // Runs from onViewReady. Every view, the adapter and themeHelper are created here, so the
        // theme methods and click handling depend on it having run.
        dataHelper = new AutoHideHelper();
        themeHelper = ThemeHelper.getInstance(mContext);//主题管理类

        ll_nodata = (LinearLayout) findViewById(R.id.ll_notada);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.collec_no_data_info);//默认提示信息
        // The empty layout stays visible until a page with at least one item arrives.
        ll_nodata.setVisibility(View.VISIBLE);//显示无数据布局

        // onClick and showDeleteResult read this tag to tell normal mode ("0") from edit mode
        // ("1").
        tv_compile.setTag("0");//默认状态-删除按钮隐藏

        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadMore(true);
        // createAdapter assigns the adapter field itself and registers the item delegates, and the
        // result is stored again here.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        tv_compile.setText(R.string.news_title_compile);
        tv_compile.setOnClickListener(this);
        // The back icon gets this fragment as its click listener, which handles it in onClick's
        // iv_top_left case.
        setClickListeners(rootView, R.id.iv_top_left);
        bt_bottom.setText(R.string.collec_delete);
    }

    @Override
    public void showArticles(ArticlePage result, String toast) {
        dismissLoadingDialog();
        stopRefreshing();
        // A null result means failure. In that case the old page is kept so its cursor is still
        // usable.
        if(result != null) articlePage = result;
        isLoading = false;
        if (result == null) {
            // On failure, an empty list shows the empty view. A list that already has items keeps
            // them and shows the toast only if the text is non-empty.
            if(adapter.getItems()==null || adapter.getItems().size() ==0) ll_nodata.setVisibility(View.VISIBLE);
            if(adapter.getItems()!=null && adapter.getItems().size() > 0 && !TextUtils.isEmpty(toast)) ToastUtils.showToast(toast);
        } else {
            // Page 1 replaces the list; any other page appends to it.
            if (result.getPageNo() == 1)
                adapter.clear();
            adapter.appendItems(result.getData());
            if(adapter.getItems()!=null && adapter.getItems().size() >0){
                tv_compile.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }else {
                tv_compile.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

            // articlePage is the result just received here. Cursor 0 turns off load-more, and the
            // footer appears only above 5 items, so 3 items show no footer while 6 items do.
            if (articlePage.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null && adapter.getItems().size() > 5) {
                    //底部显示没有数据提示
                    mRecyclerView.showNoMoreData();
                }
            }
        }
    }

    @Override
    public void showDeleteResult(boolean result) {
        // The confirm handler has already removed the deleted rows. If none are left, the screen
        // leaves edit mode, hides the edit and delete controls and shows the empty view.
        if(result){
            ToastUtils.showToast("删除成功");
            if(adapter.getItems().size()==0){
                tv_compile.setTag("0");
                tv_compile.setText(R.string.news_title_compile);
                // These are the same three view types registered in registerItemBinders, and each
                // one needs its edit mode switched.
                adapter.getDelegate(ArticleTypes.getViewType("3")).setEditMode(false);
                adapter.getDelegate(ArticleTypes.getViewType("1")).setEditMode(false);
                adapter.getDelegate(ArticleTypes.getViewType("2")).setEditMode(false);
                bt_bottom.setVisibility(View.GONE);
                tv_compile.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            }
        }else{
            ToastUtils.showToast("删除失败");
        }
    }

    private MultiTypeAdapter createAdapter() {
        // The field is assigned before registerItemBinders runs because that method checks adapter
        // for null and registers nothing otherwise.
        adapter = new MultiTypeAdapter(mContext);
        registerItemBinders();
        return adapter;
    }

    private void registerItemBinders() {
        if (adapter != null) {
            // Types "1" and "2" share the small-image layout and type "3" uses the no-image
            // layout. Each delegate receives this fragment.
            adapter.registerDelegate(ArticleTypes.getViewType("1"), new SmallImageItemAdapter(getActivity(), this));
            adapter.registerDelegate(ArticleTypes.getViewType("2"), new SmallImageItemAdapter(getActivity(), this));
            adapter.registerDelegate(ArticleTypes.getViewType("3"), new NoImageItemAdapter(getActivity(), this));
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on because a previous last page may have disabled it.
        if(!isLoading){
            isLoading = true;
            presenter.loadPage(1);
            mRecyclerView.setLoadMore(true);
        }else{
            stopRefreshing();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading && adapter != null) {
            isLoading = true;
            // When no page has arrived yet, cursor 0 is requested.
            presenter.loadPage((articlePage!=null) ?articlePage.getNextCursor(): 0 );
        } else {
            stopRefreshing();
        }
    }

    public void setPresenter(CollecContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void stopRefreshing() {
        // Closes both the pull-to-refresh and the load-more indicators, whichever one is active.
        pullToRefreshRecyclerView.finishRefresh();
        mRecyclerView.finishLoadMore();
    }

    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        // Rebinds the visible rows under the new theme.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The list views are skipped if unbound, but themeHelper and the empty views are used
        // unchecked, so init must have run first.
        if (pullToRefreshRecyclerView != null && mRecyclerView != null) {
            pullToRefreshRecyclerView.setBackgroundResource(R.color.list_color_night);
            pullToRefreshRecyclerView.applyNightTheme();
            mRecyclerView.applyNightTheme();
        }
        //主题切换空页面背景色
        themeHelper.setBackgroundRes(ll_nodata, R.color.setting_bg_night);
        themeHelper.setTextColorRes(tv_nodata, R.color.setting_item_text_night);
    }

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
        //主题切换空页面背景色
        themeHelper.setBackgroundRes(ll_nodata, R.color.white);
        themeHelper.setTextColorRes(tv_nodata, R.color.news_content_bottom_text_day);
    }


    public void applyThemeMode() {
        // Picks night or day styling from ThemeManager's current mode.
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyThemeMode();
        // Reloads page 1 on every resume without checking or setting isLoading, and turns
        // load-more back on.
        presenter.loadPage(1);
        mRecyclerView.setLoadMore(true);
    }


    public void openArticle(NewsArticleBean articleBean) {
        // The article id is passed as a string together with page type 1.
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        IntentUtils.putArticleId(intent, articleBean.getArticleId() + "");
        this.startActivity(intent);
        IntentUtils.applyEnterTransition(getActivity());
    }

    /**
     * The annotation binds the delete button and the empty view. The back icon and the edit text
     * get this listener in init. One handler serves the toolbar, the empty view, the delete button
     * and list rows.
     */
    @OnClick({R.id.bt_bottom, R.id.ll_notada, R.id.tv_nodata})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.applyExitAnimation(getActivity());
                break;
            //无数据点击刷新
            case R.id.ll_notada:
            case R.id.tv_nodata:
                // showArticles dismisses this dialog when the page result arrives.
                showLoadingDialog();
                //刷新
                presenter.loadPage(1);
                break;
            //编辑-删除按钮显示
            case R.id.tv_top_right:
                if ("0".equals(tv_compile.getTag())) {
                    tv_compile.setTag("1");
                    tv_compile.setText(R.string.news_title_cancel);
                    adapter.getDelegate(ArticleTypes.getViewType("3")).setEditMode(true);
                    adapter.getDelegate(ArticleTypes.getViewType("1")).setEditMode(true);
                    adapter.getDelegate(ArticleTypes.getViewType("2")).setEditMode(true);
                    bt_bottom.setVisibility(View.VISIBLE);
                    // The no-more-data footer is hidden while the bottom delete button is shown.
                    mRecyclerView.hideNoMoreData();
                } else {
                    tv_compile.setTag("0");
                    tv_compile.setText(R.string.news_title_compile);
                    adapter.getDelegate(ArticleTypes.getViewType("3")).setEditMode(false);
                    adapter.getDelegate(ArticleTypes.getViewType("1")).setEditMode(false);
                    adapter.getDelegate(ArticleTypes.getViewType("2")).setEditMode(false);
                    bt_bottom.setVisibility(View.GONE);
                    //重置选中状态
                    if(adapter.getItems()!=null){
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            ((NewsArticleBean) adapter.getItems().get(i)).setSelect(false);
                        }
                    }
                    // Restores the footer under the same rule showArticles uses: last page and
                    // more than 5 items.
                    if(articlePage != null && articlePage.getNextCursor() == 0){
                        if (adapter.getItems() != null && adapter.getItems().size() > 5) {
                            //底部显示没有数据提示
                            mRecyclerView.showNoMoreData();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            //点击删除
            case  R.id.bt_bottom:
                // Splits the rows into selected ids and remaining rows. For example, A (id 7,
                // selected), B (id 8) and C (id 9, selected) give selectedIds "7,9," and
                // remainingArticles [B].
                if(adapter.getItems()==null || adapter.getItems().size() ==0) return;
                List<NewsArticleBean > articleBeans = adapter.getItems();
                remainingArticles = new ArrayList<>();
                selectedIds = "";
                for (int i = 0; i < articleBeans.size(); i++) {
                    if (articleBeans.get(i).isSelect()) {
                        selectedIds = selectedIds + articleBeans.get(i).getArticleId() + ",";
                    } else {
                        remainingArticles.add(articleBeans.get(i));
                    }
                }
                // With nothing selected, a prompt is shown and no dialog opens.
                if(TextUtils.isEmpty(selectedIds)){
                    ToastUtils.showToast("请选择一条记录");
                    return;
                }
                // Cancelling leaves the list untouched. Confirming shows only the remaining rows
                // at once, before any server reply.
                ConfirmDialog.show(mContext, "确认删除收藏记录？", new ConfirmListener() {
                    @Override
                    public void confirm() {
                        //更新UI
                        adapter.setItems(remainingArticles);
                        // When logged in, the trailing comma is removed ("7,9," becomes "7,9") and
                        // the presenter's result reaches showDeleteResult. Otherwise the delete is
                        // reported as successful at once.
                        if(ThemeManager.getInstance().isLoggedIn()){
                            if(!TextUtils.isEmpty(selectedIds)){
                                //如果已登录-调用接口  删除已选中的数据收藏
                                presenter.deleteArticles(selectedIds.substring(0,selectedIds.length() -1 ));
                            }
                        }else {
                            //未登录时直接提示删除成功
                            showDeleteResult(true);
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
        // After the switch, any clicked view that carries a position under the
        // listview_tp_first_index tag is treated as a row tap. Views without that tag stop here.
        if (v.getTag(R.id.listview_tp_first_index) != null) {
            int position = (Integer) v.getTag(R.id.listview_tp_first_index);
            NewsArticleBean article = (NewsArticleBean) adapter.getItem(position);
            if (article != null) {
                // In edit mode a tap toggles the row's selection. Otherwise it opens the article
                // and records it as read by its id string.
                if("1".equals(tv_compile.getTag())){
                    //设置选中状态
                    article.setSelect(!article.isSelect());
                    adapter.notifyDataSetChanged();
                }else {
                    openArticle(article);
                    //设置为已读
                    ReadRecordStore.getInstance().setRead(article.getArticleId()+"",true);
                }
            }
        }
    }
}
