/*
 * Binds HistoryFm's views by id and wires its clicks, then undoes both. The constructor fills four
 * target fields and routes clicks on the bottom button and both empty-view widgets to
 * target.onClick, keeping those three views so unbind can detach them. unbind clears fields, then
 * listeners, then target, so a second call finds target null and throws.
 */
package com.telnenor.news.module.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;

public class HistoryFmUnbinder<T extends HistoryFm> implements Unbinder {
  protected T target;

  private View btBottomView;

  private View llNodataView;

  private View tvNodataView;

  public HistoryFmUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing or has the wrong view
    // type.
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.bt_bottom, "field 'bt_bottom' and method 'onClick'");
    target.bt_bottom = finder.castView(view, R.id.bt_bottom, "field 'bt_bottom'", Button.class);
    btBottomView = view;
    // Butterknife's DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_compile = finder.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tv_compile'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_notada, "method 'onClick'");
    llNodataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nodata, "method 'onClick'");
    tvNodataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.bt_bottom = null;
    target.tv_compile = null;

    // Removing the listeners stops these views from holding on to target.
    btBottomView.setOnClickListener(null);
    btBottomView = null;
    llNodataView.setOnClickListener(null);
    llNodataView = null;
    tvNodataView.setOnClickListener(null);
    tvNodataView = null;

    this.target = null;
  }
}
