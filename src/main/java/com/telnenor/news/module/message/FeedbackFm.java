/*
 * Shows the feedback thread as a list with two row types. It loads on every resume, on
 * pull-to-refresh and on taps of the empty-state views. loadFeedback fetches on io, and
 * showFeedback runs on the main thread: it stops the spinner, replaces the items and toggles the
 * ll_notada placeholder. The theme is applied on each resume before loading, and both theme
 * methods notify the adapter so the rows redraw.
 */
package com.telnenor.news.module.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.message.FeedBackBean;
import com.telnenor.news.module.message.adapter.FeedbackLeftAdapter;
import com.telnenor.news.module.message.adapter.FeedbackRightAdapter;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.view.swiprefresh.PullRefreshLayout;

import java.util.List;

/**
 * 意见反馈对话：用户自己的反馈在右侧，回复在左侧。底部栏进入反馈表单。
 */
public class FeedbackFm extends Fork_BaseFm implements OnRefreshListener {

    RecyclerView mRecyclerView;
    PullRefreshLayout swipeRefreshLayout;
    RelativeLayout rl_bottom;
    RelativeLayout rl_main;
    private MultiTypeAdapter adapter;

    @Override
    public String getTitle() {
        return getString(R.string.message_feedback_title);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feedback_message;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // A user type of "user" gives type 1, the right-hand delegate; anything else, including
        // null, gives 0. Calling "user".equals keeps a null type from throwing.
        adapter = new MultiTypeAdapter(mContext) {
            @Override
            public int getItemViewType(int position) {
                // "user" 是用户自己发的，其余是回复
                return "user".equals(((FeedBackBean) getItem(position)).getUserType()) ? 1 : 0;
            }
        };
        // Delegates are keyed by the same numbers getItemViewType returns, so changing one side
        // means changing the other.
        adapter.registerDelegate(0, new FeedbackLeftAdapter(mContext, this));
        adapter.registerDelegate(1, new FeedbackRightAdapter(mContext, this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Taps on the bottom bar reach onClick, which opens the feedback form.
        rl_bottom.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        // 从反馈表单回来时也刷新，新提交的反馈即显示
        loadFeedback();
    }

    @Override
    public void onRefresh() {
        loadFeedback();
    }

    private void loadFeedback() {
        RetrofitClient.getApiService().getFeedbackList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<FeedBackBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<FeedBackBean>> response) {
                        // On a non-zero status showFeedback(null) keeps the current items but
                        // still stops the spinner and updates the placeholder.
                        if (response.getStatus() == 0) {
                            showFeedback(response.getData());
                        } else {
                            showFeedback(null);
                            ToastUtils.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        showFeedback(null);
                        ToastUtils.showToast(e.toastMsg);
                    }
                });
    }

    private void showFeedback(List<FeedBackBean> list) {
        // Returns while swipeRefreshLayout is null, so a response that arrives then touches no
        // views.
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        if (list != null) {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            // Scrolls to the newest entry: 5 items scroll to position 4. An empty list is skipped
            // because it would give -1.
            if (list.size() > 0) {
                mRecyclerView.scrollToPosition(list.size() - 1);
            }
        }
        // The placeholder follows the adapter's count, so after a failed reload the old items stay
        // and the placeholder stays hidden.
        findViewById(R.id.ll_notada).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_notada:
            case R.id.tv_nodata:
                // Tapping the empty placeholder or its text retries the load.
                loadFeedback();
                break;
            case R.id.rl_bottom:
                Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                // Page type 10 is the feedback form; coming back triggers onResume, which reloads
                // the list.
                IntentUtils.putPageType(intent, 10);
                startActivity(intent);
                IntentUtils.applyEnterTransition(getHostActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void applyNightTheme() {
        super.applyNightTheme();
        rl_main.setBackgroundResource(R.color.flash_list_bg_night);
        rl_bottom.setBackgroundResource(R.color.layout_item_nomal_night);
        // The adapter is notified so every row rebinds in the new theme.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void applyDayTheme() {
        super.applyDayTheme();
        rl_main.setBackgroundResource(R.color.flash_list_bg_day);
        rl_bottom.setBackgroundResource(R.color.layout_item_nomal_day);
        adapter.notifyDataSetChanged();
    }
}
