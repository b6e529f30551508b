/*
 * Mutable static values shared across the app, plus a helper that derives a device id.
 */
package com.telnenor.news.config;

import android.os.Build;

import java.util.UUID;

/**
 * App-wide values.
 */
public class Constants {

    /** accessToken header value; never null (OkHttp refuses null header values). */
    public static String TOKEN = "";

    /** The article page template (assets/index.html), read once. */
    public static String CONTENT_HTML = "";

    /** Set once a feedback has been sent. */
    public static boolean isBFeedbackSucess = false;

    /**
     * A device id built from build properties, stable across installs, that needs no permission.
     */
    public static String getPsuedoID() {
        // Each term adds one digit, the field's length mod 10. For example, a BRAND of length 12
        // adds "2", so the string is always "35" followed by six digits.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = "serial";
        try {
            // Read by reflection; any failure keeps the fallback, so an id is still produced when
            // SERIAL is missing or unreadable.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            // keeps "serial"
        }
        // The two hash codes become the UUID halves, so the same build values always give the same
        // id.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }
}
