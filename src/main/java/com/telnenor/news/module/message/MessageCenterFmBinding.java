/*
 * Binds the message center fragment's two clickable rows, their point markers, count labels and
 * titles to its fields. Both rows route taps to the fragment's onClick. The constructor performs
 * one required lookup per id, and unbind clears the fields and listeners. unbind throws if it is
 * called again.
 */
package com.telnenor.news.module.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;

public class MessageCenterFmBinding<T extends MessageCenterFm> implements Unbinder {
  protected T target;
  private View rlSystemView;
  private View rlCustomView;

  public MessageCenterFmBinding(final T target, Finder finder, Object source) {
    this.target = target;
    View view;
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a RelativeLayout before it is stored.
    view = finder.findRequiredView(source, R.id.rl_system, "field 'rl_system' and method 'onClick'");
    target.rl_system = finder.castView(view, R.id.rl_system, "field 'rl_system'", RelativeLayout.class);
    // The binding keeps its own reference so unbind can detach the listener after the target's
    // field is nulled.
    rlSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The custom row repeats the system row's pattern, and both taps land in the same onClick, so
    // the fragment tells them apart by view.
    view = finder.findRequiredView(source, R.id.rl_custom, "field 'rl_custom' and method 'onClick'");
    target.rl_custom = finder.castView(view, R.id.rl_custom, "field 'rl_custom'", RelativeLayout.class);
    rlCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The point markers are stored as plain Views with no type check, unlike the TextViews below.
    target.view_system_point = finder.findRequiredView(source, R.id.view_system_point, "field 'view_system_point'");
    target.view_custom_point = finder.findRequiredView(source, R.id.view_custom_point, "field 'view_custom_point'");
    target.tv_system_size = finder.findRequiredViewAsType(source, R.id.tv_system_size, "field 'tv_system_size'", TextView.class);
    target.tv_custom_size = finder.findRequiredViewAsType(source, R.id.tv_custom_size, "field 'tv_custom_size'", TextView.class);
    target.tv_system = finder.findRequiredViewAsType(source, R.id.tv_system, "field 'tv_system'", TextView.class);
    target.tv_custom = finder.findRequiredViewAsType(source, R.id.tv_custom, "field 'tv_custom'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rl_system = null;
    target.rl_custom = null;
    target.view_system_point = null;
    target.view_custom_point = null;
    target.tv_system_size = null;
    target.tv_custom_size = null;
    target.tv_system = null;
    target.tv_custom = null;

    // Listeners are cleared through the binding's saved views, since the target fields were set to
    // null just above.
    rlSystemView.setOnClickListener(null);
    rlSystemView = null;
    rlCustomView.setOnClickListener(null);
    rlCustomView = null;

    this.target = null;
  }
}
