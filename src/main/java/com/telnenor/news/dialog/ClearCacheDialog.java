/*
 * Shows a themed dialog whose only button, btn_confirm, just closes it; the Builder keeps a
 * Context and creates the dialog from it.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telnenor.news.R;

public class ClearCacheDialog extends Dialog implements View.OnClickListener {

    private Button confirmButton;

    public ClearCacheDialog(Context context) {
        super(context, R.style.myDialogTheme);
        // The layout must be set before initViews, since findViewById looks up btn_confirm inside
        // it.
        setContentView(R.layout.clearcache_dialog);
        initViews();
    }

    private void initViews() {
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;

            default:
                break;
        }
    }

    public static class Builder {

        private Context mContext;

        public Builder(Context mContext) {
            super();
            this.mContext = mContext;
        }

        public ClearCacheDialog create() {
            // Each call creates a new dialog, so one Builder can produce several independent
            // dialogs.
            return new ClearCacheDialog(mContext);
        }

    }
}
