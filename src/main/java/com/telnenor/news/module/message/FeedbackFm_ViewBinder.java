/*
 * Butter Knife's entry for FeedbackFm: bind passes target, finder and source to FeedbackFmBinding
 * and returns it as the Unbinder.
 */
package com.telnenor.news.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackFm_ViewBinder implements ViewBinder<FeedbackFm> {
    @Override
    public Unbinder bind(Finder finder, FeedbackFm target, Object source) {
        return new FeedbackFmBinding<>(target, finder, source);
    }
}
