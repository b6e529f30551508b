/*
 * Pairs the article screen's view with its presenter. The view is told the outcome of share, favor
 * and like requests, is given an article to render, or is told the article is missing or should
 * come from cache; the presenter takes load, share, like and favor requests by article id.
 */
package com.telnenor.news.module.newscontent;

import com.telnenor.news.base.BasePresenter;
import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.newlist.NewsArticleBean;

public interface NewsContentContract {


    interface NewsContentView extends BaseView<Presenter> {
        void onShareResult(boolean result);

        void onFavorResult(boolean result);

        void onZanResult(boolean result);

        void showArticle(final NewsArticleBean article);
        void initViews();

        void showArticleMissing();

        void loadFromCache();

    }

    interface Presenter extends BasePresenter {

        public void loadArticle(String articleId);

        public void recordShare(String articleId);

        /**
         * NewsContentFm sends the wanted new state here as "1" to set or "0" to clear, for
         * thumbStatus and status alike.
         */
        public void updateThumb(String articleId, String thumbStatus);

        public void updateFavor(String articleId, String status);
    }


}
