/*
 * Shows the search screen: an input box, grids of hot and history words, and a paged list of
 * matching articles. User actions set keyword, keywordId and pageNumber and ask the presenter to
 * search; these are the keyboard search key, the search button, tapping a word, the retry panel
 * and loading more. The presenter answers through the SearchView callbacks, which switch between
 * the word panels, the result list and the no-data panel. The articles list is shared with
 * dataAdapter and grows page by page, and pageNumber decides whether a result replaces or extends
 * it. Night mode picks the layout at creation and the colours on every resume.
 */
package com.telnenor.news.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.hotword.SearchWordBean;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.bean.search.SearchListBean;
import com.telnenor.news.dialog.ConfirmDialog;
import com.telnenor.news.dialog.ConfirmListener;
import com.telnenor.news.module.newslist.adapter.item.MultiNewsItemView;
import com.telnenor.news.module.newslist.adapter.item.SingleNewsItemView;
import com.telnenor.news.module.newslist.adapter.item.SpecialNewsItemView;
import com.telnenor.news.module.search.adapter.SearchWordAdapter;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.recycleview.SimpleRecyclerAdapter;
import com.telnenor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.telnenor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.telnenor.news.utils.ArticleTypes;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.StatusBarHelper;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.view.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Fragment
 *
 */
public class SearchFragmnet extends Fragment implements SearchContract.SearchView,  OnLoadMoreListener {
    /**
     * Must be set through attachPresenter or setPresenter before onCreateView runs, because
     * initViews calls loadHistory on it straight away.
     */
    SearchContract.Presenter presenter;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.cancel_search)
    TextView searchButton;
    @BindView(R.id.search_edit_layout)
    LinearLayout searchEditLayout;
    @BindView(R.id.layout_search_history)
    LinearLayout layoutSearchHistory;
    @BindView(R.id.layout_search_hot)
    LinearLayout layoutSearchHot;
    @BindView(R.id.text_no_history)
    TextView textNoResult;
    @BindView(R.id.recyclerView_search_history)
    RecyclerView recyclerViewSearchHistory;
    @BindView(R.id.recyclerView_search_hot)
    RecyclerView recyclerViewSearchHot;
    @BindView(R.id.delete_search_history)
    ImageView deleteSearchHistory;
    @BindView(R.id.search_word_layout)
    LinearLayout searchWordLayout;
    /**
     * The word grids use these adapters, which initViews creates before presenter.loadHistory
     * because the showHistory callback needs historyAdapter.
     */
    private SimpleRecyclerAdapter hotAdapter;
    private SimpleRecyclerAdapter historyAdapter;

    /**
     * Holds articles as its items, so clicks on the result list index straight into articles.
     */
    private MultiTypeAdapter dataAdapter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerViewSearchData;
    @BindView(R.id.iv_top_left)
    ImageView back;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.search_biaozhi)
    ImageView biaozhi;
    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.ll_notada)
    LinearLayout ll_nodata;
    /**
     * Text and id of the last search started; onLoadMore and the retry panel send them again.
     * Typed text always gets id 0, while a tapped word brings its own id.
     */
    private String keyword;
    private int keywordId;
    /**
     * Current history list, kept by reference from showHistory and handed to deleteHistory on
     * confirm.
     */
    private List<SearchWordBean> historyWords = new ArrayList<>();
    /**
     * Hot words, indexed by clicks on the hot grid.
     */
    private List<SearchWordBean> hotWords = new ArrayList<>();
    /**
     * Results gathered across pages; cleared only when a page-1 result or a page-1 hot-word list
     * arrives.
     */
    private List<NewsArticleBean> articles = new ArrayList<>();
    /**
     * 1-based page of the last request: the search paths that store a keyword reset it to 1, and
     * onLoadMore increments it before sending.
     */
    private int pageNumber = 1;
    private ThemeHelper themeHelper;
    /**
     * Set by onLoadMore; while it is true, the result callbacks stop the load-more spinner.
     */
    private boolean loadingMore = false ;
    /**
     * Keyword given before the view exists; initViews puts it in the edit box without starting a
     * search.
     */
    private String pendingKeyword = "" ;
    /**
     * Casts the object to the search presenter, so passing any other type throws
     * ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((SearchContract.Presenter) presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is chosen once, by the night-mode flag at inflation; later theme changes are
        // applied by onResume through colours and images, not by inflating again.
        View root = inflater.inflate(ThemeManager.getInstance().isNightMode() ? R.layout.layout_search_fragment_night : R.layout.layout_search_fragment, null);
        // Binding must come before initViews, which uses every bound field.
        ButterKnife.bind(this, root);

        initViews();

        return root;
    }

    /**
     * 初始化
     */
    private void initViews() {
        ll_nodata.setVisibility(View.GONE);
        themeHelper = ThemeHelper.getInstance(getActivity()) ;
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (true); other actions return false
                // so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    if (!TextUtils.isEmpty(editSearch.getText().toString())) {

                        // With text present, the keyboard is hidden, paging restarts at 1 with
                        // load-more enabled again, and the typed text becomes the stored keyword
                        // with id 0.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        }
                        pageNumber = 1;
                        swipeToLoadLayout.setLoadMoreEnabled(true) ;
                        keyword = editSearch.getText().toString();
                        keywordId = 0 ;
                        // 开始搜索
                        presenter.search(keyword,keywordId, pageNumber);
                    } else {
                        // Empty text still reaches the presenter as a page-1 search with id 0, but
                        // keyword, keywordId and pageNumber keep their previous values and the
                        // keyboard stays open.
                        presenter.search(editSearch.getText().toString(), 0, 1);
                    }
                    return true;
                }
                return false;
            }
        });
        recyclerViewSearchHistory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewSearchHot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewSearchHistory.setAdapter(createHistoryAdapter());
        recyclerViewSearchHot.setAdapter(createHotAdapter());
        presenter.loadHistory();
        recyclerViewSearchData.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewSearchData.setAdapter(createDataAdapter());
        // Pull-to-refresh is off; the swipe layout is used only to load further pages through
        // onLoadMore.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The no-data panel always shows the network-exception message, and clicking it retries.
        tv_nodata.setText(getString(R.string.common_network_exception_nonet));
        if(!TextUtils.isEmpty(pendingKeyword))
        {
            // No search is started here; the user must still press search.
            editSearch.setText(pendingKeyword);
        }
    }

    @OnClick({R.id.iv_top_left, R.id.cancel_search, R.id.delete_search_history,R.id.ll_notada})
    public void onClick(View view) {
        // Click handler wired to four views by the binding; the view id picks the action.
        switch (view.getId()) {
            case R.id.iv_top_left:
                getActivity().finish();
                break;
            case R.id.cancel_search:
                //搜索顶部关键词
                pageNumber = 1;
                // Load more is enabled again because an earlier result may have turned it off on
                // its last page.
                swipeToLoadLayout.setLoadMoreEnabled(true) ;
                keyword = editSearch.getText().toString();
                keywordId = 0 ;
                presenter.search(keyword,keywordId, pageNumber);
                break;
            case R.id.delete_search_history:
                showClearHistoryDialog();
                break;
            case R.id.ll_notada:
                //网络断开，请求数据
                pageNumber = 1;
                swipeToLoadLayout.setLoadMoreEnabled(true) ;
                presenter.search(keyword,keywordId, pageNumber);
                ll_nodata.setVisibility(View.GONE);
                break ;
        }
    }

    private void showClearHistoryDialog()
    {
        // Only confirm acts, passing the current historyWords list to the presenter; cancel leaves
        // everything as it is.
        ConfirmDialog.showWithTitle(getActivity(), "", "确认删除全部历史记录？", new ConfirmListener() {
            @Override
            public void confirm() {
                presenter.deleteHistory(historyWords);
            }

            @Override
            public void cancel() {

            }
        });
    }

    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Example with getPageTotal() 3: page 1 clears articles and adds its items, onLoadMore asks
     * for page 2 and appends it, and page 3 appends and, since 3 >= 3, disables load more. The
     * result list then replaces the word panel.
     */
    @Override
    public void showSearchResult(SearchListBean bean) {
        ll_nodata.setVisibility(View.GONE);
        if (loadingMore) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        // Disabling at the last page stops onLoadMore from asking beyond pageTotal; a later new
        // search turns it back on.
        if (pageNumber >= bean.getPageTotal()) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
        if (pageNumber == 1) {
            articles.clear();
        }
        articles.addAll(bean.getData());
        dataAdapter.setItems(articles);
        dataAdapter.notifyDataSetChanged();
        searchWordLayout.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Brings back the word panel with the no-result text in place of history; articles is left as
     * it was, but the list is hidden.
     */
    @Override
    public void showNoResult() {
        ll_nodata.setVisibility(View.GONE);
        if (loadingMore)
        {
            swipeToLoadLayout.setLoadingMore(false);
        }
        searchWordLayout.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * On page 1 the passed list replaces hotWords by reference and the article list is emptied; on
     * later pages its words are appended to the current hotWords.
     */
    @Override
    public void showHotWords(List<SearchWordBean> hotWords) {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHot.setVisibility(View.VISIBLE);
        if(pageNumber == 1)
        {
            articles.clear();
            dataAdapter.notifyDataSetChanged();
            this.hotWords = hotWords ;
        }
        else
        {
            this.hotWords.addAll(hotWords);
        }
        hotAdapter.setItems(this.hotWords);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the passed list itself, so clearHistory and deleteHistory later work on that same
     * list.
     */
    @Override
    public void showHistory(List<SearchWordBean> historyWords) {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.VISIBLE);
        textNoResult.setVisibility(View.GONE);
        this.historyWords = historyWords;
        historyAdapter.setItems(this.historyWords);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideHistory() {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoResult.setVisibility(View.GONE);
    }

    /**
     * Empties historyWords in place, then hides the history block and the no-result text.
     */
    @Override
    public void clearHistory() {
        ll_nodata.setVisibility(View.GONE);
        historyWords.clear();
        historyAdapter.notifyDataSetChanged();
        layoutSearchHistory.setVisibility(View.GONE);
        textNoResult.setVisibility(View.GONE);
    }

    @Override
    public void hideSearchWords() {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHot.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoResult.setVisibility(View.GONE);
    }

    /**
     * Only reveals the retry panel; the other panels keep their current visibility.
     */
    @Override
    public void showNoData() {
        ll_nodata.setVisibility(View.VISIBLE);
    }


    /**
     * 热门搜索
     */
    private RecyclerView.Adapter createHotAdapter() {
        // Every hot word uses view type 0, drawn by SearchWordAdapter.
        hotAdapter = new SimpleRecyclerAdapter<SearchWordBean>(getActivity());
        hotAdapter.registerDelegate(0, new SearchWordAdapter(getActivity()));
        hotAdapter.setOnItemClickListener(createHotClickListener());
        return hotAdapter;
    }


    /**
     * 搜索历史
     */
    private RecyclerView.Adapter createHistoryAdapter() {
        historyAdapter = new SimpleRecyclerAdapter<SearchWordBean>(getActivity());
        historyAdapter.registerDelegate(0, new SearchWordAdapter(getActivity()));
        historyAdapter.setOnItemClickListener(createHistoryClickListener());
        return historyAdapter;
    }

    /**
     * 构建Adapter
     */
    private MultiTypeAdapter createDataAdapter() {
        dataAdapter = new MultiTypeAdapter(getContext());
        // Each item view is registered under the view type that ArticleTypes.getViewType returns
        // for its code.
        dataAdapter.registerDelegate(ArticleTypes.getViewType("2"), new SpecialNewsItemView(getActivity()));
        dataAdapter.registerDelegate(ArticleTypes.getViewType("3"), new MultiNewsItemView(getActivity()));
        dataAdapter.registerDelegate(ArticleTypes.getViewType("1"), new SingleNewsItemView(getActivity()));
        dataAdapter.setOnItemClickListener(createDataClickListener());
        return dataAdapter;
    }

    /**
     * 搜索结果点击监听事件
     */
    private SimpleRecyclerAdapter.OnItemClickListener createDataClickListener() {

        return new SimpleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked row's adapter position indexes articles, which is the same list
                // dataAdapter shows.
                if (articles == null || articles.size() == 0) return;
                int position = recyclerViewSearchData.getChildAdapterPosition(view);
                final NewsArticleBean article = articles.get(position);
                openArticle(article);
            }
        };
    }

    /**
     * Opens the article page with page type 1 and the article id turned into a string, then
     * applies the enter transition to the current activity.
     */
    public void openArticle(NewsArticleBean article) {
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent,1);
        IntentUtils.putArticleId(intent,""+article.getArticleId());
        startActivity(intent);
        IntentUtils.applyEnterTransition(getActivity());
    }
    /**
     * 搜索历史点击监听事件
     */
    private SimpleRecyclerAdapter.OnItemClickListener createHistoryClickListener() {
        return new SimpleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Tapping a word with a non-blank keyword starts a fresh page-1 search with its
                // keyword and id, puts the word in the edit box and moves the cursor to its end;
                // blank keywords are ignored.
                if (historyWords == null || historyWords.size() == 0) return;
                int position = recyclerViewSearchHistory.getChildAdapterPosition(view);
                final SearchWordBean historyWord = historyWords.get(position);
                if (!TextUtils.isEmpty(historyWord.getKeyword())) {
                    pageNumber = 1;
                    swipeToLoadLayout.setLoadMoreEnabled(true) ;
                    keyword = historyWord.getKeyword();
                    keywordId = historyWord.getKeywordId() ;
                    editSearch.setText(keyword);
                    editSearch.setSelection(editSearch.getText().length());
                    presenter.search(keyword,keywordId, pageNumber);
                }
            }
        };
    }


    /**
     * 热门搜索词点击监听事件
     */
    private SimpleRecyclerAdapter.OnItemClickListener createHotClickListener() {
        return new SimpleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Same flow as the history grid, reading from hotWords instead.
                if (hotWords == null || hotWords.size() == 0) return;
                int position = recyclerViewSearchHot.getChildAdapterPosition(view);
                final SearchWordBean searchWord = hotWords.get(position);
                if (!TextUtils.isEmpty(searchWord.getKeyword())) {
                    pageNumber = 1;
                    swipeToLoadLayout.setLoadMoreEnabled(true) ;
                    keyword = searchWord.getKeyword();
                    keywordId = searchWord.getKeywordId() ;
                    editSearch.setText(keyword);
                    editSearch.setSelection(editSearch.getText().length());
                    presenter.search(keyword,keywordId, pageNumber);
                }
            }
        };
    }

    /**
     * Runs when the swipe layout asks for more: after page 2 has shown, for example, pageNumber
     * becomes 3 and the stored keyword and id are searched again for that page.
     */
    @Override
    public void onLoadMore() {
        pageNumber++;
        loadingMore = true ;
        presenter.search(keyword,keywordId, pageNumber);
    }


    /**
     * Takes effect only if called before onCreateView, since only initViews reads it.
     */
    public void setPendingKeyword(String pendingKeyword)
    {
        this.pendingKeyword = pendingKeyword ;
    }

    /**
     * Refreshes the result list and applies the day or night colours, icons and title-bar setup
     * again each time the fragment resumes; themeHelper and the views come from initViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(dataAdapter != null)dataAdapter.notifyDataSetChanged();
        if (ThemeManager.getInstance().isNightMode()) {

            // The status-bar setup is skipped when the fragment has no activity or top_layout is
            // unbound; the other calls run regardless.
            if(getActivity() != null && top_layout != null)StatusBarHelper.setupTitleBar(getActivity(), top_layout,top_layout.getResources().getDimensionPixelSize(R.dimen.header_height),false);
            themeHelper.setBackgroundRes(ll_nodata, R.color.setting_bg_night);
            themeHelper.setBackgroundRes(top_layout, R.color.black);
            themeHelper.setTextColorRes(tv_nodata, R.color.setting_item_text_night);
            back.setImageResource(R.mipmap.fk_iv_back_night);
            biaozhi.setImageResource(R.mipmap.fk_iv_serch_night);
            themeHelper.setTextColorRes(editSearch,R.color.setting_item_text_night);
            themeHelper.setTextColorRes(searchButton,R.color.setting_item_text_night);
            searchEditLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_item_bg_night));
        }else
        {
            if(getActivity() != null && top_layout != null) StatusBarHelper.setupTitleBar(getActivity(), top_layout,getResources().getDimensionPixelSize(R.dimen.header_height),true);
            themeHelper.setBackgroundRes(ll_nodata, R.color.white);
            themeHelper.setBackgroundRes(top_layout, R.color.white);
            themeHelper.setTextColorRes(tv_nodata, R.color.setting_item_text_day);
            back.setImageResource(R.mipmap.fk_iv_back);
            biaozhi.setImageResource(R.mipmap.fk_iv_serch);
            themeHelper.setTextColorRes(editSearch,R.color.setting_item_text_day);
            themeHelper.setTextColorRes(searchButton,R.color.setting_item_text_day);
            searchEditLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_item_bg));
        }
    }
}
