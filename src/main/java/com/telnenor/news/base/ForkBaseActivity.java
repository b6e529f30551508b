/*
 * Declares the fragment factories and ready callbacks that a two-pane drawer screen implements,
 * plus a shared context field. It has no layout or transaction code, so all of the wiring happens
 * in the subclass.
 */
package com.telnenor.news.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the main screen: a centre fragment and a left drawer fragment, which the subclass
 * creates and adds itself.
 */
public abstract class ForkBaseActivity extends FragmentActivity {

    /**
     * Never assigned in this class, so a subclass has to set it before anything reads it.
     */
    protected Context mContext;

    public abstract Fragment createCenterFragment();

    public abstract Fragment createLeftFragment();

    public abstract void onCenterFragmentReady();

    public abstract void onLeftFragmentReady();
}
