/*
 * Shows a nine-dot gesture lock, and the caller gets RESULT_OK only after the right pattern is
 * drawn. The presenter from createPresenter holds the stored pattern, the retry count and the
 * freeze state. onFinish compares each drawn pattern with it, counts failures down and starts a
 * freeze when they run out. Opening the screen resumes any freeze still running, using the start
 * time kept in AppSettings. Intent extras read in initVariables decide whether back and the close
 * icon work, so they must be on the launching intent.
 */
package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.gesturepsd.Lock9View;

import app.ui.gesture.GesturePsdModel;
import app.ui.gesture.GesturePsdView;
import app.gesture.GestureLockPresenter;
import app.settings.AppSettings;

public class GesturePsdVerifyActivity extends AppBaseActivity<GesturePsdModel> implements GesturePsdView {

    /**
     * Boolean extra; when true the title bar's close icon is shown. The default of false hides it.
     */
    public static final String INPUT_ENABLE_CLOSE = "input_enable_close";
    /**
     * Boolean extra; when false (the default) onBackPressed ignores back, so the user cannot leave
     * without drawing the right pattern.
     */
    public static final String INPUT_ENABLE_BACK = "input_enable_back";


    private TextView errorHintView;
    private Lock9View lockView;
    private TextView loginNameView;
    private LinearLayout extendFunctionLayout;
    private boolean enableClose;
    private boolean enableBack;

    private LinearLayout titleLayout;
    /**
     * Static flag shared by all instances, true from initVariables until onDestroy, so other code
     * can tell whether a verify screen currently exists.
     */
    public static boolean sIsCreated = false;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that every exit, on success or by back, uses a fade-in with a
        // slide-down instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    @Override
    public void initVariables() {
        enableClose = getIntent().getBooleanExtra(INPUT_ENABLE_CLOSE, false);
        enableBack = getIntent().getBooleanExtra(INPUT_ENABLE_BACK, false);
        sIsCreated = true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar();

        extendFunctionLayout = findViewById(R.id.ll_ExtendFunction);
        Lock9View lockSmallView = findViewById(R.id.lock_GesturePsdThumb);
        lockView = findViewById(R.id.lock_GesturePsd);
        errorHintView = findViewById(R.id.tv_ErrorHint);
        loginNameView = findViewById(R.id.tv_LoginName);
        TextView forgetPsdView = findViewById(R.id.tv_ForgetGesturePsd);
        TextView switchView = findViewById(R.id.tv_SwitchAccount);

        lockView.setOnFinishListener(createFinishListener());

        View.OnClickListener clickListener = createClickListener();
        forgetPsdView.setOnClickListener(clickListener);
        switchView.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        // The close icon also calls this method, so it only leaves the screen when
        // INPUT_ENABLE_BACK was true as well.
        if (enableBack)
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsCreated = false;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        extendFunctionLayout.setVisibility(View.INVISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        loginNameView.setText("请输入手势密码");
        long now = System.currentTimeMillis();
        long last = AppSettings.getInstanceCompat(mContext).getLocalGestureFreezeTime();
        // Remaining freeze in seconds is the freeze length minus the whole seconds since the
        // stored start. If the length were 60 and 20,999 ms had passed, step is 60 - 20 = 40. Zero
        // or less means the freeze has run out, and input is left as it is.
        int step = getResources().getInteger(R.integer.GESTURE_PSD_FREEZE_TIME) - (int) ((now - last) / 1000);
        if (step > 0) {
            getPresenter().startFreeze(step);
            // startFreeze stored now as the freeze's start; keep the real start for the next opening.
            AppSettings.getInstanceCompat(mContext).setLocalGestureFreezeTime(last);
        }
    }

    @Override
    public void setErrGesturePsdHint(String hint) {
        // Opaque ARGB color literal, so errors stand apart from the resource gray used by
        // setNormalGesturePsdHint.
        errorHintView.setTextColor(0xFFFC5830);
        errorHintView.setText(hint);
    }

    @Override
    public void setGesturePsdEnable(boolean enable) {
        lockView.setEnabled(enable);
    }

    @Override
    public void setNormalGesturePsdHint(String hint) {
        errorHintView.setTextColor(getResources().getColor(R.color.textGrayColor3));
        errorHintView.setText(hint);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int id = v.getId();

            }
        };
    }

    private Lock9View.OnFinishListener createFinishListener() {
        return new Lock9View.OnFinishListener() {
            @Override
            public void onFinish(String pswd) {
                // A mismatch counts down the retry count into step. Once step reaches 0, it is reset to
                // the full freeze length.
                if (!pswd.equals(getPresenter().getPassword())) {
                    // The returned value is the number of retries left after this failure, and the
                    // hint shows that number, e.g. 3.
                    int step = getPresenter().decrementRetryCount();
                    if (step <= 0) {
                        // The full freeze length in seconds, from the same resource that
                        // onFirstVisible subtracts elapsed time from.
                        step = getResources().getInteger(R.integer.GESTURE_PSD_FREEZE_TIME);
                        getPresenter().startFreeze(step);
                    } else
                        setErrGesturePsdHint("密码错误，还有" + step + "次机会");
                    // Shown on every mismatch, including the one that starts a freeze.
                    lockView.showWrongPattern(pswd, 0);
                } else {
                    // Resets the presenter before closing. RESULT_OK is what MainActivity checks
                    // for request 1009 to stay open.
                    getPresenter().reset();
                    setResult(RESULT_OK);
                    finish();
                }

            }
        };
    }

    @Override
    public GesturePsdModel createPresenter() {
        return new GestureLockPresenter(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_verify;
    }

    private void initTitleBar() {
        titleLayout = findViewById(R.id.rl_Title);
        TextView titleNameView = findViewById(R.id.tv_TitleName);
        titleNameView.setText("校验手势密码");

        ImageView leftImageView = findViewById(R.id.iv_Left);
        // Only visibility depends on INPUT_ENABLE_CLOSE; the icon still gets its image and click
        // listener when hidden.
        if (!enableClose)
            leftImageView.setVisibility(View.GONE);
        leftImageView.setImageResource(R.drawable.ic_common_black_close);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GesturePsdVerifyActivity.this.onBackPressed();
            }
        });
    }


}
