/*
 * ButterKnife's binding entry for H5NomalFm. bind forwards to createUnbinder, whose
 * H5NomalFmUnbinder constructor performs every lookup and the click wiring, and the unbinder is
 * returned so the caller can release them later.
 */
package com.telnenor.news.module.h5;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class H5NomalFm_ViewBinder implements ViewBinder<H5NomalFm> {
  @Override
  public Unbinder bind(Finder finder, H5NomalFm target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, H5NomalFm target, Object source) {
    return new H5NomalFmUnbinder<>(target, finder, source);
  }
}
