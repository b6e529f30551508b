/*
 * Tests the feedback form, page type 10. The form checks the network and the text length, then
 * sends the text and any of up to five pictures. The field a holds the page opened by open, and
 * every helper reads from it, so each test must call open first. Pictures arrive as the gallery,
 * camera and crop results of an Android picker. The test writes real bitmap files to the targets
 * the page names in EXTRA_OUTPUT, then compares the slots and the server's conversation against
 * the colours it wrote.
 */
package com.telnenor.news.message;

import static com.telnenor.news.message.MessageTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.*;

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
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.util.List;

/** The feedback form (page type 10). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    /** The system's media scanner (the host has none): answers for the camera's file target as is. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * onCreate returning true lets the provider start. The other overrides answer null or 0,
         * and only call returns data.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * This field is set by open and read by every helper below.
     */
    private Fn_NomalActivity a;

    private void open(String phone) throws Exception {
        RoboUtil.login(phone);
        a = MessageTest.open(10);
    }

    /**
     * The method only taps and does not wait. Callers idle through toasted or RoboUtil when a
     * request is made.
     */
    private void submit(String content) {
        ((EditText) a.findViewById(R.id.fork_feedback_content)).setText(content);
        a.findViewById(R.id.feedback_btn).performClick();
    }

    private static List<FeedBackBean> conversation() {
        // The list follows the order sent: the text first, then one "image" message per picture,
        // with the server's reply last, so a text-only submit yields 2 items.
        return RetrofitClient.getApiService().getFeedbackList().toBlocking().first().getData();
    }

    private static String repeat(String s, int n) {
        // new char[n] holds n NUL characters and each is replaced by s, so repeat("长", 3) is "长长长"
        // and n = 0 gives "".
        return new String(new char[n]).replace("\0", s);
    }

    /** Writes a COLOUR picture where the camera or the crop screen was told to. */
    private static void write(Intent to, int colour) throws Exception {
        // A 30 by 30 bitmap is filled with one colour and saved as lossless PNG, so any pixel read
        // back from the slot keeps the exact colour.
        Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(((Uri) to.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the empty slot and picks from the album or the camera; returns the started picker. */
    private Intent pick(boolean camera) {
        // The last child is always the empty slot while fewer than five pictures are held. The
        // dialog must be open before the choice and closed after it.
        slots().getChildAt(slots().getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(camera ? R.id.ll_dialog_camera : R.id.ll_dialog_picture).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** A picture from the album or the camera (which writes its file), cropped to a COLOUR square. */
    private void addPicture(boolean camera, int colour) throws Exception {
        Intent source = pick(camera);
        // The camera writes its own photo in black. The crop then overwrites its output with
        // colour, so the slot shows the crop's colour, never black.
        if (camera) {
            write(source, Color.BLACK);
        }
        shadowOf(a).receiveResult(source, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write(crop, colour);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private LinearLayout slots() {
        return a.findViewById(R.id.ll_imgs);
    }

    private int slotColour(int i) {
        // Pixel (1,1) of the slot image's background bitmap gives the colour written by the crop.
        return ((BitmapDrawable) slots().getChildAt(i).findViewById(R.id.iv_baoniao).getBackground()).getBitmap()
                .getPixel(1, 1);
    }

    /** The colour of an uploaded picture as the server serves it, within JPEG's error. */
    private static void assertPicture(int colour, String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The centre pixel of the 30 by 30 picture is compared byte by byte over blue, green
            // and red, with shifts 0, 8 and 16; alpha is left out. For example, RED against a
            // decoded 0xFFFA0203 gives 5 + 2 + 3 = 10, which is below 30 and passes.
            int c = BitmapFactory.decodeStream(in).getPixel(15, 15), d = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                d += Math.abs((c >> shift & 255) - (colour >> shift & 255));
            }
            assertTrue(url, d < 30);
        }
    }

    @Test
    public void formChecksThenSubmitsTextToastsAndCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the form answers "网络不给力" before any request. The original network
        // info is put back right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("13900080011");
        ShadowToast.reset();
        submit("没有网络时的反馈");
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        TextView counter = a.findViewById(R.id.inn);
        // The counter counts the spaces (6/300), yet the text is still rejected as shorter than 5.
        // So the length rule does not count the spaces.
        submit("  短文  ");
        assertEquals("6/300", counter.getText().toString());
        assertEquals("反馈不少于5个字", ShadowToast.getTextOfLatestToast());
        // A 301-character text is refused: the counter keeps its last value and the toast says it
        // is too long.
        submit(repeat("长", 301));
        assertEquals("6/300", counter.getText().toString()); // the counter stops at 300
        assertEquals("反馈不能多于300字", ShadowToast.getTextOfLatestToast());
        submit(repeat("好", 300));
        assertEquals("300/300", counter.getText().toString());
        // The second tap comes while the first request is in flight and only shows "正在反馈，请稍后".
        // That is why exactly one text reaches the server.
        a.findViewById(R.id.feedback_btn).performClick();
        assertEquals("正在反馈，请稍后", ShadowToast.getTextOfLatestToast());
        assertTrue(toasted("反馈成功！"));
        assertFalse(a.isFinishing());
        // The page does not close on success straight away, only after this delay.
        RoboUtil.idleFor(1600);
        assertTrue(a.isFinishing());
        List<FeedBackBean> sent = conversation();
        assertEquals(2, sent.size()); // only the one text (and its reply) reached the server
        assertEquals(repeat("好", 300), sent.get(0).getContent());
        assertEquals("", sent.get(0).getImages());
    }

    @Test
    public void submitWithPicturesUploadsThemFirst() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        open("13900080013");
        // the first tap asks for the camera permission
        LinearLayout slots = slots();
        // The first tap on the empty slot asks for the camera permission. The permission screen is
        // taken off the started queue so that pick later reads the picker, not that screen.
        slots.getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(a).getNextStartedActivityForResult(); // the system's permission screen
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand after granting. The dialog it opens is cancelled, so
        // pick starts from a closed dialog.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Intent camera = pick(true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture starts no crop and adds no picture.
        shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null); // nothing to crop
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < 5; i++) {
            // Only the third picture (BLUE) comes from the camera; the others come from the album.
            // Five pictures fill every slot.
            addPicture(i == 2, colours[i]);
        }
        TextView count = a.findViewById(R.id.inn2);
        assertEquals("5/5", count.getText().toString());
        assertEquals(5, slots.getChildCount()); // full: no empty slot left
        assertEquals(Color.CYAN, slotColour(4));
        // Tapping the second picture (GREEN) removes it. BLUE moves up to index 1 and an empty
        // slot comes back.
        slots.getChildAt(1).performClick(); // tapping a picture removes it
        assertEquals("4/5", count.getText().toString());
        assertEquals(Color.BLUE, slotColour(1));
        assertEquals(5, slots.getChildCount()); // an empty slot again
        submit("附上截图，请看一下");
        assertTrue(toasted("反馈成功！"));
        // showedToast looks at every toast of the test, since the latest toast is the success
        // message.
        assertTrue(ShadowToast.showedToast("图片上传成功"));
        List<FeedBackBean> sent = conversation();
        assertEquals("附上截图，请看一下", sent.get(0).getContent());
        // The pictures reach the server in slot order after the text, so index i + 1 of the
        // conversation holds kept[i].
        int[] kept = {Color.RED, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < 4; i++) {
            assertEquals("image", sent.get(i + 1).getMsgType());
            assertPicture(kept[i], sent.get(i + 1).getImages());
        }
    }

    @Test
    public void failedSubmitSaysSoAndCanBeRetried() throws Exception {
        // The permission is granted in advance, so adding a picture needs no permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open("13900080014");
        MessageTest.unreachable(() -> {
            submit("服务器连不上时的反馈");
            assertTrue(toasted("反馈失败"));
        });
        addPicture(false, Color.RED);
        MessageTest.unreachable(() -> {
            // The toasts are reset because the first failure left "反馈失败" as the latest toast,
            // which would satisfy toasted at once.
            ShadowToast.reset();
            a.findViewById(R.id.feedback_btn).performClick(); // now the upload fails
            assertTrue(toasted("反馈失败"));
        });
        assertTrue(conversation().isEmpty());
        // The text stayed in the field, so the retry sends the text and the kept picture together.
        a.findViewById(R.id.feedback_btn).performClick();
        assertTrue(toasted("反馈成功！"));
        List<FeedBackBean> sent = conversation();
        assertEquals("服务器连不上时的反馈", sent.get(0).getContent());
        assertEquals("image", sent.get(1).getMsgType());
    }
}
