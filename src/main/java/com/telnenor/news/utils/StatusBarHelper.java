/*
 * Lays activity content under the status bar and pads title bars to fit, choosing window flags by
 * API level. setupTitleBar calls setStatusBar first, then measures the bar from the system
 * dimension and, from API 23, switches the icon colour.
 */
package com.telnenor.news.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws the screens under a transparent status bar.
 */
public class StatusBarHelper {

    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared so it does not override the colour set below;
            // drawing system bar backgrounds is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content extend under the bar; LAYOUT_STABLE keeps the insets
            // fixed as system UI shows and hides.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 cannot colour the bar, so the system's translucent bar is used; older
            // levels are left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Puts the screen under a transparent status bar and grows titleBar (heightPx high) by the
     * status bar's height, so its content sits below it. lightBar asks for dark status icons.
     */
    public static void setupTitleBar(Activity activity, View titleBar, int heightPx, boolean lightBar) {
        setStatusBar(activity);
        int statusHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        // E.g. heightPx 168 and a 72 px status bar make the bar 240 px with 72 px top padding; the
        // previous top padding is replaced, not added to.
        lp.height = heightPx + statusHeight;
        titleBar.setLayoutParams(lp);
        titleBar.setPadding(titleBar.getPaddingLeft(), statusHeight, titleBar.getPaddingRight(),
                titleBar.getPaddingBottom());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes; the layout flags set above are kept.
            decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimension; when the id is not found this is 0,
        // leaving the title bar at heightPx.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
