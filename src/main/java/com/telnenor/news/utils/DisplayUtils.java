package com.telnenor.news.utils;

/**
 * Image sizes of the list rows, from the screen width.
 */
public class DisplayUtils {

    private static int dp(float dp) {
        return DensityUtil.dpToPx(AppUtils.getContext(), dp);
    }

    /** Full width less the 15dp margins. */
    public static int getBigImageWidth() {
        return AppUtils.getScreenWidth() - 2 * dp(15);
    }

    /** 16:9. */
    public static int getBigImageHeight(int width) {
        return width * 9 / 16;
    }

    /** A third of the row, less the margins and gaps. */
    public static int getSmallImageWidth() {
        return (AppUtils.getScreenWidth() - 2 * dp(15) - 2 * dp(5)) / 3;
    }

    /** 4:3. */
    public static int getSmallImageHeight(int width) {
        return width * 3 / 4;
    }
}
