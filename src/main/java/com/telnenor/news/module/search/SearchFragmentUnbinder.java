/*
 * Binds a SearchFragmnet to a view tree and later releases it. The constructor looks up each
 * required view by id in source, casts it and stores it in the fragment's fields, and it sends
 * clicks on four of those views to the fragment's onClick. unbind then clears the fields and
 * listeners. It may be called only once per instance, because a second call finds target already
 * null.
 */
package com.telnenor.news.module.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telnenor.news.R;
import com.telnenor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

/**
 * The type parameter lets the same unbinder serve SearchFragmnet or any subclass of it.
 */
public class SearchFragmentUnbinder<T extends SearchFragmnet> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The four clickable views are kept here only so that unbind can remove their click listeners
   * after the fragment's fields are cleared.
   */
  private View backView;

  private View cancelView;

  private View deleteHistoryView;

  private View notDataView;

  /**
   * finder resolves ids against source, and the string argument names the field in the error
   * raised when a required view is missing or has the wrong type, so a layout that lacks any of
   * these ids fails here rather than later.
   */
  public SearchFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.top_layout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    View view;
    // Views that also take clicks are first fetched as a plain View, so the same reference can be
    // cast into the field, kept for unbind and given a listener.
    view = finder.findRequiredView(source, R.id.iv_top_left, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.iv_top_left, "field 'back'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, then
    // passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.biaozhi = finder.findRequiredViewAsType(source, R.id.search_biaozhi, "field 'biaozhi'", ImageView.class);
    target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    view = finder.findRequiredView(source, R.id.cancel_search, "field 'searchButton' and method 'onClick'");
    target.searchButton = finder.castView(view, R.id.cancel_search, "field 'searchButton'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.searchEditLayout = finder.findRequiredViewAsType(source, R.id.search_edit_layout, "field 'searchEditLayout'", LinearLayout.class);
    target.layoutSearchHistory = finder.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", LinearLayout.class);
    target.layoutSearchHot = finder.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'layoutSearchHot'", LinearLayout.class);
    target.textNoResult = finder.findRequiredViewAsType(source, R.id.text_no_history, "field 'textNoResult'", TextView.class);
    view = finder.findRequiredView(source, R.id.delete_search_history, "field 'deleteSearchHistory' and method 'onClick'");
    target.deleteSearchHistory = finder.castView(view, R.id.delete_search_history, "field 'deleteSearchHistory'", ImageView.class);
    deleteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.recyclerViewSearchHistory = finder.findRequiredViewAsType(source, R.id.recyclerView_search_history, "field 'recyclerViewSearchHistory'", RecyclerView.class);
    target.recyclerViewSearchHot = finder.findRequiredViewAsType(source, R.id.recyclerView_search_hot, "field 'recyclerViewSearchHot'", RecyclerView.class);
    target.searchWordLayout = finder.findRequiredViewAsType(source, R.id.search_word_layout, "field 'searchWordLayout'", LinearLayout.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The list inside the swipe layout uses the id swipe_target and is stored as the search
    // results list.
    target.recyclerViewSearchData = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerViewSearchData'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_nodata' and method 'onClick'");
    target.ll_nodata = finder.castView(view, R.id.ll_notada, "field 'll_nodata'", LinearLayout.class);
    notDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local first lets this one null check guard the whole method against a
    // second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the fragment's references to the destroyed view tree.
    target.top_layout = null;
    target.back = null;
    target.biaozhi = null;
    target.editSearch = null;
    target.searchButton = null;
    target.searchEditLayout = null;
    target.layoutSearchHistory = null;
    target.layoutSearchHot = null;
    target.textNoResult = null;
    target.deleteSearchHistory = null;
    target.recyclerViewSearchHistory = null;
    target.recyclerViewSearchHot = null;
    target.searchWordLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerViewSearchData = null;
    target.ll_nodata = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures target.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;
    notDataView.setOnClickListener(null);
    notDataView = null;

    this.target = null;
  }
}
