/*
 * ButterKnife view binder for Fk_Setting: bind casts the untyped target and passes it, with the
 * finder and source, to FkSettingUnbinder, whose Unbinder it returns.
 */
package com.telnenor.news.module.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fk_Setting_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return bindViews(finder, (Fk_Setting) target, source);
    }

    public Unbinder bindViews(Finder finder, Fk_Setting target, Object source) {
        return new FkSettingUnbinder<>(target, finder, source);
    }
}
