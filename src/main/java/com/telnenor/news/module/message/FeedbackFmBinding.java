/*
 * Binds a feedback fragment's list, refresh layout and two container views to its fields, and
 * sends taps on two empty-state views to the fragment's onClick. The constructor does every lookup
 * through the Finder on the given source, and each required lookup fails if its id is absent.
 * unbind reverses this and may run only once per binding.
 */
package com.telnenor.news.module.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.view.swiprefresh.PullRefreshLayout;

public class FeedbackFmBinding<T extends FeedbackFm> implements Unbinder {
  protected T target;
  private View llNotadaView;
  private View tvNodataView;

  public FeedbackFmBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
    target.rl_bottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    llNotadaView = finder.findRequiredView(source, R.id.ll_notada, "method 'onClick'");
    // Taps go through ButterKnife's debouncing listener, so a second tap arriving while one is
    // being handled is dropped before it reaches target.onClick.
    llNotadaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both empty-state views share target.onClick, so the fragment must tell them apart by the
    // view passed in.
    tvNodataView = finder.findRequiredView(source, R.id.tv_nodata, "method 'onClick'");
    tvNodataView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_bottom = null;
    target.rl_main = null;

    // The listeners capture target, so detaching them stops the views from keeping the fragment
    // reachable after unbind.
    llNotadaView.setOnClickListener(null);
    llNotadaView = null;
    tvNodataView.setOnClickListener(null);
    tvNodataView = null;

    this.target = null;
  }
}
