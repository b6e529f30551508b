/*
 * Binds a PersonalCenterFragment's fields to views found in source by delegating to
 * createUnbinder. The returned Unbinder clears those references when unbound.
 */
package com.telnenor.news.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalCenterFragment_ViewBinder implements ViewBinder<PersonalCenterFragment> {
  @Override
  public Unbinder bind(Finder finder, PersonalCenterFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, PersonalCenterFragment target, Object source) {
    return new PersonalCenterFragmentUnbinder<PersonalCenterFragment>(target, finder, source);
  }
}
