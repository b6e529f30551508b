/*
 * Butter Knife view binder for CollecFm: bind hands off to createUnbinder, which builds a
 * CollecFmUnbinder that looks up the views and attaches the listeners.
 */
package com.telnenor.news.module.collect;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class CollecFm_ViewBinder implements ViewBinder<CollecFm> {
    @Override
    public Unbinder bind(Finder finder, CollecFm target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public  Unbinder createUnbinder(Finder finder, CollecFm target, Object source) {
        return new  CollecFmUnbinder<>(target, finder, source);
    }
}
