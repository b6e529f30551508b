/*
 * Binds the fragment's web view, reload panel, reload text, main layout and back button from the
 * inflated view, and routes clicks on the back button to H5NomalFm.onClick through a debouncing
 * listener. unbind nulls the same five fields, detaches the listener from the stored clickView and
 * clears the target, so it can be called only once.
 */
package com.telnenor.news.module.h5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.view.X5WebView;

public class H5NomalFmUnbinder<T extends H5NomalFm> implements Unbinder {
  protected T target;

  private View clickView;

  public H5NomalFmUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mWebView'", X5WebView.class);
    target.reloadTag = finder.findRequiredViewAsType(source, R.id.web_reload, "field 'reloadTag'", LinearLayout.class);
    target.tv_reload_content = finder.findRequiredViewAsType(source, R.id.tv_web_reload, "field 'tv_reload_content'", TextView.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    // The back button is looked up once and kept in clickView, so unbind can remove the listener
    // from that same view.
    View view = finder.findRequiredView(source, R.id.iv_top_left, "field 'iv_top_left' and method 'onClick'");
    target.iv_top_left = finder.castView(view, R.id.iv_top_left, "field 'iv_top_left'", ImageView.class);
    clickView = view;
    // The debouncing listener drops further clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mWebView = null;
    target.reloadTag = null;
    target.tv_reload_content = null;
    target.rl_main = null;
    target.iv_top_left = null;

    // Removing the listener releases the anonymous listener's reference to the fragment.
    clickView.setOnClickListener(null);
    clickView = null;
    this.target = null;
  }
}
