package com.velvira.securityalbums.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A small on/off switch: a rounded track (grey when off, blue when on) with a white round thumb.
 * Tapping toggles it; the change goes to the usual CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_OFF_COLOR = 0xFFDDDDDD;
    private static final int TRACK_ON_COLOR = 0xFF3F8CFF;
    private static final int THUMB_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /** Thumb position: 0 is fully off (left), 1 is fully on (right). */
    private float progress;
    private ValueAnimator animator;
    /**
     * true except during setChecked(checked, false).
     */
    private boolean animateNext = true;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        // Removes the CompoundButton background and button drawable so only onDraw's shape shows.
        setBackground(null);
        setButtonDrawable(null);
        // The first state is drawn without animation.
        progress = isChecked() ? 1f : 0f;
    }

    /**
     * Sets the state with or without the thumb animation; the listener is told as with setChecked.
     */
    public void setChecked(boolean checked, boolean animate) {
        animateNext = animate;
        setChecked(checked);
        // Restored so later plain setChecked calls animate again.
        animateNext = true;
    }

    @Override
    public void setChecked(boolean checked) {
        // Taken before super.setChecked, which updates isChecked.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The superclass constructor may call this before the fields exist. A listener that set
        // the state back has already drawn it.
        if (paint == null || checked != isChecked()) {
            return;
        }
        float target = checked ? 1f : 0f;
        // A running animation is cancelled. The new one starts from the current progress, so a
        // reversal continues from where the thumb is.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // When not attached or unchanged, the thumb jumps straight to the target.
        if (changed && animateNext && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                progress = (Float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 46dp by 26dp plus padding. At density 2 that is 92 by 52 px. resolveSize still obeys
        // exact and at-most specs.
        int w = resolveSize((int) (46 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (26 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(TRACK_OFF_COLOR, TRACK_ON_COLOR, progress));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // At least 2 px, otherwise 8% of the height. At 52 px the inset is 4.16 px and the thumb
        // radius 21.84 px.
        float inset = Math.max(2f, height * 0.08f);
        float thumbRadius = radius - inset;
        // The thumb centre travels width minus height. At 92 by 52 it runs from 26 to 66, and
        // progress 0.5 puts it at 46.
        float startX = left + radius;
        float endX = left + width - radius;
        float cx = startX + (endX - startX) * progress;
        paint.setColor(THUMB_COLOR);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float t) {
        // Linear per channel, truncated by the int cast. Red at t 0.5: 221 + (63 - 221) * 0.5 =
        // 142.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // After a cancelled animation the thumb snaps to the checked state, so it is not left
            // midway when reattached.
            progress = isChecked() ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }
}
