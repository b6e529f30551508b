/*
 * Runs the avatar pipeline: pick a picture from the album or take one with the camera, pass it
 * through the system crop activity into a square JPEG, then upload it. Every step is started from
 * the fragment, so the fragment routes each result to the matching method here. Code 1 goes to
 * onImagePicked, code 2 to onPhotoTaken or onPhotoSavedToFile, and code 3 to onImageCropped. The
 * camera file and the crop file sit at fixed paths under one folder on external storage and are
 * overwritten on every run.
 */
package com.telnenor.news.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.telnenor.news.bean.picture.ImageUrlBean;
import com.telnenor.news.dialog.PhotoPickDialog;
import com.telnenor.news.module.personal.PersonalCenterFragment;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Takes a picture from the album or the camera and crops it to a square. Results come back to
 * the fragment with request codes 1 (album), 2 (camera) and 3 (crop); the fragment hands them
 * back here.
 */
public class CameraHelper {

    /**
     * The fragment must compare its results against these same constants; the three values must
     * stay distinct.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_TAKE_PHOTO = 2;
    public static final int REQUEST_CROP_IMAGE = 3;

    private final Activity activity;
    private final Fragment fragment;
    /**
     * The paths are fixed, so each pick overwrites the previous camera and crop files, and only
     * one pick can be in flight at a time.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "fork");
    private final File cameraFile = new File(folder, "camera_img.jpg");
    private final File cropFile = new File(folder, "crop_img.jpg");

    public CameraHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The album / camera / cancel sheet. A fragment that is a PhotoPickListener gets the taps;
     * otherwise album and camera open here.
     */
    public PhotoPickDialog showDialog() {
        final PhotoPickDialog dialog = new PhotoPickDialog(activity);
        // The anonymous listener below, which dismisses the sheet before each action, is used only
        // when the fragment is not a listener itself.
        if (fragment instanceof PhotoPickDialog.PhotoPickListener) {
            dialog.setListener((PhotoPickDialog.PhotoPickListener) fragment);
        } else {
            dialog.setListener(new PhotoPickDialog.PhotoPickListener() {
                @Override
                public void onPictureClick() {
                    dialog.dismiss();
                    openAlbum();
                }

                @Override
                public void onCameraClick() {
                    dialog.dismiss();
                    openCamera();
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        // The dialog is returned already shown, so the caller can keep it or dismiss it.
        return dialog;
    }

    public void openAlbum() {
        GalleryHelper.openGallery(fragment, REQUEST_PICK_IMAGE);
    }

    /** The camera writes its picture to the file that onPhotoSavedToFile crops. */
    public void openCamera() {
        // The folder is created before the camera app writes into it; mkdirs simply returns false
        // if the folder already exists.
        folder.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture into cameraFile instead of
        // returning it in the Intent, so the result is handled by onPhotoSavedToFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void onImagePicked(Uri uri) {
        crop(uri);
    }

    /** A camera result that came back as a bitmap: it is saved, then cropped. */
    public void onPhotoTaken(Bitmap bitmap) {
        folder.mkdirs();
        // The bitmap is written at JPEG quality 100 into cameraFile; on an IOException the trace
        // is printed and nothing is cropped.
        try {
            FileOutputStream out = new FileOutputStream(cameraFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        crop(Uri.fromFile(cameraFile));
    }

    public void onPhotoSavedToFile() {
        // Depends on the camera app having already written cameraFile through the EXTRA_OUTPUT set
        // in openCamera.
        crop(Uri.fromFile(cameraFile));
    }

    public String getCropImagePath() {
        return cropFile.getAbsolutePath();
    }

    /**
     * Uploads the cropped picture; its url becomes the avatar, which the personal screen then
     * saves to the profile.
     */
    public void onImageCropped(Intent data) throws FileNotFoundException {
        // Since crop asks for return-data false, the crop result is read from cropFile rather than
        // from the Intent; if the file is absent, the caller gets FileNotFoundException and no
        // upload starts.
        if (!cropFile.exists()) {
            throw new FileNotFoundException(cropFile.getAbsolutePath());
        }
        // A multipart form with a single part named "file", carrying cropFile's name and the
        // image/jpeg type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", cropFile.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), cropFile))
                .build();
        // The upload runs on the io scheduler and its callbacks on the main thread, so toasts and
        // fragment calls are allowed there.
        RetrofitClient.getApiService().uploadImages(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<ImageUrlBean>() {
            @Override
            public void onSuccess(ApiResponse<ImageUrlBean> response) {
                if (response.isSucess() && response.getData() != null) {
                    // The returned url is stored as the avatar path first; only a
                    // PersonalCenterFragment then gets submitUserInfo, and other fragments just
                    // keep the stored path.
                    ThemeManager.getInstance().setAvatarPath(response.getData().getUrls());
                    if (fragment instanceof PersonalCenterFragment) {
                        ((PersonalCenterFragment) fragment).submitUserInfo();
                    }
                } else {
                    // A non-success response and a success without data both end here with the
                    // same toast.
                    ToastUtils.showToast("头像上传失败");
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
            }
        });
    }

    private void crop(Uri source) {
        // The folder is ensured again because the crop activity writes its output into cropFile.
        folder.mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The read grant lets the crop app open a content Uri from the album as well as the
        // camera's file Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect 1:1 with a 300 by 300 output yields a square 300 px picture.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data false together with EXTRA_OUTPUT makes the crop app write to cropFile rather
        // than return a bitmap.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        fragment.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }
}
