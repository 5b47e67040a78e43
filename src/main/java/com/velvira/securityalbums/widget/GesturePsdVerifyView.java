package com.velvira.securityalbums.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.velvira.securityalbums.R;

import app.settings.AppSettings;

/**
 * Gesture lock laid over a screen (the recorders): a pattern matching the stored gesture password
 * calls OnViewListener.onDismiss(false) and hides the view; a miss shows the pattern as wrong.
 * With no stored pattern there is nothing to check, so the view stays hidden.
 */
public class GesturePsdVerifyView extends FrameLayout {

    private OnViewListener viewListener;
    private Lock9View lockView;
    private TextView hintView;

    public GesturePsdVerifyView(Context context) {
        this(context, null);
    }

    public GesturePsdVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GesturePsdVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_gesture_psd_verify, this, true);
        hintView = findViewById(R.id.tv_gesture_verify_view_hint);
        lockView = findViewById(R.id.lock_gesture_verify_view);
        lockView.setOnFinishListener(new Lock9View.OnFinishListener() {
            @Override
            public void onFinish(String psd) {
                checkPattern(psd);
            }
        });
        AppSettings settings = AppSettings.getInstance();
        // Edit mode keeps the view visible in the layout preview. Missing settings hide it, like a
        // missing pattern.
        if (!isInEditMode() && (settings == null || !settings.hasGesturePsd())) {
            setVisibility(View.GONE);
        }
    }

    public void setViewListener(OnViewListener listener) {
        this.viewListener = listener;
    }

    private void checkPattern(String psd) {
        // Read on every attempt, so a password changed after the view was built is used.
        String stored = AppSettings.getInstance().getLocalGesturePsd();
        // A null or empty pattern never unlocks.
        if (psd != null && !psd.isEmpty() && psd.equals(stored)) {
            hintView.setTextColor(getResources().getColor(R.color.gesture_hint_normal));
            hintView.setText(getResources().getString(R.string.gesture_verify_view_hint));
            if (viewListener != null) {
                // Always called with false here. The listener runs before the view hides.
                viewListener.onDismiss(false);
            }
            setVisibility(View.GONE);
        } else {
            hintView.setTextColor(getResources().getColor(R.color.gesture_hint_error));
            hintView.setText(getResources().getString(R.string.gesture_verify_view_error));
            lockView.showWrongPattern(psd, 0);
        }
    }

    public interface OnViewListener {
        void onDismiss(boolean isDeleteAll);
    }
}
