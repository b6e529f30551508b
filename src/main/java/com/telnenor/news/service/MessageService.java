package com.telnenor.news.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.telnenor.news.bean.message.MessageStatistics;
import com.telnenor.news.bean.newlist.NewsFlashListBean;
import com.telnenor.news.bean.newlist.NewsListBean;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.module.message.MessageStatsModel;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.CacheStore;
import com.telnenor.news.utils.MessageCounterStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台定时查询未读数：新新闻、新快讯、未读消息，存入 MessageCounterStore 并发 EVENT_MESSAGE，
 * 主界面的红点和侧栏的消息角标据此刷新。由 ForkActivity 启动和停止。
 */
public class MessageService extends Service {

    private static final long INTERVAL = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            refreshCounts();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(poll);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    private void refreshCounts() {
        final CacheStore cacheStore = CacheStore.getInstance();
        // 只在看过列表（存有最新id）之后才统计比它新的条数
        String newsLatest = cacheStore.getString(cacheStore.newsLatestKey);
        if (!TextUtils.isEmpty(newsLatest)) {
            RetrofitClient.getApiService().getNewsList(20, 0, Long.parseLong(newsLatest), 1)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<NewsListBean>() {
                        @Override
                        public void onSuccess(ApiResponse<NewsListBean> response) {
                            if (response.getStatus() == 0 && response.getData() != null) {
                                updateCount(MessageCounterStore.KEY_NEWS_COUNT, response.getData().getLatestCount());
                            }
                        }

                        @Override
                        public void onFailure(NetException e) {
                        }
                    });
        }
        String flashLatest = cacheStore.getString(cacheStore.flashLatestKey);
        if (!TextUtils.isEmpty(flashLatest)) {
            RetrofitClient.getApiService().getFlashList(20, Long.parseLong(flashLatest), 0, 1)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<NewsFlashListBean>() {
                        @Override
                        public void onSuccess(ApiResponse<NewsFlashListBean> response) {
                            if (response.getStatus() == 0 && response.getData() != null) {
                                updateCount(MessageCounterStore.KEY_FLASH_COUNT, response.getData().getLatestCount());
                            }
                        }

                        @Override
                        public void onFailure(NetException e) {
                        }
                    });
        }
        // 与消息中心同样的统计
        new MessageStatsModel().loadStatistics(new MessageStatsModel.StatisticsCallback() {
            @Override
            public void onStatistics(MessageStatistics statistics) {
                updateCount(MessageCounterStore.KEY_MESSAGE_COUNT,
                        statistics.getSystemCount() + statistics.getCustomCount());
            }
        });
    }

    private void updateCount(String key, int count) {
        MessageCounterStore.getInstance().setCount(key, count);
        EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
    }
}
