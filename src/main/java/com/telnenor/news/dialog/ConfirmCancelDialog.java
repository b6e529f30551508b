/*
 * Builds a confirm/cancel dialog through its Builder, which collects content, button texts and a
 * listener and hands them to the private constructor's dialog. buildDialog and buildColoredDialog
 * fill the views, hide the cancel button when no cancel text was given, set whether an outside
 * touch cancels, and attach the listener. Either button calls the listener first and then
 * dismisses. The static cancelOnTouchOutside flag is shared state written by every build.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnenor.news.R;

public class ConfirmCancelDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;
    private TextView contentView;
    /**
     * Shared by all instances and overwritten by every build call, so it holds the isdismiss value
     * of the most recently built dialog.
     */
    public static boolean cancelOnTouchOutside = true;

    /**
     * Refers by full name to the package-level ConfirmListener type, not to the nested
     * ConfirmListener interface declared below.
     */
    private com.telnenor.news.dialog.ConfirmListener listener;

    private ConfirmCancelDialog(Context context) {
        super(context, R.style.myDialogTheme);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        contentView = findViewById(R.id.content);
    }

    private void setTitleText(CharSequence title) {
    }

    private void setContent(CharSequence content) {
        contentView.setText(content);
    }

    private void setConfirmColor() {
        confirmButton.setTextColor(getContext().getResources().getColor(R.color.dialog_system_ok));
    }

    private void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }

    private void setCancelText(CharSequence text) {
        cancelButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // A click with no listener throws, so every dialog needs setListener on its Builder before
        // a button is pressed.
        if (listener == null)
            throw new NullPointerException("not found onDialogClickListener");
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback.
                listener.confirm();
                dismiss();
                break;
            case R.id.btn_cancel:
                listener.cancel();
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface ConfirmListener {
        public void confirm();

        public void cancel();
    }

    public static class Builder {
        private Context context;
        private String title;
        private CharSequence content;
        private com.telnenor.news.dialog.ConfirmListener listener;
        private String confirmText;
        private String cancelText;

        public Builder(Context context) {
            super();
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setListener(com.telnenor.news.dialog.ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Default form: touching outside the dialog cancels it.
         */
        public ConfirmCancelDialog create() {
            return buildDialog(true);
        }

        public ConfirmCancelDialog create(boolean isdismiss) {
            return buildDialog(isdismiss);
        }

        public ConfirmCancelDialog createWithColor(boolean isdismiss) {
            return buildColoredDialog(isdismiss);
        }

        /**
         * Creates the dialog and copies the Builder's values into it; the title is passed on too,
         * and null content or texts are handed straight to the views.
         */
        public ConfirmCancelDialog buildDialog(boolean isdismiss) {
            ConfirmCancelDialog dialog = new ConfirmCancelDialog(context);
            dialog.setTitleText(title);
            dialog.setContent(content);
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            // TextUtils.isEmpty is true for null and for empty text, so a Builder without
            // setCancelText yields a confirm-only dialog.
            if (TextUtils.isEmpty(cancelText))
                dialog.cancelButton.setVisibility(View.GONE);
            else
                dialog.cancelButton.setVisibility(View.VISIBLE);
            cancelOnTouchOutside = isdismiss;
            // The same value goes to the static flag and to this dialog's own outside-touch
            // setting.
            dialog.setCanceledOnTouchOutside(isdismiss);
            dialog.listener = listener;
            return dialog;
        }

        /**
         * Same steps as buildDialog, plus recolouring the confirm button text with
         * dialog_system_ok.
         */
        public ConfirmCancelDialog buildColoredDialog(boolean isdismiss){
            ConfirmCancelDialog dialog = new ConfirmCancelDialog(context);
            dialog.setTitleText(title);
            dialog.setContent(content);
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            dialog.setConfirmColor();

            if (TextUtils.isEmpty(cancelText))
                dialog.cancelButton.setVisibility(View.GONE);
            else
                dialog.cancelButton.setVisibility(View.VISIBLE);
            cancelOnTouchOutside = isdismiss;
            dialog.setCanceledOnTouchOutside(isdismiss);
            dialog.listener = listener;
            return dialog;
        }
    }

}
