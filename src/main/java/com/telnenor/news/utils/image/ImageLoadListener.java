/*
 * FrescoPhotoView calls onLoadStarted first, then onFinalImageSet and onBitmapLoaded on success,
 * or onLoadFailed and onBitmapFailed on failure.
 */
package com.telnenor.news.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Progress of one image load into an ImageView.
 */
public interface ImageLoadListener {

    void onLoadStarted(ImageView view, String url, Object loadInfo);

    void onLoadFailed(ImageView view, String url, Throwable failInfo);

    void onFinalImageSet(ImageView view, String url, ImageInfo loadedImage, Animatable animatable);

    void onBitmapLoaded(ImageView view, Bitmap loadedImage);

    void onBitmapFailed(ImageView view, Throwable throwable);
}
