/*
 * Finds the two views ModifyNicknameFragment uses and assigns them to its fields, then releases
 * them on unbind. The fields are package-visible so this class can set them directly.
 */
package com.telnenor.news.module.personal;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telnenor.news.R;

public class ModifyNicknameFragmentUnbinder<T extends ModifyNicknameFragment> implements Unbinder {
  protected T target;

  public ModifyNicknameFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.save = finder.findRequiredViewAsType(source, R.id.tv_top_right, "field 'save'", TextView.class);
    target.nickname = finder.findRequiredViewAsType(source, R.id.nikename, "field 'nickname'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.save = null;
    target.nickname = null;

    this.target = null;
  }
}
