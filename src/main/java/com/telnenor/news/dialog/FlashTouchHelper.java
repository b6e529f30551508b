/*
 * Shows a small share/copy popup next to an anchor view. initPopup must run first: it inflates the
 * layout, wires one click listener to both buttons and creates the window that the show methods
 * use. showPopup and showAtPosition toggle, so a call while the popup is up dismisses it and
 * resets highlightView's background. showAtPosition also tags both buttons with a position for the
 * click listener to read. The dismiss methods reset the highlight on the Handler after a delay.
 */
package com.telnenor.news.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.activity.MyApplication;
import com.telnenor.news.bean.Base_Bean;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.DensityUtil;

public class FlashTouchHelper<T extends Base_Bean> {

    /**
     * Static, so every instance shares it and each constructor overwrites it with the application
     * context.
     */
    private static Context mContext;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which then runs
     * every delayed runnable posted here.
     */
    private Handler mHandler = new Handler();
    private TextView highlightView;
    PopupWindow popupWindow;
    /** The popup sizes itself to its layout. */
    private static final int POPUP_WIDTH = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int POPUP_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    boolean keepOnTouch;
    View popupView;
    TextView shareView, copyView;

    public FlashTouchHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Calling this again replaces the popup window and both button views with new ones.
     */
    public synchronized void initPopup(android.view.View.OnClickListener listener) {
        // 引用拉popupWindow的布局
        popupView = View.inflate(MyApplication.getContext(), R.layout.popwindow_view, null);
        shareView = popupView.findViewById(R.id.tv_share);
        shareView.setOnClickListener(listener);
        copyView = popupView.findViewById(R.id.tv_copy);
        copyView.setOnClickListener(listener);
        popupWindow = new PopupWindow(popupView, POPUP_WIDTH, POPUP_HEIGHT);
        popupWindow.setTouchable(true);

    }

    /**
     * 展示popupwindow,已显示时则关闭；显示在anchor上方还是下方由anchor父视图的位置决定
     *
     * @param anchor
     */
    public void showPopup(final View anchor) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (highlightView != null) {
                highlightView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // Screen position and parent geometry are read now, before the delay, and the runnable
            // uses these captured values.
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            View parentView = (View) anchor.getParent();
            final int parentTop = parentView.getTop();
            final int parentHeight = parentView.getHeight();
            // The popup is shown 100 ms after the call, not immediately.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The popup goes below the anchor only when the parent has scrolled up past
                    // its own height plus 6dp; e.g. height 200px and 6dp = 18px: top -250 gives
                    // 250 > 218, so below, while top -100 places it 30dp above.
                    if (parentTop < 0
                            && Math.abs(parentTop) > parentHeight + DensityUtil.dpToPx(mContext, 6)) {
                        // Both branches shift x right of the anchor's left edge by a quarter of
                        // the screen width, e.g. 270px on a 1080px screen.
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (AppUtils.getScreenWidth() / 4),
                                location[1] + anchor.getHeight() - DensityUtil.dpToPx(mContext, 12));
                        popupView.setBackgroundResource(R.drawable.popwindow_up_bg);
                    } else {
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (AppUtils.getScreenWidth() / 4),
                                location[1] - DensityUtil.dpToPx(mContext, 30));

                        popupView.setBackgroundResource(R.mipmap.pop_bg);
                    }
                }
            }, 100);

        }
    }


    public void showSingle(final View anchor) {
        showAtPosition(anchor, 0);
    }

    /**
     * 显示或关闭popupwindow，并把position记录到分享、复制按钮上
     * @param anchor
     */
    public void showAtPosition(final View anchor, int position) {
        // Tags are written before the toggle check, so even a call that only dismisses overwrites
        // the stored position.
        copyView.setTag(R.id.listview_tp_first_index, position);
        shareView.setTag(R.id.listview_tp_first_index, position);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (highlightView != null) {
                highlightView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (popupWindow != null) {
                // x is the anchor's centre plus 30sp and y is 40dp above its top; e.g. left 100,
                // width 400 and 3px per unit give x = 100 + 200 + 90 = 390 and y = top - 120.
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    anchor.getWidth()/2+ location[0] + DensityUtil.spToPx(mContext, 30),
                    location[1]  - DensityUtil.dpToPx(mContext, 40));
            }

            popupView.setBackgroundResource(R.mipmap.pop_single_bg);
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (highlightView != null) {
                // The highlight is reset 100 ms after the popup closes.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        highlightView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 100);
            }
        }
    }

    public void dismissWithDelay() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // A zero delay still defers the reset to a later Looper pass, after the dismiss
            // returns; the null check runs inside the runnable.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (highlightView != null) {
                        highlightView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }, 0);
        }
    }

    public void setKeepOnTouch(boolean keepOnTouch) {
        this.keepOnTouch = keepOnTouch;
    }

    public boolean isPopupShowing() {
        // False before initPopup, when there is no window yet.
        return popupWindow == null ? false : popupWindow.isShowing();
    }

}
