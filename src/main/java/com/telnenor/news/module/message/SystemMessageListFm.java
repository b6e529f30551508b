/*
 * Pages system messages into a RecyclerView. init wires the adapter and listeners and starts an
 * automatic refresh. onRefresh asks the presenter for page 1, onLoadMore asks for the page after
 * the last one shown, and showList merges each answer. All three share the isLoading flag so only
 * one request runs at a time. The flag is cleared only in showList, so the presenter has to call
 * it on failure too, with a null bean, or later pulls are dropped.
 */
package com.telnenor.news.module.message;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.telnenor.news.R;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.message.MessageListBean;
import com.telnenor.news.module.message.adapter.MessageSystemAdapter;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 系统（推送）消息列表：下拉刷新第一页，滑到底加载下一页，每页 20 条。
 */
public class SystemMessageListFm extends Fork_BaseFm implements MessageListContract.ListView,
        OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    LoadRecyclerView mRecyclerView;
    private MessageListContract.ListCallback presenter;
    private MultiTypeAdapter adapter;
    /**
     * Last page received; its pageNo and pageTotal decide whether onLoadMore may ask for more, and
     * it is null until the first success.
     */
    private MessageListBean listBean;
    private boolean isLoading = false;

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((MessageListContract.ListCallback) presenter);
    }

    @Override
    public void setPresenter(MessageListContract.ListCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getTitle() {
        return getString(R.string.message_system_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_system_message;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        init();
    }

    /**
     * MessageSystemAdapter is the only delegate, registered under view type 0, and the listeners
     * are attached before autoRefresh is called.
     */
    @Override
    public void init() {
        adapter = new MultiTypeAdapter(mContext);
        adapter.registerDelegate(0, new MessageSystemAdapter(getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnLoadingMore(this);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        pullToRefreshRecyclerView.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    /**
     * While a request is running, a pull only ends the refresh animation. Otherwise load more is
     * re-enabled and the no-more footer hidden, since reaching the last page earlier turned both
     * off, and then page 1 is requested.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            mRecyclerView.setLoadMore(true);
            mRecyclerView.hideNoMoreData();
            presenter.onPageRequested(1);
        } else {
            pullToRefreshRecyclerView.finishRefresh();
        }
    }

    /**
     * Example: pageNo 2 of pageTotal 5 requests page 3; pageNo 5 of 5, no page yet, or a request
     * in flight only ends the load-more spinner.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading && listBean != null && listBean.getPageNo() < listBean.getPageTotal()) {
            isLoading = true;
            presenter.onPageRequested(listBean.getPageNo() + 1);
        } else {
            mRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void showList(MessageListBean bean, String msg) {
        isLoading = false;
        if (pullToRefreshRecyclerView == null) {
            return;
        }
        pullToRefreshRecyclerView.finishRefresh();
        mRecyclerView.finishLoadMore();
        // A null bean means failure: the spinners are already stopped, msg is toasted if not
        // empty, and the list keeps its rows.
        if (bean == null) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
            return;
        }
        listBean = bean;
        // Page 1 (or lower) replaces the list and later pages append, so a refresh drops the rows
        // from earlier loads.
        if (bean.getPageNo() <= 1) {
            adapter.setItems(new ArrayList());
        }
        adapter.appendItems(bean.getData());
        adapter.notifyDataSetChanged();
        if (bean.getPageNo() >= bean.getPageTotal()) {
            mRecyclerView.setLoadMore(false);
            // On the last page load more is turned off; the no-more footer shows only when there
            // are rows, so an empty result shows none.
            if (adapter.getItemCount() > 0) {
                mRecyclerView.showNoMoreData();
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds the rows so they pick up the new theme; this needs the adapter
     * created in init.
     */
    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        rootView.setBackgroundResource(R.color.flash_bg_night);
        pullToRefreshRecyclerView.applyNightTheme();
        mRecyclerView.applyNightTheme();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        rootView.setBackgroundResource(R.color.white);
        pullToRefreshRecyclerView.applyDayTheme();
        mRecyclerView.applyDayTheme();
        adapter.notifyDataSetChanged();
    }
}
