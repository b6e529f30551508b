/*
 * Loads a url through Fresco's pipeline into a plain ImageView and hands all touches to a
 * PhotoAttacher for zoom and taps. loadImage reports progress to an ImageLoadListener on the main
 * thread and sets the copied bitmap on success.
 */
package com.telnenor.news.view.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.telnenor.news.utils.image.ImageLoadListener;

/**
 * Zoomable photo that Fresco's pipeline loads. It keeps its own copy of the bitmap, so the loaded
 * picture can be handed on (saved) after Fresco recycles its one.
 */
public class FrescoPhotoView extends ImageView {

    private final PhotoAttacher attacher = new PhotoAttacher(this);

    public FrescoPhotoView(Context context) {
        super(context);
    }

    public void setOnPhotoTapListener(PhotoAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void loadImage(final String url, final ImageLoadListener listener) {
        // Called synchronously, before the fetch starts.
        listener.onLoadStarted(this, url, null);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        // The UI-thread executor runs the callbacks on the main thread, where setImageBitmap must
        // be called.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> source) {
                // Intermediate results are skipped, so only the final one is shown.
                if (!source.isFinished()) return;
                CloseableReference<CloseableImage> ref = source.getResult();
                // A finished source without a result is reported as a failure.
                if (ref == null) {
                    onFailureImpl(source);
                    return;
                }
                try {
                    CloseableImage image = ref.get();
                    if (image instanceof CloseableBitmap) {
                        // Copied because the pipeline's bitmap may be reused once the reference
                        // closes below; the copy is immutable.
                        Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap().copy(Bitmap.Config.ARGB_8888, false);
                        setImageBitmap(bitmap);
                        listener.onFinalImageSet(FrescoPhotoView.this, url, image, null);
                        listener.onBitmapLoaded(FrescoPhotoView.this, bitmap);
                    }
                } finally {
                    // Releases the pipeline's reference on every path, even if copying throws;
                    // images that are not bitmaps end here with no listener call.
                    CloseableReference.closeSafely(ref);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                listener.onLoadFailed(FrescoPhotoView.this, url, source.getFailureCause());
                listener.onBitmapFailed(FrescoPhotoView.this, source.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so clicks reach listeners only through the attacher.
        attacher.onTouchEvent(event);
        return true;
    }
}
