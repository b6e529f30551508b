/*
 * Formats a count string for display, shortening 10000 and up to tenths of 万.
 */
package com.telnenor.news.utils;

import android.text.TextUtils;

/**
 * Counts for display: 12345 -> "1.2万".
 */
public class NumberUtils {

    public static String format(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            long value = Long.parseLong(count.trim());
            if (value >= 10000) {
                // Truncates rather than rounds: 19999 / 1000 = 19, then 19 / 10.0 = 1.9, giving
                // "1.9万"; 10000 gives "1.0万".
                return (value / 1000) / 10.0 + "万";
            }
            return String.valueOf(value);
        } catch (NumberFormatException e) {
            // Text that is not a whole number is shown unchanged.
            return count;
        }
    }
}
