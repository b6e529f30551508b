/*
 * Binds a system message fragment's pull-to-refresh container and its inner recycler to the
 * fragment's fields, and nulls them on unbind. A second unbind throws.
 */
package com.telnenor.news.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;

public class SystemMessageListFmBinding<T extends SystemMessageListFm> implements Unbinder {
  protected T target;

  public SystemMessageListFmBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    // The inner recycler is found by the swipe_target id and must be a LoadRecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throwing on a repeat call keeps unbind a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    this.target = null;
  }
}
