/*
 * ButterKnife's binding entry for LunBoManager. bind forwards to createUnbinder, which performs
 * the view lookup inside the LunBoManagerUnbinder constructor and returns it so the caller can
 * later release the field.
 */
package com.telnenor.news.module.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LunBoManager_ViewBinder implements ViewBinder<LunBoManager> {
  @Override
  public Unbinder bind(Finder finder, LunBoManager target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, LunBoManager target, Object source) {
    return new LunBoManagerUnbinder<>(target, finder, source);
  }
}
