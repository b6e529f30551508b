/*
 * Butter Knife's entry for MessageCenterFm: bind passes target, finder and source to
 * MessageCenterFmBinding and returns it as the Unbinder.
 */
package com.telnenor.news.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageCenterFm_ViewBinder implements ViewBinder<MessageCenterFm> {
    @Override
    public Unbinder bind(Finder finder, MessageCenterFm target, Object source) {
        return new MessageCenterFmBinding<>(target, finder, source);
    }
}
