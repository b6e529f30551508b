/*
 * Builds its views once in the constructor, so setContent can be called any number of times,
 * before the dialog is shown or while it is showing.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnenor.news.R;

/**
 * Shows a flash item's whole title and text; a tap anywhere closes it.
 */
public class FlashTextDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;

    public FlashTextDialog(Context context) {
        super(context, R.style.myDialogTheme);
        setContentView(R.layout.dialog_flash_text);
        titleView = findViewById(R.id.tv_flash_title);
        contentView = findViewById(R.id.tv_flash_content);
        // The container's click listener together with touch-outside cancelling means any tap,
        // inside or outside, closes the dialog.
        findViewById(R.id.ll_flash_dialog).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Content comes before title in the arguments, the reverse of the order in which they are
     * displayed.
     */
    public void setContent(String content, String title) {
        titleView.setText(title);
        contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
