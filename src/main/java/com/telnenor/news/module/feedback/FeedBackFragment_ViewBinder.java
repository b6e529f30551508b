/*
 * Butter Knife view binder for the feedback fragment: bind hands off to createUnbinder, and the
 * unbinder's constructor fills the view fields.
 */
package com.telnenor.news.module.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackFragment_ViewBinder implements ViewBinder<FeedBackFragment> {
  @Override
  public Unbinder bind(final Finder finder, final FeedBackFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final FeedBackFragment target,
      Object source) {
    return new FeedBackFragmentUnbinder<>(target, finder, source);
  }
}
