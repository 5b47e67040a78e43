// Stand-in for the RangeSeekBar library's vertical seek bar (not served): a small working single-thumb vertical seek bar.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar with one thumb: the bottom is the minimum, the top the maximum. The listener hears
 * every change of the value, from a touch or from code.
 */
public class VerticalRangeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackWidth;

    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private RangeChangedListener listener;

    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = dp(10);
        trackWidth = dp(3);
        trackPaint.setColor(0x66FFFFFF);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(trackWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(dp(2), 0, 0, 0x55000000);
    }

    /** Sets the range; the progress is kept inside it. */
    public void b(float min, float max) {
        if (max < min) {
            float t = min;
            min = max;
            max = t;
        }
        this.min = min;
        this.max = max;
        changeProgress(progress, false);
        invalidate();
    }

    public void setOnRangeChangedListener(RangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        changeProgress(value, false);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (thumbRadius * 2 + dp(16)), widthMeasureSpec);
        int height = resolveSize((int) dp(200), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                changeProgress(valueAt(event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                changeProgress(valueAt(event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
                changeProgress(valueAt(event.getY()), true);
                setPressed(false);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float top = trackTop();
        float bottom = trackBottom();
        if (bottom <= top) {
            return;
        }
        float thumbY = yOf(progress);
        canvas.drawLine(cx, top, cx, bottom, trackPaint);
        canvas.drawLine(cx, thumbY, cx, bottom, progressPaint);
        thumbPaint.setAlpha(isEnabled() ? 255 : 120);
        canvas.drawCircle(cx, thumbY, isPressed() ? thumbRadius * 1.2f : thumbRadius, thumbPaint);
    }

    private void changeProgress(float value, boolean fromUser) {
        float clamped = Math.max(min, Math.min(max, value));
        boolean changed = clamped != progress;
        progress = clamped;
        if (changed) {
            invalidate();
        }
        if ((changed || fromUser) && listener != null) {
            listener.onRangeChanged(new RangeValue(min, max, progress, max), progress, max, fromUser);
        }
    }

    private float valueAt(float y) {
        float top = trackTop();
        float bottom = trackBottom();
        if (bottom <= top) {
            return progress;
        }
        float fraction = (bottom - y) / (bottom - top);
        fraction = Math.max(0f, Math.min(1f, fraction));
        return min + (max - min) * fraction;
    }

    private float yOf(float value) {
        float fraction = max > min ? (value - min) / (max - min) : 0f;
        return trackBottom() - (trackBottom() - trackTop()) * fraction;
    }

    private float trackTop() {
        return getPaddingTop() + thumbRadius * 1.2f;
    }

    private float trackBottom() {
        return getHeight() - getPaddingBottom() - thumbRadius * 1.2f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
