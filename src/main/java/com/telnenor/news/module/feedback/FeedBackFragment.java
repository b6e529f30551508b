/*
 * Runs the feedback screen: it binds the views, lets the user attach photos from the camera or the
 * album, and passes the text and the images as JPEG bytes to the presenter. Image slots are child
 * views of ll_imgs tagged 1, 2, 3 and so on. A tag at or below imageCount marks a filled slot, and
 * the next tag is the empty slot that opens the picker. selectedImages holds the bytes in slot
 * order, so loadCapturedImage and removeImage change both together. A presenter must be set
 * through attachPresenter or setPresenter before submit is tapped.
 */
package com.telnenor.news.module.feedback;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnenor.news.R;
import com.telnenor.news.helper.CameraHelper;
import com.telnenor.news.helper.GalleryHelper;
import com.telnenor.news.permission.PermissionHelper;
import com.telnenor.news.config.Constants;
import com.telnenor.news.dialog.PhotoPickDialog;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.DensityUtil;
import com.telnenor.news.utils.StatusBarHelper;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends Fragment implements View.OnClickListener, PhotoPickDialog.PhotoPickListener, FeedBackContract.FeedBackView {

    @BindView(R.id.top_layout) LinearLayout top_layout;
    @BindView(R.id.ll_imgs) LinearLayout ll_imgs;
    @BindView(R.id.fork_feedback_content) public EditText mFeedbackContent;
    @BindView(R.id.feedback_btn) TextView feedbackBtn;
    @BindView(R.id.left_back) ImageView back;
    @BindView(R.id.inn) TextView textCountView;
    @BindView(R.id.inn2) TextView imageCountView;
    /**
     * Set by setFromType before the view is created; initImageList compares it with the ACTION_
     * constants and only ACTION_CAMERA, ACTION_PREVIEW and ACTION_CROP start an automatic action.
     */
    public int fromType = 1;
    /**
     * Becomes "1" in initImageList; onClick submits only while it is "1".
     */
    public String uploadState = "0";
    /**
     * Guard against a double submit: the presenter sets it true when a request starts, and
     * setSubmitting(false) clears it on offline or failure.
     */
    boolean submitting = false;
    /**
     * Upper bound on filled slots; the counter text is written as "/5", which matches only while
     * this stays 5.
     */
    public int maxImageCount = 5;

    /**
     * JPEG bytes of each attached image; entry i belongs to the child at position i in ll_imgs.
     */
    public List<byte[]> selectedImages;
    public static final String EXTRA_FROM = "baoliao_from";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    public static final int SOURCE_ALBUM = 1;
    public static final int SOURCE_CAMERA = 2;
    public static final int SOURCE_CROP = 3;
    /**
     * Codes passed to PermissionHelper: the first with the camera request, the second with the
     * rationale dialog.
     */
    private final int REQUEST_CAMERA_PERMISSION = 13;
    private final int REQUEST_STORAGE_PERMISSION = 14;

    public static final int ACTION_ALBUM = 1;
    public static final int ACTION_CAMERA = 2;
    public static final int ACTION_CROP = 3;
    public static final int ACTION_PREVIEW = 4;
    /**
     * Bound to the looper of the thread that builds the fragment; it runs the delayed auto actions
     * and the delayed finish.
     */
    protected Handler mHandler = new Handler();

    /**
     * The ternary avoids a doubled slash, so a root of "/sdcard" and one of "/sdcard/" both give
     * "/sdcard/fork/".
     */
    private File forkDir = new File(Environment.getExternalStorageDirectory()
            .getAbsolutePath().endsWith("/") ? Environment
            .getExternalStorageDirectory()
            .getAbsolutePath() + "fork/" : Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/fork/");

    /**
     * Set whenever the pick dialog is shown; each picker callback dismisses it if it is not null.
     */
    PhotoPickDialog pickDialog;
    ImageView firstImageView;
    /**
     * Count of filled slots, from 0 up to maxImageCount.
     */
    int imageCount;

    private CameraHelper cameraHelper = null;
    private FeedBackContract.FeedBackPresenter presenter;

    /**
     * Casts the argument; any other type throws ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((FeedBackContract.FeedBackPresenter) presenter);
    }

    File forkRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") ? Environment.getExternalStorageDirectory().getAbsolutePath() + "fork" : Environment.getExternalStorageDirectory().getAbsolutePath() + "/fork");
    /**
     * The camera is told to write the full-size photo here, and onActivityResult treats its
     * existence as a successful capture.
     */
    File cameraImageFile = new File(forkRoot, "camera_img.jpg");
    File zoomTempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") ? (Environment.getExternalStorageDirectory().getAbsolutePath() + "fork/zoom_temp_image.jpg") : (Environment.getExternalStorageDirectory().getAbsolutePath() + "/fork/zoom_temp_image.jpg"));

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Chooses the night or day layout from ThemeManager, then binds views before anything
        // touches them.
        View view;
        if (ThemeManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.fragment_feedback_night, null);

        } else {
            view = inflater.inflate(R.layout.fragmnet_feedback, null);
        }
        ButterKnife.bind(this, view);

        // On first use it creates the fork directory and an empty camera file; failures are only
        // logged.
        if (!cameraImageFile.exists()) {
            forkRoot.mkdirs();
            try {
                cameraImageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must exist before initImageList, whose delayed runnables call openCamera and openAlbum.
        cameraHelper = new CameraHelper(getActivity(), this);

        bindListeners();

        initImageList();


        return view;

    }

    private void bindListeners() {
        feedbackBtn.setOnClickListener(this);
        back.setOnClickListener(this);

        // All three callbacks refresh the counter, so it follows every edit.
        mFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateTextCount(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextCount(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextCount(s);
            }
        });
    }

    /**
     * Resets to one empty slot tagged 1, with imageCount 0 and an empty list, so the first tap
     * opens the picker because 0 < 1.
     */
    private void initImageList() {
        uploadState = "1";
        selectedImages = new ArrayList<>();

        ll_imgs.removeAllViews();
        imageCount = 0;
        View view = View.inflate(getActivity(), R.layout.item_baoniao_img, null);
        firstImageView = view.findViewById(R.id.iv_baoniao);
        view.setOnClickListener(this);
        view.setTag(1);
        adjustImageSize((ImageView) view.findViewById(R.id.iv_baoniao));
        ll_imgs.addView(view);
        // Each auto action is posted 800 ms later, after onCreateView has returned; the camera
        // opens only if external storage is mounted and shows a toast if not.
        if (fromType == ACTION_CAMERA && ThemeManager.getInstance().isAutoOpenCamera()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (isSdCardMounted()) {
                        cameraHelper.openCamera();
                    } else {
                        ToastUtils.showToast("\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01");
                    }
                }
            }, 800);
        }
        if (fromType == ACTION_PREVIEW) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraHelper.openAlbum();
                }
            }, 800);
        }

        // ACTION_CROP focuses the text field and forces the soft keyboard open.
        if (fromType == ACTION_CROP) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mFeedbackContent.setFocusable(true);
                    mFeedbackContent.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mFeedbackContent, InputMethodManager.SHOW_FORCED);

                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 800);
        }
        // Only warns with a toast when offline; submitting checks the network again.
        if (!AppUtils.isNetworkConnected()) {
            ToastUtils.showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
        }
    }

    /**
     * Sets an 80 by 80 dp size with a 12 dp left margin; the cast throws if the params are not
     * LinearLayout params.
     */
    private void adjustImageSize(ImageView imageView) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = DensityUtil.dpToPx(getActivity(), 80.0F);
        lp.height = DensityUtil.dpToPx(getActivity(), 80.0F);
        lp.leftMargin = DensityUtil.dpToPx(getActivity(), 12.0F);
        imageView.setLayoutParams(lp);
    }

    public boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Handles the submit button, the back button and the tagged image slots.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.feedback_btn:
                if ("1".equals(uploadState)) {
                    String content = mFeedbackContent.getText().toString();
                    // Passes the current flag so the presenter can reject a tap while a request is
                    // running.
                    presenter.submitFeedback(content, submitting, selectedImages);
                }
                break;
            case R.id.left_back:
                getActivity().finish();
                break;
        }

        // Example: with two images, the slots tagged 1 and 2 are removed when tapped, and tag 3
        // opens the permission check and the picker.
        if (v.getTag() != null) {
            int index = (int) v.getTag();
            if (imageCount < index) {
                showDialog();
            } else {
                removeImage(index);
            }
        }
    }

    /**
     * On failure the submitting flag is cleared and a toast says so, so the user can tap submit again.
     */
    @Override
    public void showSubmitResult(boolean isSuccess) {
        if (isSuccess) {
            // Records success in a static flag on Constants before the screen closes.
            Constants.isBFeedbackSucess = true;
            ToastUtils.showToast("\u53d1\u5e03\u6210\u529f");
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        } else {
            ToastUtils.showToast("\u53cd\u9988\u5931\u8d25");
            setSubmitting(false);
        }
    }

    @Override
    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    /**
     * Removes the slot view and the bytes at position index-1, then retags the later slots to
     * their 1-based position. If the row was full, no empty slot existed, so one tagged
     * maxImageCount is appended. Example: three images plus an empty slot (tags 1 to 4) and remove
     * 2 gives tags 1, 3, 4, which become 1, 2, 3 with imageCount 2, so tag 3 is the empty slot.
     */
    @Override
    public void removeImage(int index) {
        ll_imgs.removeView(ll_imgs.getChildAt(index - 1));
        selectedImages.remove(index - 1);
        if (imageCount == maxImageCount) {
            View viewSec = View.inflate(getActivity(),
                    R.layout.item_baoniao_img, null);
            viewSec.setOnClickListener(this);
            viewSec.setTag(maxImageCount);
            adjustImageSize((ImageView) viewSec.findViewById(R.id.iv_baoniao));
            ll_imgs.addView(viewSec);
        }
        imageCount--;

        for (int i = index; i < maxImageCount; i++) {
            if (ll_imgs.getChildAt(i - 1) != null) {
                ll_imgs.getChildAt(i - 1).setTag(i);
            }
        }
        imageCountView.setText(String.valueOf(imageCount) + "/5");
    }

    @Override
    public void finish() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        }, 1500);
    }

    /**
     * Asks for the camera permission first. Granting it shows the pick dialog. Denying it shows a
     * rationale dialog whose positive button still shows the pick dialog.
     */
    private void showDialog() {
        PermissionHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                pickDialog = cameraHelper.showDialog();
            }

            @Override
            public void onDenied() {
                PermissionHelper.showPermissionDialog(getActivity(), getString(R.string.need_permission_camera), new PermissionHelper.PermissionRationaleCallback() {
                    @Override
                    public void onPositive() {
                        pickDialog = cameraHelper.showDialog();
                    }

                    @Override
                    public void onNegative() {
                    }
                }, REQUEST_STORAGE_PERMISSION);
            }

        });
    }

    @Override
    public void onPictureClick() {
        // mkdir creates only the last level, so the storage root must already exist.
        if (!forkDir.exists()) {
            forkDir.mkdir();
        }
        GalleryHelper.openGallery(this, SOURCE_ALBUM);
        if (pickDialog != null) {
            pickDialog.dismiss();
        }

    }

    @Override
    public void onCameraClick() {
        if (!forkDir.exists()) {
            forkDir.mkdir();
        }

        // Deleting the old photo means a file found after capture was written by this capture, not
        // left from an earlier one.
        if (cameraImageFile.exists()) {
            cameraImageFile.delete();
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set the result intent may carry no data, so onActivityResult also
        // checks the file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        startActivityForResult(cameraIntent, SOURCE_CAMERA);
        if (pickDialog != null) {
            pickDialog.dismiss();
        }
    }

    @Override
    public void onCancelClick() {
        if (pickDialog != null) {
            pickDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard only when the text field has focus.
        if (mFeedbackContent.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mFeedbackContent.getWindowToken(), 0);
        }
    }

    /**
     * Album and camera results go to cropping, and a crop result fills the next slot. Every other result code still marks the camera as returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PermissionHelper first, whatever its code.
        PermissionHelper.handleActivityResult(requestCode, getActivity());
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SOURCE_ALBUM:
                    // The picked content Uri goes to CameraHelper.
                    Uri uri = data.getData();
                    cameraHelper.onImagePicked(uri);
                    break;
                case SOURCE_CAMERA:
                    // Marked on both success and cancel, since the non-OK branch sets it too.
                    ThemeManager.getInstance().setCameraReturned(true);
                    if (data != null) {
                        // A thumbnail Bitmap in the "data" extra is used when present; otherwise
                        // the photo is read from cameraImageFile.
                        if (data.hasExtra("data")) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            cameraHelper.onPhotoTaken(bitmap);
                        } else {
                            if (cameraImageFile.exists()) {
                                cameraHelper.onPhotoSavedToFile();
                            } else {
                                ToastUtils.showToast("\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                            }
                        }
                    } else {
                        if (cameraImageFile.exists()) {
                            cameraHelper.onPhotoSavedToFile();
                        } else {
                            ToastUtils.showToast("\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        }
                    }
                    break;
                case SOURCE_CROP:
                    if (data != null) {
                        try {
                            // A load failure is only logged, and the dialog is dismissed either
                            // way.
                            loadCapturedImage(data, cameraHelper.getCropImagePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (pickDialog != null) {
                            pickDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            ThemeManager.getInstance().setCameraReturned(true);
        }
    }

    /**
     * Decodes the cropped file, shows it as the background of the slot at position imageCount, and
     * stores a JPEG of quality 60 in selectedImages. Below four images a new empty slot is
     * appended, tagged imageCount+1. Example: with 0 images slot 1 is filled, imageCount becomes 1
     * and a slot tagged 2 is added. With 4 images the fifth slot is filled, imageCount becomes 5
     * and no slot is added. A missing file changes nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadCapturedImage(Intent data, String path)
            throws FileNotFoundException {
        Bundle extras = data.getExtras();
        final File file = new File(path);

        if (file.exists()) {
            Bitmap bitmap = BitmapFactory
                    .decodeFile(path);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] bs = baos.toByteArray();

            View view = View.inflate(getActivity(), R.layout.item_baoniao_img,
                    null);
            adjustImageSize((ImageView) view.findViewById(R.id.iv_baoniao));
            if (imageCount < maxImageCount - 1) {
                ImageView iv = ll_imgs.getChildAt(imageCount).findViewById(R.id.iv_baoniao);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    iv.setBackground(drawable);
                } else {
                    iv.setBackgroundDrawable(drawable);
                }
                // Before the new slot is added every child is filled, so the child count is the
                // new image total.
                imageCount = ll_imgs.getChildCount();
                view.setOnClickListener(this);
                view.setTag(imageCount + 1);
                ll_imgs.addView(view);
            } else {
                ImageView iv = ll_imgs.getChildAt(imageCount).findViewById(R.id.iv_baoniao);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    iv.setBackground(drawable);
                } else {
                    iv.setBackgroundDrawable(drawable);
                }
                imageCount = ll_imgs.getChildCount();
            }
            selectedImages.add(bs);
            imageCountView.setText(String.valueOf(imageCount) + "/5");
        }
    }

    /**
     * Updates only up to 300 characters, the presenter's limit; longer text leaves the counter at
     * its last value.
     */
    private void updateTextCount(CharSequence s) {
        String text = s.toString();
        if (text.length() <= 300) {
            textCountView.setText(text.length() + "/300");
            textCountView.setTextColor(-4539718);
        }
    }


    public void setPresenter(FeedBackContract.FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets up the title bar with false in night mode and true otherwise.
        if (ThemeManager.getInstance().isNightMode()) {
            if (getActivity() != null && top_layout != null) {
                StatusBarHelper.setupTitleBar(getActivity(), top_layout, top_layout.getResources().getDimensionPixelSize(R.dimen.home_title_height), false);
            }
        } else {
            if (getActivity() != null && top_layout != null)
                StatusBarHelper.setupTitleBar(getActivity(), top_layout, getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grants to PermissionHelper, which was given the codes in showDialog.
        PermissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
