/*
 * Passes the view's load and delete requests to a HistoryRepository it creates, and turns the
 * repository's callbacks into showPage and onDeleteResult calls.
 */
package com.telnenor.news.module.history;

import android.content.Context;
import android.text.TextUtils;

import com.telnenor.news.bean.newlist.ArticlePage;

/**
 * 展示历史记录数据
 */

public class HistoryPresenter implements HistoryContract.Presenter {
    private HistoryContract.HistoryView view;
    private HistoryRepository repository;
    private Context mContext;

    /**
     * The constructor binds itself to the view, so the fragment has a presenter before onViewReady
     * runs.
     */
    public HistoryPresenter(HistoryContract.HistoryView baseView, Context mContext) {
        this.view = baseView;
        repository = new HistoryRepository();
        view.attachPresenter(this);
        this.mContext = mContext;
    }

    @Override
    public void loadPage(int nextCursor) {
        repository.loadHistoryPage(nextCursor, new HistoryRepository.PageCallback() {
            @Override
            public void onPage(ArticlePage articlePage, String result) {
                // showPage always gets an empty err here, whatever text the repository sent; a
                // null page still reaches it.
                view.showPage(articlePage, "");
            }
        });
    }

    @Override
    public void deleteArticles(String keys) {
        repository.deleteHistory(keys, new HistoryRepository.DeleteCallback() {
            @Override
            public void onResult(String result) {
                // The repository reports success as "1" and failure as null, so emptiness alone
                // decides the result.
                if (TextUtils.isEmpty(result)) {
                    view.onDeleteResult(false);
                } else {
                    view.onDeleteResult(true);
                }
            }
        });
    }
}
