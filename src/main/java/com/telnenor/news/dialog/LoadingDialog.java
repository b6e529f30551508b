/*
 * A fixed layout with one text slot, built in the constructor; callers only change the message.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telnenor.news.R;

/**
 * Spinner with a message, shown while something is being saved.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.myDialogTheme);
        setContentView(R.layout.dialog_loading);
        // Taps outside the dialog do not close it, but the back key still does, because cancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Overloads Dialog.setTitle: a String goes into the dialog's message, not the window title.
     */
    public void setTitle(String text) {
        ((TextView) findViewById(R.id.tv_loading)).setText(text);
    }
}
