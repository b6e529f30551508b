/*
 * Declares both sides of the flash-news screen. FlashView receives refresh and load-more results.
 * FlashPresenter takes the list requests plus a status refresh for one article.
 */
package com.telnenor.news.module.newsflash;

import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.newlist.NewsFlashListBean;

public class FlashContract {

    public interface FlashView extends BaseView<FlashPresenter> {
      void initView();
      void showLoadMoreResult(NewsFlashListBean result, String msg);
        void showRefreshResult(NewsFlashListBean result,String message);
    }

    public interface FlashPresenter{

        /**
         * FlashListFragment passes the stored latest value or 0 as latest, and always 1 as cursor.
         */
        void requestFlashList(long latest, int cursor);

        void requestMoreFlash(long oldest, int cursor);

		void refreshArticleStatus(String articleId);
	}

}
