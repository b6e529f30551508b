/*
 * Connects the collect screen to CollecModel. The constructor registers this presenter with the
 * view through setPresenter. loadPage forwards each model page to showArticles. deleteArticles
 * turns the model's string result into the boolean that showDeleteResult takes.
 */
package com.telnenor.news.module.collect;

import android.content.Context;
import android.text.TextUtils;

import com.telnenor.news.bean.newlist.ArticlePage;

public class CollecPresenter implements CollecContract.Presenter {
    private CollecContract.CollecView view;
    private CollecModel model;

    private Context mContext;

    public CollecPresenter(CollecContract.CollecView view, Context mContext) {
        this.view = view;
        model = new CollecModel();
        this.view.setPresenter(this);
        this.mContext = mContext;
    }

    @Override
    public void loadPage(int nextCursor) {
        //请求收藏列表数据
        model.loadPage(nextCursor,new CollecModel.PageCallback() {
            @Override
            public void onPageResult(ArticlePage result, String err) {
                    // The model's err text is not forwarded; showArticles always receives an empty
                    // toast string, so it never shows a load-error toast.
                    view.showArticles(result, "");
            }
        });
    }

    @Override
    public void deleteArticles(String selectedIds) {
        //删除收藏记录
        model.deleteArticles(selectedIds, new CollecModel.DeleteCallback() {
            @Override
            public void onResult(String result) {
                // A null or empty result means failure, and the model's "1" means success.
                if (TextUtils.isEmpty(result)) {
                    view.showDeleteResult(false);
                } else {
                    view.showDeleteResult(true);
                }
            }
        });
    }
}
