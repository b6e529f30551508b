/*
 * Butter Knife view binder for Fk_about: bind hands off to createUnbinder, which builds an
 * AboutUnbinder that does all view lookups and listener wiring in its constructor.
 */
package com.telnenor.news.module.about;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class Fk_about_ViewBinder implements ViewBinder<Fk_about> {
    @Override
    public Unbinder bind(Finder finder, Fk_about target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public  Unbinder createUnbinder(Finder finder, Fk_about target, Object source) {
        return new  AboutUnbinder<>(target, finder, source);
    }
}
