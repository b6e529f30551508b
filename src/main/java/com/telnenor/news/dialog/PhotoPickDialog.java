/*
 * Shows a bottom-anchored dialog with picture, camera and cancel rows. Each click is forwarded to
 * the PhotoPickListener if one is set and ignored otherwise. No click dismisses the dialog here,
 * so closing it is left to the listener or to the caller.
 */
package com.telnenor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.telnenor.news.R;

public class PhotoPickDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Public and also set by setListener; whichever assignment runs last wins.
     */
    public PhotoPickListener listener;

    public PhotoPickDialog(Context context) {
        super(context, R.style.fn_fullsreen_dialog_tra);
        mContext = context;
        init();
    }

    /**
     * Same setup as the other constructor, with a theme chosen by the caller.
     */
    public PhotoPickDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.fork_dialog_image);
        findViewById(R.id.ll_dialog_picture).setOnClickListener(this);
        findViewById(R.id.ll_dialog_camera).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // Gravity is applied after setContentView, pinning the dialog window to the bottom of the
        // screen.
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_picture:
                if (listener != null) {
                    listener.onPictureClick();
                }
                break;
            case R.id.ll_dialog_camera:
                if (listener != null) {
                    listener.onCameraClick();
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancelClick();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(PhotoPickListener listener) {
        this.listener = listener;
    }

    public interface PhotoPickListener {
        public void onPictureClick();

        public void onCameraClick();

        public void onCancelClick();
    }
}
