/*
 * Lets Butterknife bind HistoryFm: bind builds a HistoryFmUnbinder, which binds at once and is
 * returned for later unbinding.
 */
package com.telnenor.news.module.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryFm_ViewBinder implements ViewBinder<HistoryFm> {
  @Override
  public Unbinder bind(Finder finder, HistoryFm target, Object source) {
    return new HistoryFmUnbinder<>(target, finder, source);
  }
}
