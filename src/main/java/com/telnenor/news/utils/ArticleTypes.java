package com.telnenor.news.utils;

/**
 * Article types "1" big image, "2" small image, "3" no image, as list view types.
 */
public class ArticleTypes {

    public static final int BIG_IMAGE = 1;
    public static final int SMALL_IMAGE = 2;
    public static final int NO_IMAGE = 3;

    /** Any other type shows as a text-only row. */
    public static int getViewType(String type) {
        if ("1".equals(type)) {
            return BIG_IMAGE;
        }
        if ("2".equals(type)) {
            return SMALL_IMAGE;
        }
        return NO_IMAGE;
    }
}
