/*
 * Defines the two-way contract for search. The presenter takes search, history-load and
 * history-delete requests, and it answers through the view's callbacks, which show results, hot
 * words, history, or the empty and no-data states.
 */
package com.telnenor.news.module.search;

import com.telnenor.news.base.BasePresenter;
import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.hotword.SearchWordBean;
import com.telnenor.news.bean.search.SearchListBean;

import java.util.List;

public class SearchContract
{
    public interface SearchView extends BaseView<Presenter> {

        void showSearchResult(SearchListBean bean);

        void showHotWords(List<SearchWordBean> words);

        void showHistory(List<SearchWordBean> words);

        void showNoResult();

        void hideHistory();

        void clearHistory();

        void hideSearchWords();

        void showNoData();
    }

    interface Presenter extends BasePresenter{

        /**
         * pageNumber starts at 1 for a new search, and typed text is sent with keywordId 0.
         */
        void search(String keyword, int keywordId,int pageNumber);

        void deleteHistory(List<SearchWordBean> words);

        void loadHistory();
    }
}
