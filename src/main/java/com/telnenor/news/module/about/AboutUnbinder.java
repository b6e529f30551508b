/*
 * Wires the about screen's back image and build text into the target's fields, and sends
 * back-image clicks to target.onClick through a debouncing listener. unbind nulls those fields and
 * removes the click listener; the clicked view is kept in ivBackView so unbind can reach it.
 */
package com.telnenor.news.module.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;

public class AboutUnbinder<T extends Fk_about> implements Unbinder {
  protected T target;

  private View ivBackView;

  public AboutUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_build = finder.findRequiredViewAsType(source, R.id.tv_build, "field 'tv_build'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second unbind throws instead of clearing
    // anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_build = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
