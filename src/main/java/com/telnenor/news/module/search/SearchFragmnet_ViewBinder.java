/*
 * Implements ButterKnife's ViewBinder for SearchFragmnet: bind delegates to bindFragment, which
 * returns a SearchFragmentUnbinder that has already looked up the views, filled the fields and
 * wired the clicks.
 */
package com.telnenor.news.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragmnet_ViewBinder implements ViewBinder<SearchFragmnet> {
  @Override public Unbinder bind(Finder finder, SearchFragmnet target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, SearchFragmnet target, Object source) {
    return new SearchFragmentUnbinder<>(target, finder, source);
  }
}
