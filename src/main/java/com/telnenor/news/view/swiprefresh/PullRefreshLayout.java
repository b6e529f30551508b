/*
 * Stacks a hidden header bar, the single inflated child and a hidden footer bar vertically. Both
 * touch methods use trackPull to fix a direction once the finger passes the touch slop, provided
 * the child can't scroll further that way. On release past triggerDistance, setRefreshing or
 * setLoading shows the bar and notifies the listener. The refreshing and loading flags block each
 * other and any repeat start until the caller sets them back to false.
 */
package com.telnenor.news.view.swiprefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.telnenor.news.recycleview.swipetoloadlayout.OnRefreshListener;

/**
 * Wraps one scrolling child. Pulling down at its top refreshes, pulling up at its bottom or
 * scrolling a RecyclerView child to its end loads more. Each shows a bar until it is switched off.
 */
public class PullRefreshLayout extends LinearLayout {

    public interface OnLoadListener extends OnLoadMoreListener {
    }

    public interface OnLoadListener2 extends OnRefreshListener {
    }

    protected TextView headerView;
    private TextView footerView;
    protected boolean refreshEnabled = true;
    protected boolean loadEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private boolean refreshing;
    private boolean loading;
    private View target;
    private float downY;
    /**
     * 1 while pulling down to refresh, -1 while pulling up to load, 0 before a direction is
     * chosen; it is reset on every down and up.
     */
    private int pullDirection;
    private final int touchSlop;
    private final int triggerDistance;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels. It is both the bars' height and how far a finger must travel; at
        // density 3 that is 144 px.
        triggerDistance = (int) (48 * getResources().getDisplayMetrics().density);
        headerView = createBar(R.string.pull_refreshing);
        footerView = createBar(R.string.pull_loading);
    }

    private TextView createBar(int textRes) {
        TextView bar = new TextView(getContext());
        bar.setText(textRes);
        bar.setGravity(Gravity.CENTER);
        // Reads triggerDistance, so the constructor must compute it before creating the bars.
        bar.setHeight(triggerDistance);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        // Height 0 with weight 1 makes the child fill whatever space the visible bars leave, so a
        // shown bar squeezes it instead of pushing it off screen. Needs one child declared in the
        // layout, since target is read from index 0.
        target.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Index 0 puts the header above the child; the footer, added without an index, goes last.
        addView(headerView, 0);
        addView(footerView);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Loads more without any pull when a downward scroll (dy > 0) leaves the list
                    // unable to scroll further down.
                    if (dy > 0 && canLoad() && !recyclerView.canScrollVertically(1)) {
                        setLoading(true);
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    /**
     * true shows the refresh bar and calls onRefresh; false hides the bar.
     */
    public void setRefreshing(boolean refreshing) {
        // A repeat call with the same value returns here, so the listener fires only on a
        // false-to-true change.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * true shows the loading bar and calls onLoadMore; false hides the bar.
     */
    public void setLoading(boolean loading) {
        if (this.loading == loading) return;
        this.loading = loading;
        footerView.setVisibility(loading ? VISIBLE : GONE);
        if (loading && loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    private boolean canRefresh() {
        // A refresh in progress blocks loading and the other way round, so only one bar and one
        // listener call run at a time.
        return refreshEnabled && refreshListener != null && !refreshing && !loading;
    }

    private boolean canLoad() {
        return loadEnabled && loadListener != null && !refreshing && !loading;
    }

    /**
     * Decides from a move whether this layout takes the gesture: down at the top, up at the bottom.
     */
    private boolean trackPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // The direction is decided once per gesture and kept even if the finger turns back. With a
        // touch slop of 24 px, a move 30 px down with the child at its top gives 1.
        if (pullDirection == 0 && target != null) {
            if (dy > touchSlop && canRefresh() && !target.canScrollVertically(-1)) {
                pullDirection = 1;
            } else if (dy < -touchSlop && canLoad() && !target.canScrollVertically(1)) {
                pullDirection = -1;
            }
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point for every gesture, since the later distances are all
                // measured from it.
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the child, which then receives
                // a cancel.
                return trackPull(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                trackPull(ev);
                break;
            case MotionEvent.ACTION_UP:
                // Measured from the down point: down at 100 and up at 260 gives 160, which passes
                // a 144 px trigger.
                float dy = ev.getY() - downY;
                if (pullDirection > 0 && dy > triggerDistance) {
                    setRefreshing(true);
                } else if (pullDirection < 0 && -dy > triggerDistance) {
                    setLoading(true);
                }
                pullDirection = 0;
                break;
        }
        // Always consuming keeps the move and up events coming here once this layout handles the
        // gesture.
        return true;
    }
}
