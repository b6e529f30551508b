/*
 * requestPermissions asks Android only for the permissions not yet granted and parks the callback
 * under requestCode. The activity must pass its onRequestPermissionsResult to
 * handleRequestPermissionsResult, which removes and runs that callback. showPermissionDialog
 * likewise parks its callback when the user goes to settings, and the activity must pass
 * onActivityResult to handleActivityResult with the same code. The callbacks live in static maps
 * keyed by request code, so a code reused before the earlier answer arrives replaces the earlier
 * callback.
 */
package com.telnenor.news.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the missing ones and reports the outcome; after a denial it
 * explains why and offers the app's settings page.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface PermissionRationaleCallback {
        /** The user went to the settings page and came back. */
        void onPositive();

        void onNegative();
    }

    private static final SparseArray<PermissionCallback> pendingRequests = new SparseArray<>();
    private static final SparseArray<PermissionRationaleCallback> pendingRationales = new SparseArray<>();

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // If everything is already granted, onGranted runs at once and nothing is stored, so no
        // result comes back for this code.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Stored before the request, so the result always finds it.
        pendingRequests.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    public static void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingRequests.get(requestCode);
        // A code that was never stored or was already handled is ignored.
        if (callback == null) {
            return;
        }
        pendingRequests.remove(requestCode);
        // Empty grantResults, which Android sends when the request is interrupted, count as
        // denied; with two permissions and one denied, onDenied runs.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Shows message with "去设置" (opens the app's settings page for requestCode; onPositive runs
     * when it returns) and "取消" (onNegative).
     */
    public static void showPermissionDialog(final Activity activity, String message,
                                            final PermissionRationaleCallback callback, final int requestCode) {
        // Not cancelable, so the dialog closes only through one of its two buttons and exactly one
        // of the two paths starts.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored only on this button; startActivityForResult uses the same
                        // requestCode so handleActivityResult can find it.
                        pendingRationales.put(requestCode, callback);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegative();
                    }
                })
                .show();
    }

    public static void handleActivityResult(int requestCode, Activity activity) {
        PermissionRationaleCallback callback = pendingRationales.get(requestCode);
        if (callback != null) {
            pendingRationales.remove(requestCode);
            // onPositive runs whenever the settings page returns, whether or not the permission
            // was granted there, so the caller has to check again.
            callback.onPositive();
        }
    }
}
