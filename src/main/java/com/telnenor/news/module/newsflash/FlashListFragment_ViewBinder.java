/*
 * The ButterKnife entry point for FlashListFragment. bind performs every lookup by building the
 * unbinder, which later undoes them.
 */
package com.telnenor.news.module.newsflash;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FlashListFragment_ViewBinder implements ViewBinder<FlashListFragment> {
  @Override
  public Unbinder bind(Finder finder, FlashListFragment target, Object source) {
    return new FlashListFragmentUnbinder<>(target, finder, source);
  }
}
