/*
 * Makes the activity's window translucent, but only on API level 30 (R) and above; earlier levels
 * are left unchanged.
 */
package com.telnenor.news.view.swipe;

import android.app.Activity;
import android.os.Build;

public class SwipeBackUtils {

    /**
     * Lets the activity below show through while this one slides out.
     */
    public static void convertToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
