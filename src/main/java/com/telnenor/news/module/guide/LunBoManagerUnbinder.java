/*
 * Fills the manager's pager field from the inflated view when constructed, and clears that field
 * and the stored target on unbind. The lookup throws if the layout has no view with that id or if
 * the view is not a ViewPager.
 */
package com.telnenor.news.module.guide;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telnenor.news.R;

public class LunBoManagerUnbinder<T extends LunBoManager> implements Unbinder {
  protected T target;

  public LunBoManagerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.vp = finder.findRequiredViewAsType(source, R.id.vp_guide, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.vp = null;

    this.target = null;
  }
}
