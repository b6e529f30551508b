/*
 * Creates no content of its own: the caller supplies the theme, sets the view, and then positions
 * the window with initWindow.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Bottom sheet with the gender choices; the caller sets its content and click listeners.
 */
public class GenderChoiceDialog extends Dialog {

    public GenderChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Places the sheet on the host's screen: width null means the screen width, gravity null means
     * the bottom edge.
     */
    public void initWindow(WindowManager windowManager, Window hostWindow, Integer width, Integer gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // On a display 1080 pixels wide, a null width gives 1080, a full-width sheet; a width that
        // is given is used as it is.
        params.width = width != null ? width : windowManager.getDefaultDisplay().getWidth();
        params.gravity = gravity != null ? gravity : Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
