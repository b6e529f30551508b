package com.telnenor.news.module.message;

import android.content.Context;

import com.telnenor.news.bean.message.MessageListBean;

/**
 * Connects the list view to its model. It registers itself on the view during construction.
 */
public class MessageListPresenter implements MessageListContract.ListCallback {
    private MessageListContract.ListView view;
    private MessageListModel model;
    private Context mContext;

    public MessageListPresenter(MessageListContract.ListView view, Context context) {
        this.view = view;
        this.model = new MessageListModel();
        this.view.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void onPageRequested(int page) {
        model.loadMessages(page, new MessageListModel.MessageListCallback() {
            @Override
            public void onMessages(MessageListBean bean, String msg) {
                // bean is null after a failed request, so showList must accept null. The message
                // passed on is the failure's toast text, or empty.
                view.showList(bean, msg);
            }
        });
    }
}
