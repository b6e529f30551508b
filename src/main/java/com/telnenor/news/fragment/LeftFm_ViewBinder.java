/*
 * Butter Knife entry point for LeftFm: bind returns a new LeftFmViewBinding for the target, finder
 * and source.
 */
package com.telnenor.news.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LeftFm_ViewBinder implements ViewBinder<LeftFm> {
  @Override
  public Unbinder bind(Finder finder, LeftFm target, Object source) {
    return new LeftFmViewBinding<>(target, finder, source);
  }
}
