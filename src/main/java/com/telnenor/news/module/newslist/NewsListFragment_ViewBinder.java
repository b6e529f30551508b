/*
 * Builds the binder for a NewsListFragment target, casting the target on the way; the returned
 * Unbinder is what later releases those bindings.
 */
package com.telnenor.news.module.newslist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsListFragment_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return bindFragment(finder, (NewsListFragment)target, source);
    }

    public Unbinder bindFragment(Finder finder, NewsListFragment fragment, Object source) {
        return new NewsListFragmentBinder<>(fragment, finder, source);
    }
}
