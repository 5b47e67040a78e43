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
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its data list as a vertical wheel of five rows with the selected item in the middle row.
 * Dragging scrolls it and it settles on the nearest item; tapping a row selects that row.
 */
public class WheelView<T> extends View {

    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rectPaint = new Paint();
    private final int touchSlop;

    private final List<T> data = new ArrayList<>();
    private OnItemSelectedListener<T> listener;
    private int normalItemTextColor = Color.DKGRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean drawSelectedRect;

    private int selectedPosition;
    /** Scroll in pixels: selectedPosition * itemHeight while settled. */
    private float scrollY;
    private float downY;
    private float downScrollY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        rectPaint.setColor(0xFFF6F6F6);
    }

    /** Text size of the items, in sp when isSp is true, else in pixels. */
    public void e(float textSize, boolean isSp) {
        float px = isSp
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics())
                : textSize;
        textPaint.setTextSize(px);
        scrollY = selectedPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        normalItemTextColor = color;
        invalidate();
    }

    public void setDrawSelectedRect(boolean draw) {
        drawSelectedRect = draw;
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
        if (list != null) {
            data.addAll(list);
        }
        selectedPosition = data.isEmpty() ? 0 : Math.min(selectedPosition, data.size() - 1);
        scrollY = selectedPosition * itemHeight();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        select(position);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (T item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight() + (int) itemHeight(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downScrollY = scrollY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float maxScroll = (data.size() - 1) * itemHeight();
                    scrollY = Math.max(0, Math.min(maxScroll, downScrollY - dy));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    select(Math.round(scrollY / itemHeight()));
                } else {
                    // A tap selects the row under the finger.
                    int offset = Math.round((event.getY() - centerY()) / itemHeight());
                    select(selectedPosition + offset);
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                select(Math.round(scrollY / itemHeight()));
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = centerY();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        if (drawSelectedRect) {
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, rectPaint);
        }
        if (data.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = Math.max(0, (int) Math.floor(scrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, (int) Math.ceil(scrollY / itemHeight) + VISIBLE_ITEMS / 2 + 1);
        int current = Math.round(scrollY / itemHeight);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollY;
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            if (distance >= 1f) {
                continue;
            }
            textPaint.setColor(i == current ? selectedItemTextColor : normalItemTextColor);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baselineShift, textPaint);
        }
    }

    private void select(int position) {
        if (data.isEmpty()) {
            selectedPosition = 0;
            scrollY = 0;
            invalidate();
            return;
        }
        int clamped = Math.max(0, Math.min(data.size() - 1, position));
        boolean changed = clamped != selectedPosition;
        selectedPosition = clamped;
        scrollY = clamped * itemHeight();
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(this, data.get(clamped), clamped);
        }
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2.2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }
}
