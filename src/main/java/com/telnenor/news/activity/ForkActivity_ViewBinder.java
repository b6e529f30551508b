/*
 * ButterKnife view binder for ForkActivity: bind hands the target, finder and source to a new
 * ForkActivityUnbinder and returns that as the Unbinder.
 */
package com.telnenor.news.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForkActivity_ViewBinder implements ViewBinder<ForkActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ForkActivity target, Object source) {
    return new ForkActivityUnbinder<>(target, finder, source);
  }
}
