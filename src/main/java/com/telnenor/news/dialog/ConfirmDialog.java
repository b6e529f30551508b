/*
 * Builds and shows a dialog in one call, filling the button labels from string resources so
 * callers pass only the text and a listener. show uses an untitled ConfirmCancelDialog, and the
 * other two go through showSystemDialog. Every call creates a new dialog, and nothing keeps track
 * of dialogs already on screen.
 */
package com.telnenor.news.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telnenor.news.R;

/**
 * Shows the app's confirm dialogs: a plain question (ConfirmCancelDialog), a titled one
 * (SystemDialog), and the update offer, whose confirm opens the download link.
 */
public class ConfirmDialog {

    public static void show(Context context, String content, ConfirmListener listener) {
        new ConfirmCancelDialog.Builder(context)
                .setContent(content)
                .setConfirmText(context.getString(R.string.dialog_confirm))
                .setCancelText(context.getString(R.string.dialog_cancel))
                .setListener(listener)
                .create()
                .show();
    }

    public static void showWithTitle(Context context, String title, String content, ConfirmListener listener) {
        showSystemDialog(context, title, content, context.getString(R.string.dialog_confirm),
                context.getString(R.string.dialog_cancel), listener);
    }

    /**
     * Confirm opens downloadUrl with an ACTION_VIEW intent. Cancel does nothing beyond the
     * dialog's own dismissal.
     */
    public static void showUpdate(final Context context, final String downloadUrl, String describe) {
        showSystemDialog(context, context.getString(R.string.update_title), describe,
                context.getString(R.string.update_confirm), context.getString(R.string.update_cancel),
                new ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Started from the given context with no task flags, so this expects an
                        // Activity context. Uri.parse accepts any string and leaves it to whatever
                        // app receives the intent to handle it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Shared by the titled dialog and the update dialog, which differ only in their texts and
     * listener.
     */
    private static void showSystemDialog(Context context, String title, String content, String confirmText,
                                         String cancelText, ConfirmListener listener) {
        new SystemDialog.Builder(context)
                .setTitle(title)
                .setContent(content)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setListener(listener)
                .create()
                .show();
    }
}
