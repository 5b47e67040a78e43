package com.velvira.securityalbums.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.service.AudioService;

import org.reactivestreams.Subscription;

import app.ui.dialog.TrialExpiredDialog;
import app.navigation.IntentNavigator;
import app.rx.RxBus;
import app.rx.SafeSubscriber;
import app.client.core.rx.event.RecordingStateEvent;
import app.settings.AppSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 音频录制界面
 */
public class AudioRecorderActivity extends AppBaseActivity {

    public static final String ARG_IS_COME_FROM_APP = "arg_is_come_from_app";

    public ImageView micButton;
    public Chronometer timeDisplay;
    public View closeButton;

    public boolean recording;
    public boolean comeFromApp;
    public boolean firstFocus = true;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_audio_recorder;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        comeFromApp = getIntent().getBooleanExtra(ARG_IS_COME_FROM_APP, false);
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        micButton = findViewById(R.id.tv_mic);
        timeDisplay = findViewById(R.id.time_display);
        closeButton = findViewById(R.id.btn_close);

        View.OnClickListener listener = getClickListener();
        micButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        findViewById(R.id.go_audio_album).setOnClickListener(listener);

        // ACTION_CLOSE_SYSTEM_DIALOGS is used to detect the home key; onDestroy unregisters it.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        observeRecordingEvent();
    }

    public final void observeRecordingEvent() {
        // Recording state arrives from AudioService on the bus. The subscription is handed to
        // addSubscription, and events are handled on the main thread.
        RxBus.getInstance().observe(RecordingStateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeSubscriber<RecordingStateEvent>() {
            @Override
            public void handleSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void handleNext(RecordingStateEvent event) {
                setRecording(event.isRecording(), event.getStartTime());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideVirtualKey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeDisplay.stop();
        unregisterReceiver(homeKeyReceiver);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Auto-recording only applies when the screen was not opened from inside the app and the
        // one-key setting is on.
        if (!comeFromApp) {
            if (AppSettings.getInstance().isOneKeyAutoRecAudio()) {
                if (canStartRecording()) {
                    AudioService.startService(mContext, AudioService.ACTION_START_AUDIO);
                }
            }
        }
        hideVirtualKey();
        // The status query always runs, so the timer picks up a recording that is already in
        // progress.
        AudioService.startService(mContext, AudioService.ACTION_STATUS_QUERY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Both volume keys act as the mic button, and returning true stops the volume from
                // changing.
                micButton.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (firstFocus) {
                firstFocus = false;
            }
        }
    }

    public final View.OnClickListener getClickListener() {
        return view -> {
            switch (view.getId()) {
                case R.id.tv_mic:
                    if (canStartRecording()) {
                        AudioService.startService(mContext, AudioService.ACTION_START_OR_STOP_AUDIO);
                    }
                    break;
                case R.id.btn_close:
                    onBackPressed();
                    break;
                case R.id.go_audio_album:
                    IntentNavigator.openMediaView(mContext, 2);
                    break;
            }
        };
    }

    /**
     * Returns true when recording may start. If recording is locked, the trial dialog decides.
     */
    public final boolean canStartRecording() {
        if (isRecordLocked()) {
            return TrialExpiredDialog.showIfExpiredDefault(getViewFragmentManager());
        }
        return true;
    }

    public final boolean isRecordLocked() {
        // audio recording is unlimited.
        return false;
    }

    public final void setRecording(boolean isRecording, long startTime) {
        // Repeated events with the same state are ignored, so the timer base is not reset.
        if (recording == isRecording) {
            return;
        }
        recording = isRecording;
        if (recording) {
            startTimer(startTime);
        } else {
            stopTimer();
        }
    }

    public final void startTimer(long startTime) {
        // The chronometer base is shifted by the time already elapsed. A recording that started
        // 5,000 ms ago gets a base of elapsedRealtime minus 5000, so the display starts at 00:05.
        long offsetTime = System.currentTimeMillis() - startTime;
        timeDisplay.setBase(SystemClock.elapsedRealtime() - offsetTime);
        timeDisplay.setFormat("%S");
        timeDisplay.start();
    }

    public final void stopTimer() {
        timeDisplay.stop();
    }

    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The home key closes the screen only on the shortcut path. Inside the app, the
                // screen stays open.
                if(!comeFromApp && TextUtils.equals(reason, SYSTEM_HOME_KEY)) { //按下home键
                    AudioRecorderActivity.this.finish();
                }
            }
        }
    };

}
