package com.telnenor.news.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Holds the application context for the helpers that have none, and the package, permission,
 * channel and cookie helpers.
 */
public class AppUtils {

    private static Context context;

    private static final Pattern ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_@!#$&*+=.|-]+$");

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True while any part of view is on screen. */
    public static boolean isViewVisible(Context ctx, View view) {
        return view.getLocalVisibleRect(new Rect());
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The permissions of the manifest that are granted now. */
    public static ArrayList<String> getGrantedPermissions(Context context) {
        ArrayList<String> granted = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: nothing granted
        }
        return granted;
    }

    /** True when a permission that was granted at save time is granted no more. */
    public static boolean hasDeniedPermission(ArrayList<String> now, ArrayList<String> saved) {
        if (saved == null) {
            return false;
        }
        for (String permission : saved) {
            if (!now.contains(permission)) {
                return true;
            }
        }
        return false;
    }

    /** The UMENG_CHANNEL meta-data of the application, or "" when there is none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        return "";
    }

    /** A push alias: letters, digits, Chinese characters and _-@!#$&*+=.| only. */
    public static boolean isValidAlias(String alias) {
        return alias != null && ALIAS.matcher(alias).matches();
    }

    /** The saved accessToken cookies (never null). */
    public static Set<String> getCookies() {
        return context.getSharedPreferences("telnenor_cookies", Context.MODE_PRIVATE)
                .getStringSet("telnenor_cookies", new HashSet<String>());
    }
}
