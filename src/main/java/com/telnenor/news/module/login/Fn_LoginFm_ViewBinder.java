/*
 * Creates the binder for Fn_LoginFm; bind passes finder, target and source straight to a new
 * Fn_LoginFm_Unbinder, which does all lookups and listener setup.
 */
package com.telnenor.news.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fn_LoginFm_ViewBinder implements ViewBinder<Fn_LoginFm> {
    @Override public Unbinder bind(Finder finder, Fn_LoginFm target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder,
        Fn_LoginFm target, Object source) {
        return new Fn_LoginFm_Unbinder<>(target, finder, source);
    }
}
