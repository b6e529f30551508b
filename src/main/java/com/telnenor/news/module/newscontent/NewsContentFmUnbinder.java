/*
 * Binds and releases the five @BindView fields of NewsContentFm. The constructor looks up each
 * view by id in source through the Finder and assigns it to the fragment's field. unbind sets
 * those fields and its own target to null, so a second unbind throws IllegalStateException.
 */
package com.telnenor.news.module.newscontent;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.view.X5WebView;

public class NewsContentFmUnbinder<T extends NewsContentFm> implements Unbinder {
  protected T target;

  public NewsContentFmUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source, so each of these ids must
    // exist in the layout.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mWebView'", X5WebView.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.web_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.reloadTag = finder.findRequiredViewAsType(source, R.id.web_reload, "field 'reloadTag'", LinearLayout.class);
    target.tv_reload_content = finder.findRequiredViewAsType(source, R.id.tv_web_reload, "field 'tv_reload_content'", TextView.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgressBar = null;
    target.reloadTag = null;
    target.tv_reload_content = null;
    target.rl_main = null;

    this.target = null;
  }
}
