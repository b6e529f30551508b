/*
 * Feeds a view's touches to a scale detector and a gesture detector and zooms through the view's
 * own scaleX and scaleY, so its layout bounds stay fixed while its drawing grows about its pivot.
 */
package com.telnenor.news.view.picture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch handling of a photo view: a pinch zooms it (1x to 3x), a double tap zooms back out, a
 * single tap goes to the OnPhotoTapListener with the tap's place as fractions of the view's size and
 * then to the view's click listener; a long press goes to its long-click listener, and no click follows.
 */
public class PhotoAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;

    private final View view;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoAttacher(View view) {
        this.view = view;
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout, so a double tap never also yields
                // single taps. E.g. a tap at x 270 on a 1080-wide view gives x 0.25.
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(PhotoAttacher.this.view, e.getX() / PhotoAttacher.this.view.getWidth(),
                            e.getY() / PhotoAttacher.this.view.getHeight());
                }
                // performClick runs after the photo tap listener, so both fire for one tap.
                PhotoAttacher.this.view.performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PhotoAttacher.this.view.performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(1f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale; e.g. 2.5 × 1.5 = 3.75, which is clamped to 3.
                setScale(PhotoAttacher.this.view.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    private void setScale(float scale) {
        // Every scale change passes through here, keeping the scale between 1 and MAX_SCALE.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        // The scale detector is fed first, so a pinch updates the zoom before the tap detector
        // sees the same event.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
    }
}
