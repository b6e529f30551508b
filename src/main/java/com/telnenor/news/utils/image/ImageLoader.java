package com.telnenor.news.utils.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Shows images in SimpleDraweeViews through Fresco.
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Fresco's pipeline: Java heap buffers and no native code, so it runs wherever the app runs.
     */
    public ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Fresco must be initialised, for example with this config, before any displayImage call.
        return ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
    }

    /** A local resource (res://), animated images play as soon as they are set. */
    public void displayImage(SimpleDraweeView view, int resId) {
        displayImage(view, resId, null);
    }

    /** A local resource, with a listener on the load (the listener may start an animation itself). */
    public void displayImage(SimpleDraweeView view, int resId, ControllerListener listener) {
        // Animations auto-play only when no listener is passed, leaving playback to the listener.
        // Passing the old controller lets Fresco reuse it instead of building a fresh one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(resourceUri(view.getContext(), resId))
                .setAutoPlayAnimations(listener == null)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /** A url, with placeholderRes shown while it loads or when the url is empty. */
    public void displayImage(SimpleDraweeView view, String url, int placeholderRes) {
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        // The same image serves as the failure image, so a broken url looks the same as one still
        // loading.
        view.getHierarchy().setFailureImage(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            // A null controller drops any earlier image, so a recycled view shows the placeholder
            // rather than old content.
            view.setController(null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    /** A url with rounded corners of radiusDp. */
    public void displayImage(SimpleDraweeView view, String url, int placeholderRes, int radiusDp) {
        // The radius in px is dp × density; e.g. 4 dp at density 3 is 12 px. The rounding stays on
        // the hierarchy, so later unrounded calls on the same view keep it.
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(
                radiusDp * view.getResources().getDisplayMetrics().density));
        displayImage(view, url, placeholderRes);
    }

    /** A local resource with rounded corners of radiusDp. */
    public void displayImage(SimpleDraweeView view, int resId, int radiusDp) {
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(
                radiusDp * view.getResources().getDisplayMetrics().density));
        displayImage(view, resId);
    }

    private static Uri resourceUri(Context context, int resId) {
        return new Uri.Builder().scheme("res").authority(context.getPackageName())
                .path(String.valueOf(resId)).build();
    }
}
