package com.telnenor.news.module.newsflash;

import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.newlist.NewsFlashListBean;

public class FlashContract {

    public interface FlashView extends BaseView<FlashPresenter> {
      void initView();
      void showRefreshResult(NewsFlashListBean result, String msg);
        void showLoadMoreResult(NewsFlashListBean result,String message);
    }

    public interface FlashPresenter{

        /**
         * FlashListFragment passes the stored latest value or 0 as oldest, and always 1 as action.
         */
        void requestFlashList(long oldest, int action);

        /**
         * FlashListFragment passes the last response's oldest value and its nextCursor.
         */
        void requestMoreFlash(long lastArticleListId, int position);

		void refreshArticleStatus(String articleId);
	}

}
