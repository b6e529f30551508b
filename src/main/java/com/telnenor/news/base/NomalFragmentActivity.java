/*
 * Builds the single fragment once in onCreate and puts it straight into the window's content view,
 * so the activity needs no layout file of its own.
 */
package com.telnenor.news.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts one fragment, made by createFragment, in the content container.
 */
public abstract class NomalFragmentActivity extends FragmentActivity {

    protected Fragment currentFragment;

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null from createFragment skips the transaction and leaves the screen empty.
        currentFragment = createFragment();
        if (currentFragment != null) {
            // replace removes any fragment already in the content view, so only the newly created
            // one stays.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, currentFragment)
                    .commit();
        }
    }
}
