/*
 * Defines the contract between a message statistics screen and its handler: the screen triggers
 * refresh and later gets a MessageStatistics object to display.
 */
package com.telnenor.news.module.message;

import com.telnenor.news.base.BaseView;
import com.telnenor.news.bean.message.MessageStatistics;

public class MessageStatsContract {
    interface StatsCallback {
        void refresh();
    }

    public interface StatsView extends BaseView<StatsCallback> {
        void init();
        void showStatistics(MessageStatistics statistics);
    }
}
