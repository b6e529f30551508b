package com.telnenor.news.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.message.FeedBackBean;
import com.telnenor.news.network.retrofit.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

/** Issue 8: the feedback form (page type 10). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    private Fn_NomalActivity a;

    private Fn_NomalActivity open(String phone) throws Exception {
        RoboUtil.login(phone);
        return a = Robolectric.buildActivity(Fn_NomalActivity.class, MessageTest.page(10)).setup().get();
    }

    private void submit(String content) {
        ((EditText) a.findViewById(R.id.fork_feedback_content)).setText(content);
        a.findViewById(R.id.feedback_btn).performClick();
    }

    private boolean toasted(String text) throws Exception {
        return RoboUtil.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The conversation on the server (reading it as the app does). */
    private static List<FeedBackBean> conversation() {
        return RetrofitClient.getApiService().getFeedbackList().toBlocking().first().getData();
    }

    private static String repeat(String s, int n) {
        return new String(new char[n]).replace("\0", s);
    }

    @Test
    public void formChecksNetworkLengthAndASecondTap() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        open("13900080011");
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        submit("没有网络时的反馈");
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        TextView counter = a.findViewById(R.id.inn);
        submit("  短文  ");
        assertEquals("6/300", counter.getText().toString());
        assertEquals("反馈不少于5个字", ShadowToast.getTextOfLatestToast());
        submit(repeat("长", 301));
        assertEquals("6/300", counter.getText().toString()); // the counter stops at 300
        assertEquals("反馈不能多于300字", ShadowToast.getTextOfLatestToast());
        submit(repeat("好", 300));
        assertEquals("300/300", counter.getText().toString());
        a.findViewById(R.id.feedback_btn).performClick();
        assertEquals("正在反馈，请稍后", ShadowToast.getTextOfLatestToast());
        assertTrue(toasted("反馈成功！"));
        List<FeedBackBean> sent = conversation();
        assertEquals(2, sent.size()); // only the one text (and its reply) reached the server
        assertEquals(repeat("好", 300), sent.get(0).getContent());
    }

    @Test
    public void submitWithoutPicturesToastsAndCloses() throws Exception {
        open("13900080012");
        submit("希望增加更多财经快讯");
        assertTrue(toasted("反馈成功！"));
        assertFalse(a.isFinishing());
        RoboUtil.idleFor(1600);
        assertTrue(a.isFinishing());
        FeedBackBean own = conversation().get(0);
        assertEquals("希望增加更多财经快讯", own.getContent());
        assertEquals("user", own.getUserType());
    }

    /** Taps the empty slot, picks from the album or the camera in PhotoPickDialog and crops to a COLOUR picture. */
    private void addPicture(boolean camera, int colour) throws Exception {
        LinearLayout slots = a.findViewById(R.id.ll_imgs);
        slots.getChildAt(slots.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(camera ? R.id.ll_dialog_camera : R.id.ll_dialog_picture).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity shadow = shadowOf(a);
        Intent source = shadow.getNextStartedActivityForResult().intent;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, source.getAction());
        Intent result = new Intent();
        if (camera) {
            result.putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        } else {
            result.setData(Uri.parse("content://media/external/images/media/7"));
        }
        shadow.receiveResult(source, Activity.RESULT_OK, result);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop screen writes its square picture where it was told
        Bitmap square = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        square.eraseColor(colour);
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private int slotColour(int i) {
        View slot = ((LinearLayout) a.findViewById(R.id.ll_imgs)).getChildAt(i).findViewById(R.id.iv_baoniao);
        return ((BitmapDrawable) slot.getBackground()).getBitmap().getPixel(1, 1);
    }

    /** The system's media scanner (none on the host): it answers for the camera's file:// target as is. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return extras;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void submitWithPicturesUploadsThemFirst() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        open("13900080013");
        // the first tap asks for the camera permission; granting it opens the picker
        LinearLayout slots = a.findViewById(R.id.ll_imgs);
        slots.getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < 5; i++) {
            addPicture(i == 2, colours[i]);
        }
        TextView count = a.findViewById(R.id.inn2);
        assertEquals("5/5", count.getText().toString());
        assertEquals(5, slots.getChildCount()); // full: no empty slot left
        assertEquals(Color.CYAN, slotColour(4));
        slots.getChildAt(1).performClick(); // tapping a picture removes it
        assertEquals("4/5", count.getText().toString());
        assertEquals(Color.BLUE, slotColour(1));
        assertEquals(5, slots.getChildCount()); // an empty slot again
        submit("附上截图，请看一下");
        assertTrue(toasted("反馈成功！"));
        assertTrue(ShadowToast.showedToast("图片上传成功"));
        List<FeedBackBean> sent = conversation();
        assertEquals("附上截图，请看一下", sent.get(0).getContent());
        for (int i = 1; i <= 4; i++) {
            assertEquals("image", sent.get(i).getMsgType());
            assertTrue(sent.get(i).getImages().matches("http://api\\.newsapp\\.example/img/u\\d+\\.jpg"));
        }
        assertEquals("service", sent.get(5).getUserType());
    }

    @Test
    public void failedSubmitSaysSoAndCanBeRetried() throws Exception {
        open("13900080014");
        String port = System.getProperty("http.proxyPort");
        Field client = RetrofitClient.class.getDeclaredField("apiService");
        client.setAccessible(true);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            client.set(null, null); // a new client: no pooled connection to the server
            submit("服务器连不上时的反馈");
            assertTrue(toasted("反馈失败"));
        } finally {
            System.setProperty("http.proxyPort", port);
            client.set(null, null);
        }
        assertFalse(a.isFinishing());
        a.findViewById(R.id.feedback_btn).performClick();
        assertTrue(toasted("反馈成功！"));
        assertEquals("服务器连不上时的反馈", conversation().get(0).getContent());
    }
}
