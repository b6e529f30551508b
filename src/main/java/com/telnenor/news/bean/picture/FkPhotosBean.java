/*
 * Wraps one image reference string, which is null until set.
 */
package com.telnenor.news.bean.picture;

public class FkPhotosBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
