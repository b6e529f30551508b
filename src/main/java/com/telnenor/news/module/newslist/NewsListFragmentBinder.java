/*
 * Binds the fragment's list, pull-to-refresh container and tip text to their views, and routes
 * clicks on the empty-state layout and its text to the fragment's onClick through debouncing
 * listeners. unbind undoes this once by clearing the fragment fields and removing the listeners; a
 * second call throws.
 */
package com.telnenor.news.module.newslist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;

public class NewsListFragmentBinder<T extends NewsListFragment> implements Unbinder {
    protected T target;
    /**
     * The two click views are kept so unbind can remove their listeners.
     */
    private View llNodataView;
    private View tvNodataView;

    public NewsListFragmentBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // Each required lookup throws if its id is missing, so the layout must contain all of
        // these views.
        target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
        target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.ll_notada, "method \'onClick\'");
        this.llNodataView = view;
        // DebouncingOnClickListener drops a click that follows another too closely before it calls
        // the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nodata, "method \'onClick\'");
        this.tvNodataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.pullToRefreshRecyclerView = null;
            target.mRecyclerView = null;
            target.tv_show = null;
            this.llNodataView.setOnClickListener(null);
            this.llNodataView = null;
            this.tvNodataView.setOnClickListener(null);
            this.tvNodataView = null;
            // Clearing target last makes any later unbind fail the check above.
            this.target = null;
        }
    }
}
