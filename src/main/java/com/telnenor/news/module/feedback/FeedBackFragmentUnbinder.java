/*
 * Butter Knife unbinder for the feedback fragment: its constructor looks up each required view by
 * id and stores it in the matching fragment field. unbind sets those fields to null and drops the
 * target, so it can run only once.
 */
package com.telnenor.news.module.feedback;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telnenor.news.R;

public class FeedBackFragmentUnbinder<T extends FeedBackFragment> implements Unbinder {
  protected T target;

  public FeedBackFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find a view of the stated type; the string names the field in the error.
    target.top_layout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.ll_imgs = finder.findRequiredViewAsType(source, R.id.ll_imgs, "field 'll_imgs'", LinearLayout.class);
    target.mFeedbackContent = finder.findRequiredViewAsType(source, R.id.fork_feedback_content, "field 'mFeedbackContent'", EditText.class);
    target.feedbackBtn = finder.findRequiredViewAsType(source, R.id.feedback_btn, "field 'feedbackBtn'", TextView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.left_back, "field 'back'", ImageView.class);
    target.textCountView = finder.findRequiredViewAsType(source, R.id.inn, "field 'textCountView'", TextView.class);
    target.imageCountView = finder.findRequiredViewAsType(source, R.id.inn2, "field 'imageCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_layout = null;
    target.ll_imgs = null;
    target.mFeedbackContent = null;
    target.feedbackBtn = null;
    target.back = null;
    target.textCountView = null;
    target.imageCountView = null;

    this.target = null;
  }
}
