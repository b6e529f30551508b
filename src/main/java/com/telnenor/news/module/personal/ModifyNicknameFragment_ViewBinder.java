/*
 * Binds a ModifyNicknameFragment's fields to views found in source by delegating to
 * createUnbinder. The returned Unbinder clears those references when unbound.
 */
package com.telnenor.news.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyNicknameFragment_ViewBinder implements ViewBinder<ModifyNicknameFragment> {
  @Override
  public Unbinder bind(Finder finder, ModifyNicknameFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ModifyNicknameFragment target, Object source) {
    return new ModifyNicknameFragmentUnbinder<ModifyNicknameFragment>(target, finder, source);
  }
}
