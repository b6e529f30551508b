package com.telnenor.news.recycleview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.telnenor.news.R;

/**
 * RecyclerView that calls onLoadMore when scrolled to its end, and writes "loading" or "no more"
 * below its last row.
 */
public class LoadRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener extends com.telnenor.news.recycleview.swipetoloadlayout.OnLoadMoreListener {
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMore = true;
    private boolean loading;
    private boolean noMoreData;
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int footerHeight;

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        footerHeight = (int) (40 * density);
        footerPaint.setTextSize(13 * density);
        footerPaint.setTextAlign(Paint.Align.CENTER);
        applyDayTheme();
        addItemDecoration(new FooterDecoration());
    }

    public void setOnLoadingMore(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishLoadMore() {
        loading = false;
        invalidateItemDecorations();
    }

    public void showNoMoreData() {
        noMoreData = true;
        invalidateItemDecorations();
    }

    public void hideNoMoreData() {
        noMoreData = false;
        invalidateItemDecorations();
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public void applyNightTheme() {
        footerPaint.setColor(getResources().getColor(R.color.list_item_small_time_color_night));
        invalidate();
    }

    public void applyDayTheme() {
        footerPaint.setColor(getResources().getColor(R.color.list_item_small_time_color_day));
        invalidate();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadMore && !loading && loadMoreListener != null && !canScrollVertically(1)) {
            loading = true;
            invalidateItemDecorations();
            loadMoreListener.onLoadMore();
        }
    }

    private String footerText() {
        if (loading) return getResources().getString(R.string.pull_loading);
        if (noMoreData) return getResources().getString(R.string.load_no_more);
        return null;
    }

    private class FooterDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (footerText() != null && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = footerHeight;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            String text = footerText();
            if (text == null || parent.getChildCount() == 0) return;
            View last = parent.getChildAt(parent.getChildCount() - 1);
            if (parent.getChildAdapterPosition(last) != state.getItemCount() - 1) return;
            c.drawText(text, parent.getWidth() / 2f, last.getBottom() + footerHeight / 2f + footerPaint.getTextSize() / 3, footerPaint);
        }
    }
}
