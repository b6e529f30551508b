/*
 * Butter Knife's entry for SystemMessageListFm: bind passes target, finder and source to
 * SystemMessageListFmBinding and returns it as the Unbinder.
 */
package com.telnenor.news.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SystemMessageListFm_ViewBinder implements ViewBinder<SystemMessageListFm> {
    @Override
    public Unbinder bind(Finder finder, SystemMessageListFm target, Object source) {
        return new SystemMessageListFmBinding<>(target, finder, source);
    }
}
