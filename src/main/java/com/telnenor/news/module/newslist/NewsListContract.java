/*
 * Declares both sides of the news list screen: the presenter takes refresh and load-more requests,
 * and the view gets each result back as the page bean, its articles and an error message.
 */
package com.telnenor.news.module.newslist;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.bean.newlist.NewsListBean;

import java.util.List;

public class NewsListContract {

    /**
     * Both requests take oldest, latest and a cursor.
     */
    public interface Presenter {
        void requestLatest(long oldest,long latest ,int cursor);
        void requestOlder( long oldest,long latest ,int cursor);
    }

    public interface NewsListView extends com.telnenor.news.base.BaseView<NewsListContract.Presenter> {

        void onRefreshed(NewsListBean bean, List<NewsArticleBean> list, String errorMsg);

        void onLoadedMore(NewsListBean bean, List<NewsArticleBean> list, String errorMsg);

        void initViews();

    }
}
