/*
 * Binds the ForkActivity's drawer layout and guide image to its fields when constructed, and nulls
 * both fields on unbind; the Finder throws if either required view is missing from source.
 */
package com.telnenor.news.activity;

import android.support.v4.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;

public class ForkActivityUnbinder<T extends ForkActivity> implements Unbinder {
  protected T target;

  public ForkActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.guide = finder.findRequiredViewAsType(source, R.id.guide, "field 'guide'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.guide = null;

    this.target = null;
  }
}
