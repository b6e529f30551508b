/*
 * Defines the contract between a paged message list screen and its handler: the screen asks for a
 * page number and gets back a MessageListBean plus a message.
 */
package com.telnenor.news.module.message;

import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.message.MessageListBean;

public class MessageListContract {
    interface ListCallback {
        void onPageRequested(int page);
    }

    public interface ListView extends BaseView <ListCallback> {
        void init();
        void showList(MessageListBean bean, String msg);
    }
}
