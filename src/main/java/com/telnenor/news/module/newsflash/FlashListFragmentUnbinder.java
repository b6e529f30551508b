/*
 * Wires FlashListFragment's views through ButterKnife. The constructor looks up the recycler view,
 * the refresh layout and tv_show, and routes clicks and long clicks on tv_nodata and ll_notada to
 * the fragment's onClick and onLongClick. unbind reverses every one of these assignments, so it
 * must follow construction and may run only once.
 */
package com.telnenor.news.module.newsflash;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.view.swiprefresh.PullRefreshLayout;

public class FlashListFragmentUnbinder<T extends FlashListFragment> implements Unbinder {
  protected T target;

  private View tvNodataView;

  private View llNotadaView;

  public FlashListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups fail at bind time if a view is absent or of the wrong type. Writing these fields
    // from this class needs them to be visible within the package, so they cannot be private.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
    target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
    tvNodataView = finder.findRequiredView(source, R.id.tv_nodata, "method 'onClick' and method 'onLongClick'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap sends one reload.
    tvNodataView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    tvNodataView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    llNotadaView = finder.findRequiredView(source, R.id.ll_notada, "method 'onClick' and method 'onLongClick'");
    llNotadaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    llNotadaView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.tv_show = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the fragment.
    tvNodataView.setOnClickListener(null);
    tvNodataView.setOnLongClickListener(null);
    tvNodataView = null;
    llNotadaView.setOnClickListener(null);
    llNotadaView.setOnLongClickListener(null);
    llNotadaView = null;

    this.target = null;
  }
}
