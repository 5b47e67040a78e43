// Stand-in for the RangeSeekBar library's vertical seek bar (not served): a small working single-thumb vertical seek bar.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The bottom is the minimum, the top the maximum; the listener hears the value as the left value. */
public class VerticalRangeSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min;
    private float max = 100;
    private float progress;
    private RangeChangedListener listener;

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    /** Sets the range; the value is kept inside it. */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        set(progress, false);
    }

    public void setOnRangeChangedListener(RangeChangedListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        set(value, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        float r = getWidth() / 4f;
        float fraction = (getHeight() - r - event.getY()) / (getHeight() - 2 * r);
        set(min + (max - min) * Math.max(0, Math.min(1, fraction)), true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getWidth() / 4f;
        float x = getWidth() / 2f;
        float y = getHeight() - r - (getHeight() - 2 * r) * (progress - min) / (max - min);
        paint.setColor(0x66FFFFFF);
        canvas.drawLine(x, r, x, getHeight() - r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(x, y, x, getHeight() - r, paint);
        canvas.drawCircle(x, y, r, paint);
    }

    private void set(float value, boolean fromUser) {
        value = Math.max(min, Math.min(max, value));
        boolean changed = value != progress;
        progress = value;
        invalidate();
        if ((changed || fromUser) && listener != null) {
            listener.onRangeChanged(new RangeValue(), progress, max, fromUser);
        }
    }
}
