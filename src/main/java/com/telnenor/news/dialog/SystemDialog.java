/*
 * Builds a titled confirm/cancel dialog through its Builder, which collects title, content, button
 * texts and a listener for the private constructor's dialog. buildDialog fills the views, hides
 * the cancel button and its divider when no cancel text was given, sets outside-touch cancelling
 * and attaches the listener. Either button calls the listener and then dismisses. The static
 * cancelOnTouchOutside flag is shared state written by every build.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnenor.news.R;

public class SystemDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;
    private TextView titleView, contentView;
    /**
     * Static, shared by all SystemDialog instances and overwritten by each build, so it holds the
     * latest isdismiss value.
     */
    public static boolean cancelOnTouchOutside = true;
    private View  dividerView;
    /**
     * The package-level ConfirmListener type, not the nested SystemDialogListener declared below.
     */
    private ConfirmListener listener;

    private SystemDialog(Context context) {
        super(context, R.style.myDialogTheme);
        init();
    }

    private void init() {
        setContentView(R.layout.systemdialog);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        dividerView =  findViewById(R.id.viewline);
        cancelButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
    }

    private void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    private void setContent(CharSequence content) {
        contentView.setText(content);
    }

    private void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }

    private void setCancelText(CharSequence text) {
        cancelButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // A click with no listener throws, so setListener must be called on the Builder before the
        // dialog is used.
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

    public interface SystemDialogListener {
        public void confirm();

        public void cancel();
    }

    public static class Builder {
        private Context context;
        private String title;
        private CharSequence content;
        private ConfirmListener listener;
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

        public Builder setListener(ConfirmListener listener) {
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
        public SystemDialog create() {
            return buildDialog(true);
        }

        public SystemDialog create(boolean isdismiss) {
            return buildDialog(isdismiss);
        }

        /**
         * Creates the dialog and copies every Builder value into its views; null values are handed
         * straight to setText.
         */
        public SystemDialog buildDialog(boolean isdismiss) {
            SystemDialog dialog = new SystemDialog(context);
            dialog.setTitleText(title);
            dialog.setContent(content);
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            // Null or empty cancel text hides both the cancel button and the divider beside it,
            // leaving a single confirm button.
            if (TextUtils.isEmpty(cancelText)) {
                dialog.cancelButton.setVisibility(View.GONE);
                dialog.dividerView.setVisibility(View.GONE);
            } else {
                dialog.cancelButton.setVisibility(View.VISIBLE);
                dialog.dividerView.setVisibility(View.VISIBLE);
            }

            cancelOnTouchOutside = isdismiss;
            // The same value goes to the static flag and to this dialog's own outside-touch
            // setting.
            dialog.setCanceledOnTouchOutside(isdismiss);
            dialog.listener = listener;
            return dialog;
        }
    }
}
