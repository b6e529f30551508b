/*
 * Declares the two sides of the collected-articles screen: the presenter loads pages by cursor and
 * deletes by an id string, and the view renders each result.
 */
package com.telnenor.news.module.collect;

import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.newlist.ArticlePage;

public class CollecContract {

    public interface CollecView extends BaseView<Presenter> {
        void showArticles(ArticlePage result, String toast);
        void showDeleteResult(boolean result);
        void init();
    }

    public interface Presenter {
        void loadPage(final int nextCursor);
        void deleteArticles(String selectedIds);
    }
}
