/*
 * Swipe-to-close built on ViewDragHelper. attachToActivity moves the decor view's first child into
 * this layout, and touches then go to the drag helper. The helper's callback captures that content
 * only after an edge touch, keeps it between 0 and its width, and reports progress to listeners. A
 * release and scrollToFinishActivity both start a settle, which settleStep drives one frame at a
 * time. At full width the activity finishes with no transition.
 */
package com.telnenor.news.view.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content. A drag that starts at a tracked edge moves the content along;
 * released past a third of the width (or flung) it slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        /**
         * percent: how far the content has slid out, 0..1.
         */
        void onScroll(float percent);
    }

    private static final float FINISH_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View content;
    private int contentLeft;
    private int edgeFlags;
    private boolean enableGesture = true;
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // ViewDragHelper takes pixels per second, so 400 is scaled by density; at density 2 a
        // fling needs 800 px/s. Slower releases report a velocity of 0.
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    /**
     * edgeFlags: ViewDragHelper.EDGE_LEFT (1), EDGE_RIGHT, EDGE_TOP, EDGE_BOTTOM.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        // Kept here too because tryCaptureView checks the same flags; with 0 set, isEdgeTouched is
        // false and no drag is ever captured.
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void scrollToFinishActivity() {
        // Needs attachToActivity first, since content is null until then; reaching x = width
        // passes through onViewPositionChanged, which finishes the activity.
        dragHelper.smoothSlideViewTo(content, content.getWidth(), 0);
        ViewCompat.postOnAnimation(this, settleStep);
    }

    /**
     * Moves the activity's content from the decor view into this layout.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) return false;
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture) return false;
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout puts the content back at x = 0; offsetting it by the last drag position keeps
        // slid-away content where the drag left it.
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft);
        }
    }

    /**
     * Moves a settling slide on, one animation frame at a time.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            // continueSettling returns true while the slide still moves, so this reposts itself
            // every frame until it stops.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content within 0..width: with width 1080, left -50 gives 0 and left 1200
            // gives 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // left is clamped to 0..width, so this stays within 0..1; left 540 of 1080 gives 0.5.
            scrollPercent = Math.abs((float) left / content.getWidth());
            invalidate();
            for (SwipeListener listener : listeners) {
                listener.onScroll(scrollPercent);
            }
            // isFinishing stops finish from being called again if full width is reported more than
            // once; the zero transition stops a second animation after the slide.
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling or a release past 0.3 of the width slides out. With width 1080,
            // a release at 400 is 0.37 and goes out, while 300 is 0.28 and comes back.
            int left = xvel > 0 || scrollPercent > FINISH_THRESHOLD ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            ViewCompat.postOnAnimation(SwipeBackLayout.this, settleStep);
        }
    }
}
