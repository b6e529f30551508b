/*
 * ButterKnife view binder for SplashActivity: bind hands the target, finder and source to a new
 * SplashActivityUnbinder and returns that as the Unbinder.
 */
package com.telnenor.news.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SplashActivity target, Object source) {
    return new SplashActivityUnbinder<>(target, finder, source);
  }
}
