/*
 * Binds CollecFm's views for Butter Knife. The constructor assigns the refresh container, the
 * list, the bottom button and the toolbar text to the fragment's fields. It gives the bottom
 * button, the empty layout and the empty text debouncing listeners that call target.onClick. Those
 * three clicked views are kept privately so unbind can detach their listeners after nulling the
 * fragment's fields.
 */
package com.telnenor.news.module.collect;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.recycleview.view.LoadRecyclerView;
import com.telnenor.news.recycleview.view.PullToRefreshRecyclerView;

public class CollecFmUnbinder<T extends CollecFm> implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  protected T target;

  private View bt_bottomView;

  private View ll_notadaView;

  private View tv_nodataView;

  public CollecFmUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    // A required lookup fails at bind time if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.bt_bottom, "field 'bt_bottom' and method 'onClick'");
    target.bt_bottom = finder.castView(view, R.id.bt_bottom, "field 'bt_bottom'", Button.class);
    bt_bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_compile = finder.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tv_compile'", TextView.class);
    // The empty layout and text have no field on the fragment. They are found only to attach click
    // listeners and are remembered here so those listeners can be removed.
    view = finder.findRequiredView(source, R.id.ll_notada, "method 'onClick'");
    ll_notadaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nodata, "method 'onClick'");
    tv_nodataView = view;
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
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.bt_bottom = null;
    target.tv_compile = null;

    bt_bottomView.setOnClickListener(null);
    bt_bottomView = null;

    ll_notadaView.setOnClickListener(null);
    ll_notadaView = null;
    tv_nodataView.setOnClickListener(null);
    tv_nodataView = null;

    this.target = null;
  }
}
