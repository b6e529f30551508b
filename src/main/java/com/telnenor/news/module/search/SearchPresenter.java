/*
 * Connects SearchContract.SearchView to SearchModel. The constructor registers the presenter on
 * the view through attachPresenter, and each contract method starts one model request and turns
 * its outcome into view calls. Results arrive on the main thread, so the view methods are called
 * there.
 */
package com.telnenor.news.module.search;

import android.text.TextUtils;

import com.telnenor.news.bean.hotword.SearchWordBean;
import com.telnenor.news.bean.hotword.SearchWordListBean;
import com.telnenor.news.bean.search.SearchListBean;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.utils.ToastUtils;

import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {
    private SearchModel searchModel = new SearchModel();
    private SearchContract.SearchView view;

    public SearchPresenter(SearchContract.SearchView view) {
        this.view = view;
        view.attachPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void search(String text, int type, int offset) {
        // Empty or null text shows a toast and sends no request.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("搜索内容不能为空");
        } else {
            this.searchModel.loadSearchResults(text, type, offset, new SearchModel.SearchCallback() {
                @Override
                public void onData(ApiResponse response) {
                    // The cast relies on loadSearchResults delivering a SearchListBean. An empty
                    // list gives showNoResult, while a failed request gives showNoData, so the
                    // view can tell the two cases apart.
                    SearchListBean searchListBean = (SearchListBean) response.getData();
                    if (searchListBean.getData().size() != 0) {
                        SearchPresenter.this.view.showSearchResult(searchListBean);
                    } else {
                        SearchPresenter.this.view.showNoResult();
                    }
                }

                @Override
                public void onError() {
                    SearchPresenter.this.view.showNoData();
                }
            });
        }
    }

    @Override
    public void loadHistory() {
        // History comes from the hot-words request, whose bean holds both the history list and the
        // hot list.
        this.searchModel.loadHotWords(new SearchModel.SearchCallback() {
            @Override
            public void onData(ApiResponse response) {
                SearchWordListBean data = (SearchWordListBean) response.getData();
                List<SearchWordBean> history = data.getHistory();
                List<SearchWordBean> hot = data.getHots();
                // Null or empty history hides its section; an empty hot list leaves its section
                // untouched rather than hiding it.
                if (history == null || history.size() == 0) {
                    SearchPresenter.this.view.hideHistory();
                } else {
                    SearchPresenter.this.view.showHistory(history);
                }
                if (hot != null && hot.size() != 0) {
                    SearchPresenter.this.view.showHotWords(hot);
                }
            }

            @Override
            public void onError() {
                // On failure, both word sections are hidden through hideSearchWords.
                SearchPresenter.this.view.hideSearchWords();
            }
        });
    }

    @Override
    public void deleteHistory(List<SearchWordBean> dataList) {
        // clearHistory runs only after a status-0 reply; a failed delete leaves the shown history
        // in place.
        this.searchModel.deleteSearchHistory(dataList, new SearchModel.SuccessCallback() {
            @Override
            public void onSuccess() {
                SearchPresenter.this.view.clearHistory();
            }
        });
    }
}
