/*
 * Shows a dialog with the fork_info_message layout; the String setTitle overload writes text into
 * the layout's jm_t TextView instead of the window title.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telnenor.news.R;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context, R.style.fork_nomal_dialog);
        setContentView(R.layout.fork_info_message);
    }

    public void setTitle(String text) {
        ((TextView) findViewById(R.id.jm_t)).setText(text);
    }
}
