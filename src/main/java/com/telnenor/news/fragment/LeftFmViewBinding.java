/*
 * Binds the views of a layout source into fields on a LeftFm target and routes taps on eight of
 * them to the target's onClick(View). The constructor fetches each view by resource id through
 * Butter Knife's Finder and casts it to the field's widget type. Clickable views are fetched once,
 * stored in the typed target field and in a private field here, and then given a debouncing
 * listener. The rest are display-only: text labels, icons and two plain views. unbind reverses
 * everything and clears the target, so a binding can be unbound only once; a second call throws
 * IllegalStateException.
 */
package com.telnenor.news.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;

/**
 * The type parameter lets subclasses of LeftFm reuse this binding for the fields they inherit.
 */
public class LeftFmViewBinding<T extends LeftFm> implements Unbinder {
  protected T target;

  /**
   * Each of these eight private views mirrors a clickable target field and exists so that unbind
   * can detach its listener even after the target field is nulled.
   */
  private View headImageView;

  private View nickView;

  private View collectionView;

  private View readView;

  private View messageView;

  private View settingView;

  private View nightView;

  private View mainView;

  public LeftFmViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names both the field and the onClick method, so a failed required
    // lookup reports which binding needed the id.
    view = finder.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = finder.castView(view, R.id.head_image, "field 'head_image'", SimpleDraweeView.class);
    headImageView = view;
    // Butter Knife's DebouncingOnClickListener ignores a second tap arriving before the main
    // thread has moved on, then forwards the first one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight clickable views share this single onClick, so the target distinguishes them by
        // the id of v, for example head_image versus ll_setting.
        target.onClick(v);
      }
    });
    // iv_top is bound to the same SimpleDraweeView type as head_image but gets no click listener.
    target.iv_top = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", SimpleDraweeView.class);
    target.tv_nick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_nick_info = finder.findRequiredViewAsType(source, R.id.tv_nick_info, "field 'tv_nick_info'", TextView.class);
    // The row container receives the click, not the nick text views inside it.
    view = finder.findRequiredView(source, R.id.ll_nick, "field 'll_nick' and method 'onClick'");
    target.ll_nick = finder.castView(view, R.id.ll_nick, "field 'll_nick'", LinearLayout.class);
    nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_collection, "field 'll_collection' and method 'onClick'");
    target.ll_collection = finder.castView(view, R.id.ll_collection, "field 'll_collection'", LinearLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_read, "field 'll_read' and method 'onClick'");
    target.ll_read = finder.castView(view, R.id.ll_read, "field 'll_read'", LinearLayout.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_message, "field 'll_message' and method 'onClick'");
    target.ll_message = finder.castView(view, R.id.ll_message, "field 'll_message'", LinearLayout.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting' and method 'onClick'");
    target.ll_setting = finder.castView(view, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_night, "field 'll_night' and method 'onClick'");
    target.ll_night = finder.castView(view, R.id.ll_night, "field 'll_night'", LinearLayout.class);
    nightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_mian is the last clickable view, and its id is used as it appears in R.
    view = finder.findRequiredView(source, R.id.rl_mian, "field 'rl_mian' and method 'onClick'");
    target.rl_mian = finder.castView(view, R.id.rl_mian, "field 'rl_mian'", RelativeLayout.class);
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views are only stored for the target to update; none gets a listener.
    target.iv_collection = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    target.tv_collection = finder.findRequiredViewAsType(source, R.id.tv_collection, "field 'tv_collection'", TextView.class);
    target.iv_read = finder.findRequiredViewAsType(source, R.id.iv_read, "field 'iv_read'", ImageView.class);
    target.tv_read = finder.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", TextView.class);
    target.iv_message = finder.findRequiredViewAsType(source, R.id.iv_message, "field 'iv_message'", ImageView.class);
    target.tv_message = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.iv_setting = finder.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.tv_setting = finder.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.iv_night = finder.findRequiredViewAsType(source, R.id.iv_night, "field 'iv_night'", ImageView.class);
    target.tv_night = finder.findRequiredViewAsType(source, R.id.tv_night, "field 'tv_night'", TextView.class);
    target.tv_info = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    // view_msg and view_update stay plain View with no cast, so any View subclass in the layout
    // satisfies them.
    target.view_msg = finder.findRequiredView(source, R.id.view_msg, "field 'view_msg'");
    target.view_update = finder.findRequiredView(source, R.id.view_update, "field 'view_update'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set by the constructor is nulled, both the display-only and the clickable ones,
    // so the target keeps no view references.
    target.head_image = null;
    target.iv_top = null;
    target.tv_nick = null;
    target.tv_nick_info = null;
    target.ll_nick = null;
    target.ll_collection = null;
    target.ll_read = null;
    target.ll_message = null;
    target.ll_setting = null;
    target.ll_night = null;
    target.rl_mian = null;
    target.iv_collection = null;
    target.tv_collection = null;
    target.iv_read = null;
    target.tv_read = null;
    target.iv_message = null;
    target.tv_message = null;
    target.iv_setting = null;
    target.tv_setting = null;
    target.iv_night = null;
    target.tv_night = null;
    target.tv_info = null;
    target.view_msg = null;
    target.view_update = null;

    // Detaching each listener before dropping its view stops a late tap from calling onClick on a
    // target whose views are now null.
    headImageView.setOnClickListener(null);
    headImageView = null;
    nickView.setOnClickListener(null);
    nickView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    readView.setOnClickListener(null);
    readView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    nightView.setOnClickListener(null);
    nightView = null;
    mainView.setOnClickListener(null);
    mainView = null;

    // Nulling target last arms the guard, so any second unbind throws instead of dereferencing the
    // cleared private views.
    this.target = null;
  }
}
