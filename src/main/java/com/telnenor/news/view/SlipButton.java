/*
 * Draws a pill-shaped switch whose state lives in checked; user taps go through performClick,
 * which flips and notifies, while setCheck only redraws.
 */
package com.telnenor.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a tap flips it and tells the listener; setCheck sets it without telling.
 */
public class SlipButton extends View {

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checkState);
    }

    private boolean checked;
    private OnCheckChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
        // super then runs any OnClickListener and the accessibility click event, after the
        // listener has already seen the new state.
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed; only lifting the finger toggles, even after a drag, and a
        // cancelled gesture does not.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb radius is h/2 - 2 to leave a rim; e.g. a 100 × 40 view puts its centre at x 80
        // when on and 20 when off, with radius 18.
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
