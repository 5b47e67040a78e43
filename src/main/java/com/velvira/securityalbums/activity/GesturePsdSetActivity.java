package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;

import app.gesture.GestureSetPresenter;
import app.ui.gesture.BaseGestureView;

/**
 * Sets the gesture password: draw a pattern, draw it again to confirm. On a match the presenter
 * stores it and the screen closes with RESULT_OK; a mismatch starts over.
 */
public class GesturePsdSetActivity extends AppBaseActivity<GestureSetPresenter> implements BaseGestureView {

    private Lock9View lockView;
    private TextView hintView;
    /** The first drawing, waiting for its confirmation; null while none is drawn. */
    private String firstPsd;

    @Override
    public GestureSetPresenter createPresenter() {
        return new GestureSetPresenter(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_set;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView titleName = findViewById(R.id.tv_TitleName);
        titleName.setText(getString(R.string.gesture_set_title));
        ImageView leftView = findViewById(R.id.iv_Left);
        leftView.setOnClickListener(v -> onBackPressed());

        hintView = findViewById(R.id.tv_gesture_set_hint);
        lockView = findViewById(R.id.lock_gesture_set);
        lockView.setOnFinishListener(new Lock9View.OnFinishListener() {
            @Override
            public void onFinish(String psd) {
                onPatternDrawn(psd);
            }
        });
        setNormalHint(getString(R.string.gesture_set_first_hint));
    }

    private void onPatternDrawn(String psd) {
        // An empty or null drawing is ignored and leaves firstPsd and the hint unchanged.
        if (psd == null || psd.isEmpty()) {
            return;
        }
        // With no first drawing kept, this drawing becomes the first and the hint asks for the
        // confirmation.
        if (firstPsd == null) {
            firstPsd = psd;
            setNormalHint(getString(R.string.gesture_set_confirm_hint));
        } else if (firstPsd.equals(psd)) {
            // The pattern is handed to the presenter before the result is set and the screen
            // closes.
            getPresenter().onTextSubmitted(psd);
            showToast(getString(R.string.gesture_set_success));
            // RESULT_OK is set only on a match, so leaving by back gives the caller the default
            // RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        } else {
            // Both drawings are dropped, so the next one is a new first drawing.
            firstPsd = null;
            setErrorHint(getString(R.string.gesture_set_mismatch_hint));
            lockView.showWrongPattern(psd, 0);
        }
    }

    private void setNormalHint(String hint) {
        hintView.setTextColor(getResources().getColor(R.color.gesture_hint_normal));
        hintView.setText(hint);
    }

    private void setErrorHint(String hint) {
        hintView.setTextColor(getResources().getColor(R.color.gesture_hint_error));
        hintView.setText(hint);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish(), so it applies to this closing.
        super.finish();
        // Opened sliding in from the bottom, so it leaves the same way.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }
}
