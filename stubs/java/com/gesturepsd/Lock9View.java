// Stand-in for the nine-point gesture lock library (not served): a small working 3x3 pattern lock view.
package com.gesturepsd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Points 1-9, left to right and top to bottom. A drawn path becomes the string of the numbers it
 * passed, handed to onFinish when the finger lifts. A path shown as wrong stays red until the next touch.
 */
public class Lock9View extends View {

    public interface OnFinishListener {
        void onFinish(String password);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Cells 0-8 in the order passed. */
    private final List<Integer> path = new ArrayList<>();
    private OnFinishListener listener;
    private boolean error;
    private float fingerX = -1;
    private float fingerY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /** Shows pattern (numbers 1-9) as wrong until the next touch; callers pass 0 for the delay. */
    public void showWrongPattern(String pattern, int delay) {
        path.clear();
        for (char c : pattern.toCharArray()) {
            path.add(c - '1');
        }
        error = true;
        fingerX = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            path.clear();
            error = false;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (int i = 0; i < event.getHistorySize(); i++) {
            add(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        add(event.getX(), event.getY());
        fingerX = event.getX();
        fingerY = event.getY();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fingerX = -1;
            if (action == MotionEvent.ACTION_UP && !path.isEmpty()) {
                StringBuilder password = new StringBuilder();
                for (int cell : path) {
                    password.append(cell + 1);
                }
                listener.onFinish(password.toString());
            }
            // Unless the listener marked it wrong, the path goes once reported.
            if (!error) {
                path.clear();
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = size() * 0.3f;
        paint.setColor(error ? 0xFFFC5830 : 0xFF3D8BFF);
        paint.setAlpha(isEnabled() ? 255 : 110);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(x(path.get(i - 1)), y(path.get(i - 1)), x(path.get(i)), y(path.get(i)), paint);
        }
        if (fingerX >= 0 && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(x(last), y(last), fingerX, fingerY, paint);
        }
        int active = paint.getColor();
        for (int cell = 0; cell < 9; cell++) {
            boolean on = path.contains(cell);
            paint.setColor(on ? active : 0xFFCCCCCC);
            paint.setAlpha(isEnabled() ? 255 : 110);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(x(cell), y(cell), r, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x(cell), y(cell), on ? r / 3 : r / 6, paint);
        }
    }

    /** Adds the cell under (x, y), and the one passed straight over on the way from the last. */
    private void add(float px, float py) {
        for (int cell = 0; cell < 9; cell++) {
            float dx = px - x(cell);
            float dy = py - y(cell);
            if (dx * dx + dy * dy <= size() * size() * 0.13f && !path.contains(cell)) {
                if (!path.isEmpty()) {
                    int last = path.get(path.size() - 1);
                    int rows = last / 3 + cell / 3;
                    int cols = last % 3 + cell % 3;
                    int middle = rows / 2 * 3 + cols / 2;
                    if (rows % 2 == 0 && cols % 2 == 0 && !path.contains(middle)) {
                        path.add(middle);
                    }
                }
                path.add(cell);
            }
        }
    }

    private float size() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float x(int cell) {
        return (getWidth() - 3 * size()) / 2 + size() * (cell % 3 + 0.5f);
    }

    private float y(int cell) {
        return (getHeight() - 3 * size()) / 2 + size() * (cell / 3 + 0.5f);
    }
}
