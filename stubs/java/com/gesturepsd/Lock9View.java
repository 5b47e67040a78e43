// Stand-in for the nine-point gesture lock library (not served): a small working 3x3 pattern lock view.
package com.gesturepsd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of points numbered 1-9 (left to right, top to bottom). A drawn path becomes the
 * string of the numbers it passed, handed to the listener when the finger lifts. A path shown as
 * wrong stays red until the next touch.
 */
public class Lock9View extends View {

    /** Told of each finished pattern. */
    public interface c_2 {
        void onFinish(String password);
    }

    private static final int NORMAL_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF3D8BFF;
    private static final int ERROR_COLOR = 0xFFFC5830;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Selected cells, 0-8, in the order they were passed. */
    private final List<Integer> path = new ArrayList<>();
    private c_2 listener;
    private boolean showingError;
    private boolean tracking;
    private float fingerX;
    private float fingerY;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPath();
        }
    };

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(1.5f));
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(3));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnFinishListener(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Shows pattern (a string of the numbers 1-9) as wrong, in red, until the next touch; with a
     * positive delay (ms) it is cleared after that time already.
     */
    public void a(String pattern, int delay) {
        handler.removeCallbacks(clearRunnable);
        path.clear();
        if (pattern != null) {
            for (int i = 0; i < pattern.length(); i++) {
                int cell = pattern.charAt(i) - '1';
                if (cell >= 0 && cell < 9 && !path.contains(cell)) {
                    path.add(cell);
                }
            }
        }
        showingError = true;
        tracking = false;
        invalidate();
        if (delay > 0) {
            handler.postDelayed(clearRunnable, delay);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled && tracking) {
            tracking = false;
            if (!showingError) {
                path.clear();
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) dp(240);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int side = Math.min(width, height);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(side, side);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(clearRunnable);
                path.clear();
                showingError = false;
                tracking = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                addCellAt(x, y);
                fingerX = x;
                fingerY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return true;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(x, y);
                fingerX = x;
                fingerY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return true;
                }
                addCellAt(x, y);
                tracking = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                finishPath();
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                path.clear();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellRadius();
        if (radius <= 0) {
            return;
        }
        int activeColor = showingError ? ERROR_COLOR : SELECTED_COLOR;
        int alpha = isEnabled() ? 255 : 110;

        linePaint.setColor(activeColor);
        linePaint.setAlpha(alpha);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(cellX(path.get(i - 1)), cellY(path.get(i - 1)), cellX(path.get(i)), cellY(path.get(i)), linePaint);
        }
        if (tracking && !path.isEmpty()) {
            int lastCell = path.get(path.size() - 1);
            canvas.drawLine(cellX(lastCell), cellY(lastCell), fingerX, fingerY, linePaint);
        }

        for (int cell = 0; cell < 9; cell++) {
            boolean selected = path.contains(cell);
            int color = selected ? activeColor : NORMAL_COLOR;
            ringPaint.setColor(color);
            ringPaint.setAlpha(alpha);
            dotPaint.setColor(color);
            dotPaint.setAlpha(alpha);
            canvas.drawCircle(cellX(cell), cellY(cell), radius, ringPaint);
            canvas.drawCircle(cellX(cell), cellY(cell), selected ? radius / 3f : radius / 6f, dotPaint);
        }
    }

    private void finishPath() {
        if (path.isEmpty()) {
            invalidate();
            return;
        }
        StringBuilder password = new StringBuilder();
        for (int cell : path) {
            password.append(cell + 1);
        }
        if (listener != null) {
            listener.onFinish(password.toString());
        }
        // Unless the listener marked it wrong, the path goes away once it has been reported.
        if (!showingError) {
            path.clear();
        }
        invalidate();
    }

    private void clearPath() {
        path.clear();
        showingError = false;
        invalidate();
    }

    private void addCellAt(float x, float y) {
        int cell = cellAt(x, y);
        if (cell < 0 || path.contains(cell)) {
            return;
        }
        if (!path.isEmpty()) {
            // Passing straight over a point between the last one and this one selects it too.
            int last = path.get(path.size() - 1);
            int rowSum = last / 3 + cell / 3;
            int colSum = last % 3 + cell % 3;
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * 3 + colSum / 2;
                if (!path.contains(middle)) {
                    path.add(middle);
                }
            }
        }
        path.add(cell);
    }

    private int cellAt(float x, float y) {
        float hit = cellRadius() * 1.2f;
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - cellX(cell);
            float dy = y - cellY(cell);
            if (dx * dx + dy * dy <= hit * hit) {
                return cell;
            }
        }
        return -1;
    }

    private float cellSize() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(w, h) / 3f;
    }

    private float cellRadius() {
        return cellSize() * 0.3f;
    }

    private float cellX(int cell) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (w - cellSize() * 3) / 2f;
        return left + cellSize() * (cell % 3 + 0.5f);
    }

    private float cellY(int cell) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop() + (h - cellSize() * 3) / 2f;
        return top + cellSize() * (cell / 3 + 0.5f);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
