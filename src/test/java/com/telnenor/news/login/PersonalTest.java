/*
 * Tests the personal centre (page type 9) and the nickname page (12), both opened through
 * LoginTest.open. The tests tap rows and work the dialogs they open, found with
 * ShadowDialog.getLatestDialog. They play the part of the gallery, crop, camera, permission and
 * settings screens by handing results back with receiveResult, then waiting for the asynchronous
 * save. Each change is checked three ways: on screen, in UserManager and in the server's record
 * read through LoginTest.serverUser.
 */
package com.telnenor.news.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.dialog.LoadingDialog;
import com.telnenor.news.dialog.PhotoPickDialog;
import com.telnenor.news.message.FeedbackFormTest;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The personal centre (page type 9) and the nickname screen (12). */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * The view under id must be a TextView or a subclass, or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void genderSavedOnServerAndShown() throws Exception {
        // A new account: the nickname starts with "用户" and gender shows "男". That is gender "1" on
        // the server, as the nickname test confirms.
        RoboUtil.login("13900050011");
        Fn_NomalActivity a = LoginTest.open(9, false);
        assertEquals(UserManager.getInstance().getUserNickName(), text(a, R.id.text_nikename));
        assertTrue(text(a, R.id.text_nikename).startsWith("用户"));
        assertEquals("男", text(a, R.id.text_gener));
        a.findViewById(R.id.sex_layout).performClick();
        // Choosing women starts the save at once. The latest dialog is then the LoadingDialog, and
        // the test waits for it to close before reading the result: "0" on the server, in
        // UserManager and as "女" on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.women).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals("正在保存用户信息", ((TextView) loading.findViewById(R.id.tv_loading)).getText().toString());
        assertTrue(RoboUtil.idleUntil(() -> !loading.isShowing(), 10000));
        assertEquals("0", LoginTest.serverUser().getGender());
        assertEquals("0", UserManager.getInstance().getGender());
        assertEquals("女", text(a, R.id.text_gener));
    }

    @Test
    public void avatarFromPickedImageIsCroppedUploadedAndSaved() throws Exception {
        RoboUtil.login("13900050012");
        // The camera permission is granted before the tap, so tapping the head goes straight to
        // the picker dialog with no permission screen, unlike
        // cameraAvatarAfterPermissionDeniedThenGranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Fn_NomalActivity a = LoginTest.open(9, false);
        a.findViewById(R.id.user_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_picture).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        assertEquals("image/*", gallery.getType());
        // The returned data URI is what the page then passes on to the crop intent, as the next
        // assertions check.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/media/7", crop.getData().toString());
        // the crop screen writes the square picture where it was told to
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream o = new FileOutputStream(out)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The avatar turns into an http URL only once the upload has finished and the user info
        // has been saved.
        assertTrue(RoboUtil.idleUntil(() -> UserManager.getInstance().getAvatar().startsWith("http"), 10000));
        String url = LoginTest.serverUser().getAvatar();
        assertEquals(url, UserManager.getInstance().getAvatar());
        // the head now loads the uploaded picture
        assertTrue(((SimpleDraweeView) a.findViewById(R.id.user_head)).getController().toString()
                .contains("uri=" + url + ","));
        try (InputStream in = new URL(url).openStream()) {
            // The downloaded bytes equal the file the crop wrote, so the upload sent that file
            // unchanged.
            assertArrayEquals(Files.readAllBytes(out.toPath()), in.readAllBytes());
        }
    }

    /** The system's permission screen answers RESULT for the camera. */
    static void answerCamera(Activity a, int result) {
        // The last permission request must be exactly the camera. The request is answered as a
        // result of the permission activity, with names and grant results in the platform's extra
        // keys, so the activity receives it as a permission result.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void cameraAvatarAfterPermissionDeniedThenGranted() throws Exception {
        // The media authority answers with MediaScanner, which the page reaches on the camera
        // path.
        Robolectric.setupContentProvider(FeedbackFormTest.MediaScanner.class, MediaStore.AUTHORITY);
        RoboUtil.login("13900052001");
        Fn_NomalActivity a = LoginTest.open(9, false);
        // denied: the reason, "去设置" opens the app's settings; back from there the picker shows
        a.findViewById(R.id.user_head).performClick();
        answerCamera(a, PackageManager.PERMISSION_DENIED);
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.need_permission_camera), shadowOf(why).getMessage().toString());
        // The positive button ("去设置") starts the app details settings for a result. Even a
        // cancelled return then shows the PhotoPickDialog.
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles briefly so the posted start of the settings screen has happened before it is read.
        RoboUtil.idleFor(10);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick instanceof PhotoPickDialog && pick.isShowing());
        // It is dismissed so the next getLatestDialog finds the dialog opened by the second tap.
        pick.dismiss();
        // granted: camera -> the photo it saved is cropped
        a.findViewById(R.id.user_head).performClick();
        answerCamera(a, PackageManager.PERMISSION_GRANTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture target comes from EXTRA_OUTPUT. The test writes a 400 by 300, non-square
        // photo there and returns null data, so the crop must use the URI the page chose itself.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
    }

    @Test
    public void nicknameSavedOnServerAndShownInCentre() throws Exception {
        RoboUtil.login("13900050013");
        Fn_NomalActivity centre = LoginTest.open(9, false);
        centre.findViewById(R.id.nikename_layout).performClick();
        // Tapping the nickname row starts page 12 for a result. Its intent is then used to build
        // the edit page.
        ShadowActivity.IntentForResult next = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(12, IntentUtils.getFragmentType(next.intent));
        Fn_NomalActivity edit = Robolectric.buildActivity(Fn_NomalActivity.class, next.intent).setup().get();
        assertEquals("修改昵称", text(edit, R.id.tv_remark));
        ((EditText) edit.findViewById(R.id.nikename)).setText("新闻迷ab");
        edit.findViewById(R.id.tv_top_right).performClick();
        assertTrue(RoboUtil.idleUntil(edit::isFinishing, 10000));
        // A successful save finishes the page with result code 11.
        assertEquals(11, shadowOf(edit).getResultCode());
        assertEquals("新闻迷ab", LoginTest.serverUser().getUserNickName());
        // The save sends the gender too. It stays at the account's default "1".
        assertEquals("1", LoginTest.serverUser().getGender()); // sent back unchanged
        // Result code 11 is what makes the centre show the new name.
        shadowOf(centre).receiveResult(next.intent, 11, null);
        assertEquals("新闻迷ab", text(centre, R.id.text_nikename));
        // left before the server answers: the name is still kept, and no failure shows
        ActivityController<Fn_NomalActivity> left = Robolectric.buildActivity(Fn_NomalActivity.class, next.intent).setup();
        ((EditText) left.get().findViewById(R.id.nikename)).setText("离开前ab");
        left.get().findViewById(R.id.tv_top_right).performClick();
        left.pause().stop().destroy();
        // The toasts are reset so that any toast shown after leaving, failure or success, would
        // make the later assertNull fail.
        ShadowToast.reset();
        assertTrue(RoboUtil.idleUntil(() -> "离开前ab".equals(UserManager.getInstance().getUserNickName()), 10000));
        assertEquals("离开前ab", LoginTest.serverUser().getUserNickName());
        RoboUtil.idleFor(100);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameLengthRulesAndServerMessage() throws Exception {
        Fn_NomalActivity a = LoginTest.open(12, false);
        EditText nick = a.findViewById(R.id.nikename);
        // Twelve letters are cut to ten. Six CJK characters count 12, so the input is cut at five,
        // which count 10.
        nick.setText("abcdefghijkl");
        assertEquals("abcdefghij", nick.getText().toString());
        nick.setText("一二三四五六"); // CJK counts double: 10 at most
        assertEquals("一二三四五", nick.getText().toString());
        // A single "a" counts 1, below the minimum of 2. A toast explains and no loading dialog
        // opens, so no request is made.
        nick.setText("a");
        a.findViewById(R.id.tv_top_right).performClick();
        assertEquals("昵称长度为2-10个字符", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // logged out: the server's message shows and the screen stays
        RoboUtil.idleFor(100);
        nick.setText("ab");
        a.findViewById(R.id.tv_top_right).performClick();
        assertTrue(LoginTest.toast("请先登录"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void loggedOutAvatarOpensLoginAndGenderIsNotSent() throws Exception {
        Fn_NomalActivity a = LoginTest.open(9, false);
        a.findViewById(R.id.user_head).performClick();
        // Logged out, the head starts the login page (type 0) with a plain startActivity, not for
        // a result.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(Fn_NomalActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, IntentUtils.getFragmentType(login));
        a.findViewById(R.id.sex_layout).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.women).performClick();
        assertEquals("女", text(a, R.id.text_gener));
        // The choice is shown locally, but the latest dialog is still the closed choice dialog: no
        // LoadingDialog opened, so nothing was sent.
        assertEquals(choice, ShadowDialog.getLatestDialog()); // no saving dialog, no request
        assertFalse(choice.isShowing());
    }
}
