/*
 * Shows the user's avatar, nickname and gender from UserManager and routes edits to each of them.
 * Avatar taps ask for the camera permission and then open CameraHelper's picker; image pick, photo
 * and crop results come back through onActivityResult to CameraHelper. Gender choices from a
 * dialog go through submitUserInfo to the presenter, which saves them and calls
 * updateUserInfoView. Nickname edits happen in another activity started for request 20001, and its
 * result 11 triggers a refresh. The presenter must be attached through attachPresenter before any
 * gender save.
 */
package com.telnenor.news.module.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.helper.CameraHelper;
import com.telnenor.news.permission.PermissionHelper;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.dialog.GenderChoiceDialog;
import com.telnenor.news.dialog.LoadingDialog;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.UserManager;
import com.telnenor.news.utils.image.ImageLoader;

import java.io.FileNotFoundException;

/**
 * 个人中心界面
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener, PersonalCenterContract.PersonalCenterView {
    /**
     * Request codes handled in onActivityResult, each routed to its matching CameraHelper method.
     */
    public static final int REQUEST_PICK_IMAGE = 0x01;
    public static final int REQUEST_TAKE_PHOTO = 0x02;
    public static final int REQUEST_CROP_IMAGE = 0x03;
    @BindView(R.id.user_head)
    SimpleDraweeView userHead;
    @BindView(R.id.left_back)
    ImageView leftBack;
    @BindView(R.id.left_back_layout)
    LinearLayout left_back_layout;
    @BindView(R.id.text_nikename)
    TextView nickname;
    @BindView(R.id.text_gener)
    TextView gener;
    @BindView(R.id.sex_layout)
    LinearLayout sexLayout;
    @BindView(R.id.nikename_layout)
    LinearLayout nicknameLayout;
    /**
     * Request code for the camera permission. It is unrelated to the 11 that the nickname page
     * returns, which is a result code, not a request code.
     */
    private final int permissionRequestCode = 11;//6.0权限请求
    private final int rationaleRequestCode = 12;//向用户说明为什么需要这些权限
    private PersonalCenterContract.Presenter presenter;
    private LoadingDialog loadingDialog;
    private GenderChoiceDialog genderDialog;
    private CameraHelper avatarPicker;
    /**
     * Gender code currently shown, "1" for 男 and "0" for 女. It is compared with the stored value
     * to decide whether to save.
     */
    private String gender;

    public PersonalCenterFragment() {

    }

    @Override
    public void attachPresenter(Object presenter) {//实现BaseView中的这个方法，用于View 绑定 Presenter
        // Any object that is not a PersonalCenterContract.Presenter fails here with
        // ClassCastException.
        setPresenter((PersonalCenterContract.Presenter) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so onActivityResult and the permission
        // callbacks can use it.
        avatarPicker = new CameraHelper(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root;
        // The layout is chosen once per view creation, so a theme switch only shows after the view
        // is recreated.
        if (ThemeManager.getInstance().isNightMode()) {
            root = inflater.inflate(R.layout.personal_center_fragment_night, null);
        } else {
            root = inflater.inflate(R.layout.personal_center_fragment, null);
        }
        // Binding must come first, because bindClickListeners and updateUserInfoView use the bound
        // views.
        ButterKnife.bind(this, root);

        //设置点击事件
        bindClickListeners();

        return root;
    }

    private void bindClickListeners() {
        userHead.setOnClickListener(this);
        left_back_layout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);

        // Fills the views with the stored user info on first display.
        updateUserInfoView();
    }

    public void setPresenter(PersonalCenterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                getActivity().finish();//返回
                break;
            case R.id.user_head:
                // Logged-out users are sent to Fn_NomalActivity with page type 0 instead of the
                // camera flow.
                if (ThemeManager.getInstance().isLoggedIn()) {
                    requestCameraPermission();
                } else {
                    Intent loginIntent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(loginIntent, 0);
                    startActivity(loginIntent);
                    IntentUtils.applyEnterTransition(getActivity());
                }
                break;
            case R.id.sex_layout:
                // A new dialog is built on every tap, so genderDialog holds only the latest one,
                // which the man, women and cancel cases below use.
                showGenderDialog();
                genderDialog.show();
                break;
            case R.id.nikename_layout: //修改昵称
                Intent nicknameIntent = new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(nicknameIntent, 12);
                // The current avatar and gender go under the keys ModifyNicknameFragment reads, so
                // its save request sends them back unchanged.
                nicknameIntent.putExtra("avatar", UserManager.getInstance().getAvatar());
                nicknameIntent.putExtra("gender", UserManager.getInstance().getGender());
                // Request 20001 is checked first in onActivityResult.
                startActivityForResult(nicknameIntent, 20001);
                IntentUtils.applyEnterTransition(getActivity());
                break;
            case R.id.man:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                // The label updates at once. submitUserInfo then sends only if gender or avatar
                // path differs from the stored values; with stored gender "1" and an unchanged
                // avatar, tapping 男 sends nothing.
                gender = "1";
                gener.setText("男");
                submitUserInfo();
                break;
            case R.id.women:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                gender = "0";
                gener.setText("女");
                submitUserInfo();
                break;
            case R.id.cancel:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void requestCameraPermission() {
        // After a denial an explanation dialog is shown. Its positive choice still opens the
        // picker, and the negative choice does nothing.
        PermissionHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, permissionRequestCode, new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                avatarPicker.showDialog();
            }

            @Override
            public void onDenied() {
                PermissionHelper.showPermissionDialog(getActivity(), getString(R.string.need_permission_camera), new PermissionHelper.PermissionRationaleCallback() {

                    @Override
                    public void onPositive() {
                        avatarPicker.showDialog();
                    }

                    @Override
                    public void onNegative() {

                    }
                }, rationaleRequestCode);
            }
        });
    }

    /***
     * 性 别 选 择 的 dialog
     */
    private void showGenderDialog() {
        // The dialog's buttons reuse this fragment's onClick, which handles the man, women and
        // cancel ids.
        genderDialog = new GenderChoiceDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        genderDialog.setContentView(R.layout.gener_choice_dialog);
        genderDialog.initWindow(getActivity().getWindowManager(), getActivity().getWindow(), null, null);
        genderDialog.setCancelable(true); // 按返回键可关闭
        genderDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭
        genderDialog.findViewById(R.id.man).setOnClickListener(this);
        genderDialog.findViewById(R.id.women).setOnClickListener(this);
        genderDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * True when the stored avatar differs from ThemeManager's avatar path or the stored gender
     * differs from the chosen one. TextUtils.equals treats two nulls as equal.
     */
    private boolean isGenderOrAvatarChanged() {
        return !TextUtils.equals(UserManager.getInstance().getAvatar(), ThemeManager.getInstance().getAvatarPath())
                ||
                !TextUtils.equals(UserManager.getInstance().getGender(), gender);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nickname results are handled first and return early, so they never reach the image cases
        // or PermissionHelper. Any result other than 11 leaves the view as it is.
        if (requestCode == 20001) {
            if (resultCode == 11) {
                updateUserInfoView();
            }
            return;
        }
        // Cancelled results skip CameraHelper and super, but PermissionHelper below still sees
        // their request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    avatarPicker.onImagePicked(data.getData());
                    break;
                case REQUEST_TAKE_PHOTO:
                    // When the result has no "data" bitmap, or there is no intent at all,
                    // CameraHelper is told the photo went to a file instead.
                    if (data != null) {
                        if (data.hasExtra("data")) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            avatarPicker.onPhotoTaken(bitmap);
                        } else {
                            avatarPicker.onPhotoSavedToFile();
                        }
                    } else {
                        avatarPicker.onPhotoSavedToFile();
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null) {
                        // A missing file is only logged, and the crop result is dropped.
                        try {
                            avatarPicker.onImageCropped(data);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Runs for every request except 20001, cancelled ones included, so PermissionHelper can
        // match its own codes.
        PermissionHelper.handleActivityResult(requestCode, getActivity());
    }

    /**
     * 刷新用户信息视图
     */
    @Override
    public void updateUserInfoView() {
        // Views are null before binding, so each one is checked, since this is also called from
        // the presenter's callback.
        if (userHead != null) {
            ImageLoader.getInstance().displayImage(userHead, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
        }
        if (nickname != null) {
            nickname.setText(UserManager.getInstance().getUserNickName());
        }
        if (gener != null) {
            // Any stored gender other than "0", null included, shows 男. The gender field is
            // resynced so later comparisons start from the stored value.
            gener.setText(TextUtils.equals(UserManager.getInstance().getGender(), "0") ? "女" : "男");
            gender = UserManager.getInstance().getGender();
        }
    }

    public void submitUserInfo() {
        // Returns without a request when logged out or when nothing changed. The nickname is read
        // from the label, so the current name is sent again.
        if (!ThemeManager.getInstance().isLoggedIn() || !isGenderOrAvatarChanged()) {
            return;
        }

        String imagePath = ThemeManager.getInstance().getAvatarPath();
        String nickName = nickname.getText().toString();
        String signature = "";
        presenter.saveUserInfo(imagePath, nickName, gender, signature);
    }

    @Override
    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setTitle("正在保存用户信息");
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionHelper run the callback passed in requestCameraPermission.
        PermissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void finish() {
        // Waits 2000 ms on a Handler bound to the calling thread's looper. It then rechecks the
        // activity, because the activity may have closed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                dismissLoadingDialog();
                getActivity().finish();
            }
        }, 2000);
    }

}
