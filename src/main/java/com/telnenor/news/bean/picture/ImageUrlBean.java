/*
 * Callers split urls on "," to get each image; a single upload produces no comma.
 */
package com.telnenor.news.bean.picture;

/**
 * URLs of uploaded images, joined by commas.
 */
public class ImageUrlBean {
    private String urls;

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
