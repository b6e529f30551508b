/*
 * Connects a statistics view to MessageStatsModel. The presenter registers itself with the view
 * when it is built, and refresh forwards the loaded statistics to showStatistics.
 */
package com.telnenor.news.module.message;

import android.content.Context;

import com.telnenor.news.bean.message.MessageStatistics;

public class MessageStatsPresenter implements MessageStatsContract.StatsCallback {
    private MessageStatsContract.StatsView view;
    private MessageStatsModel model;
    private Context mContext;

    public MessageStatsPresenter(MessageStatsContract.StatsView view, Context context) {
        this.view = view;
        this.model = new MessageStatsModel();
        // Registering in the constructor means the view can call refresh as soon as the presenter
        // exists.
        this.view.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void refresh() {
        model.loadStatistics(new MessageStatsModel.StatisticsCallback() {
            @Override
            public void onStatistics(MessageStatistics statistics) {
                // This runs only after a successful reply with non-null data, so statistics is not
                // null here.
                view.showStatistics(statistics);
            }
        });
    }
}
