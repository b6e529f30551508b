/*
 * Pairs the history screen's presenter and view: the view asks the presenter to load pages or
 * delete records, and the presenter answers through showPage and onDeleteResult.
 */
package com.telnenor.news.module.history;

import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.newlist.ArticlePage;

public class HistoryContract {

    public interface Presenter {

        /**
         * 加载历史记录
         *
         * @param nextCursor 起始页数
         */
        void loadPage(int nextCursor);

        /**
         * 删除历史记录
         *
         * @param articleIds 文章id
         */
        void deleteArticles(String articleIds);
    }


    public interface HistoryView extends BaseView<Presenter> {
        void showPage(ArticlePage articlePage, String err);

        void onDeleteResult(boolean result);

        void init();
    }
}
