/*
 * Connects the flash-news view to NewsFlashRepository. A refresh asks for items newer than a
 * latest mark, and a load-more asks for items older than an oldest mark. Each outcome goes back to
 * the matching view method as a bean or an error message. Read reports go straight to the
 * repository and give the view nothing back.
 */
package com.telnenor.news.module.newsflash;

import android.content.Context;

import com.telnenor.news.bean.newlist.NewsFlashListBean;

public class NewsFlashPresenter implements FlashContract.FlashPresenter {

    private FlashContract.FlashView view;

    private NewsFlashRepository repository;

    private Context mContext;


    public NewsFlashPresenter(FlashContract.FlashView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
        // Each presenter builds and keeps its own repository.
        repository = new NewsFlashRepository();
    }

    @Override
    public void requestFlashList(long latest, int cursor) {
        // Oldest is passed as 0, so only the latest mark bounds this page.
        repository.loadNewsFlash(0,latest, cursor, new NewsFlashRepository.Callback() {
            @Override
            public void onResult(NewsFlashListBean bean, String errorMsg) {
                view.showRefreshResult(bean, errorMsg);
            }
        });

    }

    @Override
    public void requestMoreFlash(long oldest,int cursor) {
        // Latest is passed as 0 here, so the oldest mark and the cursor pick the older page.
        repository.loadNewsFlash(oldest,0, cursor, new NewsFlashRepository.Callback() {
            @Override
            public void onResult(NewsFlashListBean bean, String errorMsg) {
                view.showLoadMoreResult(bean, errorMsg);
            }
        });

    }


    @Override
    public void refreshArticleStatus(String articleId) {
        repository.reportArticleRead(articleId);
    }


}
