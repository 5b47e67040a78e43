// Stand-in for the WheelView library (not served): a small working wheel list that scrolls by touch and reports the selected item.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Five rows with the selected item in the middle; a drag scrolls and settles on the nearest item, a tap selects its row. */
public class WheelView<T> extends View {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rectPaint = new Paint();
    private final List<T> data = new ArrayList<>();
    private OnItemSelectedListener<T> listener;
    private int normalColor = Color.DKGRAY;
    private boolean drawRect;
    private int selected;
    private float scroll;
    private float downY;
    private float downScroll;
    private boolean dragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Text size, in sp when isSp, else in pixels. */
    public void setTextSize(float textSize, boolean isSp) {
        textPaint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()) : textSize);
        scroll = selected * item();
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setDrawSelectedRect(boolean draw) {
        drawRect = draw;
        invalidate();
    }

    public void setSelectedRectColor(int color) {
        rectPaint.setColor(color);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        scroll = selected * item();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        select(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downScroll = scroll;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(y - downY) > item() / 4;
                if (dragging) {
                    scroll = Math.max(0, Math.min((data.size() - 1) * item(), downScroll + downY - y));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                select(dragging ? Math.round(scroll / item()) : selected + Math.round((y - getHeight() / 2f) / item()));
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = item();
        float center = getHeight() / 2f;
        if (drawRect) {
            canvas.drawRect(0, center - item / 2, getWidth(), center + item / 2, rectPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < data.size(); i++) {
            float y = center + i * item - scroll;
            float distance = Math.abs(y - center) / (item * 3);
            if (distance < 1) {
                textPaint.setColor(i == Math.round(scroll / item) ? Color.BLACK : normalColor);
                textPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
                canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    private void select(int position) {
        if (data.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(data.size() - 1, position));
        boolean changed = position != selected;
        selected = position;
        scroll = position * item();
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    private float item() {
        return textPaint.getTextSize() * 2.2f;
    }
}
