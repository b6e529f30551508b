/*
 * Supplies the plumbing that every screen fragment shares: view inflation and binding, an optional
 * title label, a main-thread handler, a loading dialog built on first use, and toast messages.
 * Subclasses give the layout and the title, and do their setup in onViewReady. By then rootView,
 * the bound fields and mContext are all set. onDestroyView closes the dialog and releases the
 * binding, so bound views must not be touched after it.
 */
package com.telnenor.news.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.dialog.LoadingDialog;
import com.telnenor.news.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: inflates getLayoutResId into rootView, binds it, sets mContext and calls
 * onViewReady, all before the first onResume.
 */
public abstract class Fork_BaseFm extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected View rootView;
    /** Title text (id tv_remark) in the layout, if it has one; shows getTitle(). */
    protected TextView tvRemark;
    /**
     * Bound to the main looper, so anything posted runs on the UI thread even when it is posted
     * from a background thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    /**
     * Null until the first showLoadingDialog call; after that the same instance is reused.
     */
    private LoadingDialog loadingDialog;

    public abstract String getTitle();

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // Binding has to come after inflation because the bound fields are looked up inside
        // rootView. The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        mContext = getActivity();
        // Layouts without tv_remark return null here, so for them the title step is skipped.
        tvRemark = rootView.findViewById(R.id.tv_remark);
        if (tvRemark != null) {
            tvRemark.setText(getTitle());
        }
        // Called before the view is returned, so this work runs ahead of onViewCreated and
        // onResume.
        onViewReady();
        return rootView;
    }

    /**
     * Called once the view is inflated and bound.
     */
    public void onViewReady() {
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down, so it does not outlive the screen
        // that showed it.
        dismissLoadingDialog();
        super.onDestroyView();
        // Setting the unbinder to null afterwards turns a repeated onDestroyView into a no-op for
        // this step.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Searches rootView only. It returns null for an id that is not there, and throws
     * NullPointerException if called before onCreateView has set rootView.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Every id must exist under root; otherwise findViewById returns null and setOnClickListener
     * throws. All registered clicks arrive at this fragment's onClick.
     */
    public void setClickListeners(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(this);
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Empty, so subclasses that register no clicks do not need to override it.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The theme hooks default to no-ops for fragments that need no restyling.
     */
    public void applyNightTheme() {
    }

    public void applyDayTheme() {
    }

    /**
     * Built against the activity current at the first call. The isShowing check stops repeated
     * calls from showing it twice.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet or the dialog is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }
}
