/*
 * Looks up the seven views PersonalCenterFragment declares with BindView and assigns them to its
 * fields; unbind nulls the same fields and the target. The fields must stay non-private for these
 * direct assignments. Because findRequiredViewAsType is used for each one, every id must exist in
 * both the day and the night layout.
 */
package com.telnenor.news.module.personal;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;

public class PersonalCenterFragmentUnbinder<T extends PersonalCenterFragment> implements Unbinder {
  protected T target;

  public PersonalCenterFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.userHead = finder.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", SimpleDraweeView.class);
    target.leftBack = finder.findRequiredViewAsType(source, R.id.left_back, "field 'leftBack'", ImageView.class);
    target.left_back_layout = finder.findRequiredViewAsType(source, R.id.left_back_layout, "field 'left_back_layout'", LinearLayout.class);
    target.nickname = finder.findRequiredViewAsType(source, R.id.text_nikename, "field 'nickname'", TextView.class);
    target.gener = finder.findRequiredViewAsType(source, R.id.text_gener, "field 'gener'", TextView.class);
    target.sexLayout = finder.findRequiredViewAsType(source, R.id.sex_layout, "field 'sexLayout'", LinearLayout.class);
    target.nicknameLayout = finder.findRequiredViewAsType(source, R.id.nikename_layout, "field 'nicknameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHead = null;
    target.leftBack = null;
    target.left_back_layout = null;
    target.nickname = null;
    target.gener = null;
    target.sexLayout = null;
    target.nicknameLayout = null;

    this.target = null;
  }
}
