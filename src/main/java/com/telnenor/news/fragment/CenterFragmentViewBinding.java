/*
 * Connects views found in a layout source to fields on a CenterFragment target and sends taps on
 * four of them to the target's single onClick(View). The constructor looks up each view by
 * resource id through Butter Knife's Finder and casts it to the widget type the field expects. It
 * also keeps the four clickable views in private fields so that unbind can detach their listeners
 * later. unbind nulls every field it filled and then clears the target, so it may run only once
 * per binding; a second call throws IllegalStateException.
 */
package com.telnenor.news.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.view.viewpager.BanSlidingViewPager;

/**
 * Generic over T so that the same binding also serves subclasses of CenterFragment, whose
 * inherited fields are filled the same way.
 */
public class CenterFragmentViewBinding<T extends CenterFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener; the target's own reference is a
   * separate field.
   */
  private View leftMenuView;

  private View rightMenuView;

  private View newsButtonView;

  private View flashButtonView;

  /**
   * Each required lookup names the field (and the method, where one is bound) in its description
   * string, which Butter Knife puts into the error it raises when the id is absent from source.
   */
  public CenterFragmentViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rl_tophost = finder.findRequiredViewAsType(source, R.id.rl_tophost, "field 'rl_tophost'", RelativeLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager_community, "field 'viewpager'", BanSlidingViewPager.class);
    // The view is fetched once as a plain View, then cast, so the same object can both fill the
    // typed field and receive the listener.
    view = finder.findRequiredView(source, R.id.iv_home_left_menu, "field 'iv_home_left_menu' and method 'onClick'");
    target.iv_home_left_menu = finder.castView(view, R.id.iv_home_left_menu, "field 'iv_home_left_menu'", ImageView.class);
    leftMenuView = view;
    // Butter Knife's debouncing listener drops repeat taps that arrive before the main thread has
    // moved on, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onClick, so the target must tell the menu icons and
        // radio buttons apart by the id of v.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_home_right_menu, "field 'iv_home_right_menu' and method 'onClick'");
    target.iv_home_right_menu = finder.castView(view, R.id.iv_home_right_menu, "field 'iv_home_right_menu'", ImageView.class);
    rightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The radio group is only stored; clicks go to its two buttons individually.
    target.rg_contro = finder.findRequiredViewAsType(source, R.id.rg_contro, "field 'rg_contro'", RadioGroup.class);
    view = finder.findRequiredView(source, R.id.rb_news, "field 'rb_news' and method 'onClick'");
    target.rb_news = finder.castView(view, R.id.rb_news, "field 'rb_news'", RadioButton.class);
    newsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_flash, "field 'rb_flash' and method 'onClick'");
    target.rb_flash = finder.castView(view, R.id.rb_flash, "field 'rb_flash'", RadioButton.class);
    flashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four are left as plain View and are not cast.
    target.view_news = finder.findRequiredView(source, R.id.view_news, "field 'view_news'");
    target.view_flash = finder.findRequiredView(source, R.id.view_flash, "field 'view_flash'");
    target.view_point = finder.findRequiredView(source, R.id.view_point, "field 'view_point'");
    target.top_viewline = finder.findRequiredView(source, R.id.top_viewline, "field 'top_viewline'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_tophost = null;
    target.viewpager = null;
    target.iv_home_left_menu = null;
    target.iv_home_right_menu = null;
    target.rg_contro = null;
    target.rb_news = null;
    target.rb_flash = null;
    target.view_news = null;
    target.view_flash = null;
    target.view_point = null;
    target.top_viewline = null;

    // Listeners are removed before the references are dropped, so a later tap on a still-attached
    // view cannot reach the released target.
    leftMenuView.setOnClickListener(null);
    leftMenuView = null;
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;
    newsButtonView.setOnClickListener(null);
    newsButtonView = null;
    flashButtonView.setOnClickListener(null);
    flashButtonView = null;

    // Clearing target last is what makes a repeated unbind fail at the guard above.
    this.target = null;
  }
}
