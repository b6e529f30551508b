/*
 * The constructor looks up each view of the settings layout by id in source and stores it in the
 * matching field of target. For the seven clickable views it also installs a debouncing listener
 * that forwards to target.onClick, which tells them apart by view id. Those seven views are kept
 * in private fields so unbind can detach their listeners. unbind clears every target field and
 * then the listeners, and may run only once per constructor call.
 */
package com.telnenor.news.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.view.FkScrollView;
import com.telnenor.news.view.SlipButton;

/**
 * Binds Fk_Setting's views into its fields and routes the ids of its @OnClick to target.onClick.
 * The other rows get their listener from setClickListeners in Fk_Setting.initViews.
 */
public class FkSettingUnbinder<T extends Fk_Setting> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Views that received a click listener, kept only so unbind can remove it; each one is nulled
   * there.
   */
  private View tvSmallView;

  private View tvCancelView;

  private View tvNomalView;

  private View tvCenterView;

  private View tvBigView;

  private View llAllView;

  private View rlAgreementView;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source, so the
   * layout must contain every id bound here; the description string names the field in that error.
   */
  public FkSettingUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.bt_sp = finder.findRequiredViewAsType(source, R.id.bt_sp, "field 'bt_sp'", SlipButton.class);
    // Clickable views are looked up untyped first so the same View can get the listener, then cast
    // to the field's type; castView fails if the view is not a LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all' and method 'onClick'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    llAllView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, across all
    // such listeners, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_about = finder.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
    target.rl_account = finder.findRequiredViewAsType(source, R.id.rl_account, "field 'rl_account'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.rl_agreement, "field 'rl_agreement' and method 'onClick'");
    target.rl_agreement = finder.castView(view, R.id.rl_agreement, "field 'rl_agreement'", RelativeLayout.class);
    rlAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_cache = finder.findRequiredViewAsType(source, R.id.rl_cache, "field 'rl_cache'", RelativeLayout.class);
    target.rl_check = finder.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.rl_font = finder.findRequiredViewAsType(source, R.id.rl_font, "field 'rl_font'", RelativeLayout.class);
    target.rl_logout = finder.findRequiredViewAsType(source, R.id.rl_logout, "field 'rl_logout'", RelativeLayout.class);
    target.rl_night = finder.findRequiredViewAsType(source, R.id.rl_night, "field 'rl_night'", RelativeLayout.class);
    target.rl_top_setting = finder.findRequiredViewAsType(source, R.id.rl_top_setting, "field 'rl_top_setting'", LinearLayout.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", FkScrollView.class);
    // tv_small, tv_nomal, tv_center, tv_big and tv_cancel all forward to the same onClick, which
    // must handle each of their ids; a new clickable view needs both a binding here and a case
    // there.
    view = finder.findRequiredView(source, R.id.tv_big, "field 'tv_big' and method 'onClick'");
    target.tv_big = finder.castView(view, R.id.tv_big, "field 'tv_big'", TextView.class);
    tvBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_cache_size = finder.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center' and method 'onClick'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'", TextView.class);
    tvCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_check_size = finder.findRequiredViewAsType(source, R.id.tv_check_size, "field 'tv_check_size'", TextView.class);
    target.tv_font_dis = finder.findRequiredViewAsType(source, R.id.tv_font_dis, "field 'tv_font_dis'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_nomal, "field 'tv_nomal' and method 'onClick'");
    target.tv_nomal = finder.castView(view, R.id.tv_nomal, "field 'tv_nomal'", TextView.class);
    tvNomalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_small, "field 'tv_small' and method 'onClick'");
    target.tv_small = finder.castView(view, R.id.tv_small, "field 'tv_small'", TextView.class);
    tvSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // view_bg and view_check_point are plain Views, so no cast is needed.
    target.view_bg = finder.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.view_check_point = finder.findRequiredView(source, R.id.view_check_point, "field 'view_check_point'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops target's references to these views.
    target.bt_sp = null;
    target.ll_all = null;
    target.rl_about = null;
    target.rl_account = null;
    target.rl_agreement = null;
    target.rl_cache = null;
    target.rl_check = null;
    target.rl_font = null;
    target.rl_logout = null;
    target.rl_night = null;
    target.rl_top_setting = null;
    target.scrollView = null;
    target.tv_big = null;
    target.tv_cache_size = null;
    target.tv_cancel = null;
    target.tv_center = null;
    target.tv_check_size = null;
    target.tv_font_dis = null;
    target.tv_nomal = null;
    target.tv_small = null;
    target.view_bg = null;
    target.view_check_point = null;

    // The listeners are removed before the saved views are nulled; otherwise the views would keep
    // the anonymous listeners, which hold target.
    tvSmallView.setOnClickListener(null);
    tvSmallView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvNomalView.setOnClickListener(null);
    tvNomalView = null;
    tvCenterView.setOnClickListener(null);
    tvCenterView = null;
    tvBigView.setOnClickListener(null);
    tvBigView = null;
    llAllView.setOnClickListener(null);
    llAllView = null;
    rlAgreementView.setOnClickListener(null);
    rlAgreementView = null;

    this.target = null;
  }
}
