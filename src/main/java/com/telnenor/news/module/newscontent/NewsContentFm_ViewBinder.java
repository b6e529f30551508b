/*
 * Connects NewsContentFm to ButterKnife's ViewBinder contract: bind hands off to bindViews, which
 * builds a NewsContentFmUnbinder that does the lookups at once and is returned for later release.
 */
package com.telnenor.news.module.newscontent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsContentFm_ViewBinder implements ViewBinder<NewsContentFm> {
  @Override
  public Unbinder bind(Finder finder, NewsContentFm target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, NewsContentFm newsContentFm, Object source1) {
    final NewsContentFmUnbinder<NewsContentFm> targetBinder = new NewsContentFmUnbinder<>(newsContentFm, finder, source1);
    return targetBinder;
  }
}
