/*
 * Connects Fn_LoginFm's annotated fields and click handler to views found in the given source, and
 * later disconnects them. The constructor looks up each required view by id and casts it to the
 * field's type. For the six clickable views it keeps its own reference and installs a listener
 * that forwards to target.onClick. unbind nulls every field and removes those listeners, so it
 * must run only once per binding.
 */
package com.telnenor.news.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telnenor.news.R;

public class Fn_LoginFm_Unbinder<T extends Fn_LoginFm> implements Unbinder {
  protected T target;
  private android.view.View  loginButtonView;
  private android.view.View  getCodeView;
  private android.view.View  backView;
  private android.view.View  qqView;
  private android.view.View  weixinView;
  private android.view.View  sinaView;
  /**
   * finder's findRequiredView calls fail when an id is missing from the layout, so every bound id
   * must exist in fn_fm_login.
   */
  public Fn_LoginFm_Unbinder(T target, Finder finder, Object source) {
    this.target = target;
    android.view.View view;
    view = finder.findRequiredView(source, R.id.bt_login, "field 'mLoginButton' and method 'onClick'");
    target.mLoginButton = finder.castView(view, R.id.bt_login, "field 'mLoginButton'", android.widget.Button.class);
    loginButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps before calling onClick,
    // which sends every bound view through the same switch on view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.mUserName = finder.findRequiredViewAsType(source, R.id.fn_login_name, "field 'mUserName'", android.widget.EditText.class);
    target.mUserVerifica = finder.findRequiredViewAsType(source, R.id.fn_login_verifica, "field 'mUserVerifica'", android.widget.EditText.class);
    view = finder.findRequiredView(source, R.id.bt_code, "field 'getCode' and method 'onClick'");
    target.getCode = finder.castView(view, R.id.bt_code, "field 'getCode'", android.widget.Button.class);
    getCodeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_back, "field 'btback' and method 'onClick'");
    target.btback = finder.castView(view, R.id.bt_back, "field 'btback'", android.widget.ImageView.class);
    backView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", com.facebook.drawee.view.SimpleDraweeView.class);
    view = finder.findRequiredView(source, R.id.fn_login_qq, "field 'qqLogin' and method 'onClick'");
    target.qqLogin = finder.castView(view, R.id.fn_login_qq, "field 'qqLogin'", android.widget.Button.class);
    qqView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fn_login_weixin, "field 'wxLogin' and method 'onClick'");
    target.wxLogin = finder.castView(view, R.id.fn_login_weixin, "field 'wxLogin'", android.widget.Button.class);
    weixinView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fn_login_xl, "field 'sinaLogin' and method 'onClick'");
    target.sinaLogin = finder.castView(view, R.id.fn_login_xl, "field 'sinaLogin'", android.widget.Button.class);
    sinaView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", android.widget.LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLoginButton = null;
    target.mUserName = null;
    target.mUserVerifica = null;
    target.getCode = null;
    target.btback = null;
    target.image = null;
    target.qqLogin = null;
    target.wxLogin = null;
    target.sinaLogin = null;
    target.ll_bottom = null;

    // Clears whatever listener the view has at this moment, including one the fragment set itself
    // after a countdown.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;

    this.target = null;
  }
}
