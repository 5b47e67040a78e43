/*
 * Runs a full-screen portrait video recorder on StreamLiveCameraView. setupCamera builds a
 * RecordConfig from the saved resolution and bitrate scale, then installs a time-stamp watermark
 * filter. The record button, the volume keys and the one-key start option all end in toggleRecord.
 * Starting a session sets startTime and begins a once-a-second Handler tick that updates both the
 * on-screen counter and the watermark bitmap. An optional segment runnable stops and restarts the
 * recorder at a fixed interval. Stopping goes through resetRecordState, which zeroes startTime and
 * cancels the tick and segment callbacks; onStop and onDestroy rely on that same state.
 */
package com.velvira.securityalbums.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.widget.GesturePsdVerifyView;
import com.jaygoo.widget.VerticalRangeSeekBar;

import shared.app.core.anim.AnimationEndListener;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.TrialExpiredDialog;
import app.navigation.IntentNavigator;
import app.settings.AppSettings;
import app.core.common.util.DateFormatter;
import app.core.common.util.FileOpener;
import app.core.common.util.AppUtils;
import app.core.common.util.StorageUtils;
import shared.app.core.util.ViewUtils;
import com.jaygoo.widget.RangeChangedListener;
import com.jaygoo.widget.RangeValue;
import app.core.common.util.ImageLoader;
import stream.engine.core.camera.listener.RecordResultListener;
import stream.engine.core.filter.hard.FilterChain;
import stream.engine.core.filter.hard.VideoFilter;
import stream.engine.core.options.RecordConfig;
import stream.engine.core.options.filter.watermark.WatermarkFilter;

import java.io.File;
import java.util.ArrayList;

import me.lake.librestreaming.ws.StreamLiveCameraView;

/**
 * 录像
 */
public class VideoRecorder2Activity extends AppBaseActivity {

    /**
     * When this extra is true, the thumbnail stays visible, Home does not finish the screen, and
     * the one-key camera and auto-record options in onStart are skipped.
     */
    public static final String ARG_IS_COME_FROM_APP = "arg_is_come_from_app";
    private BroadcastReceiver systemDialogReceiver;
    private BroadcastReceiver screenOffReceiver;
    private boolean isFromApp;
    private ImageView pictureThumb;
    private VerticalRangeSeekBar zoomSeekBar;
    private View switchCameraButton;
    private TextView switchCameraText;
    private StreamLiveCameraView cameraView;
    private ImageView pressControlView;
    private RelativeLayout recordLayout;
    private TextView recordTimeView;
    private Vibrator vibrator;
    /**
     * Paths of finished clips, appended by stopRecording and by the result listener; the thumbnail
     * tap only opens the media view when this list is non-empty.
     */
    private ArrayList<String> recordedPaths;
    private View flashModeButton;
    private ImageView flashModeIcon;
    private TextView flashModeText;
    /**
     * Desired flash state. It reaches the camera only when a recording starts in toggleRecord, and
     * stopRecording always turns the light off.
     */
    private boolean flashOn;
    /**
     * Tracked locally, starting false and flipped on each switch; it is never read back from the
     * camera.
     */
    private boolean isFrontCamera;
    /**
     * Set on the first onStart, so the one-key options run once per activity instance.
     */
    private boolean oneKeyApplied;
    private GesturePsdVerifyView gesturePsdView;
    /**
     * Built once on the first scheduleSegmentRotate and reused, so removeCallbacks in
     * resetRecordState and onDestroy can find it.
     */
    private Runnable segmentRunnable;
    /**
     * Wall-clock start of the current session, or 0 when no session is active; the delayed segment
     * restart and onStop both test for 0.
     */
    private long startTime;
    private long elapsedMillis;
    private WatermarkFilter watermarkFilter;

    /**
     * Message 0 is a self-repeating tick: it shows elapsedMillis, adds 1000, stamps the watermark
     * with startTime plus the new value, and re-posts itself. For example, the first tick shows 0
     * and stamps startTime+1000; one second later the counter shows 1000 and the stamp becomes
     * startTime+2000.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                recordTimeView.setText(DateFormatter.formatDuration(elapsedMillis));
                elapsedMillis += 1000;
                updateTimeWatermark(startTime + elapsedMillis);
                sendMessageDelayed(timerHandler.obtainMessage(0), 1000);
            }
        }
    };


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_video_recorder2;
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        recordedPaths = new ArrayList<>();
        flashOn = false;
        isFromApp = getIntent().getBooleanExtra(ARG_IS_COME_FROM_APP, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        cameraView = findViewById(R.id.main_surface_view);
        recordTimeView = findViewById(R.id.tv_RecordTime);
        pressControlView = findViewById(R.id.main_press_control);
        recordLayout = findViewById(R.id.record_layout);
        switchCameraButton = findViewById(R.id.iv_switch);
        switchCameraText = findViewById(R.id.tv_switch);
        pictureThumb = findViewById(R.id.iv_PictureThumb);
        gesturePsdView = findViewById(R.id.spvv_GesturePsdView);

        LinearLayout settingLayout = findViewById(R.id.ll_CameraSettings);
        RelativeLayout videoControlLayout = findViewById(R.id.rl_bottom_area);

        flashModeIcon = findViewById(R.id.iv_FlashMode);
        flashModeText = findViewById(R.id.tv_FlashMode);
        flashModeButton = findViewById(R.id.ll_FlashMode);
        View hideButton = findViewById(R.id.ll_HideArea);

        // A single listener dispatches on view id for all five buttons.
        View.OnClickListener clickListener = createClickListener();
        pressControlView.setOnClickListener(clickListener);
        switchCameraButton.setOnClickListener(clickListener);
        pictureThumb.setOnClickListener(clickListener);
        flashModeButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);

        setupZoomBar();

        gesturePsdView.setViewListener(new GesturePsdVerifyView.OnViewListener() {
            @Override
            public void onDismiss(boolean isDeleteAll) {
                hideGestureView();
            }
        });
        // Keeps the gesture view drawn above the camera preview and the controls.
        gesturePsdView.bringToFront();

        // The camera is set up before the receivers are registered, because both receivers call
        // into cameraView.
        setupCamera();
        registerReceivers();
    }

    @Override
    protected void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideGestureView() {
        // The view is set to GONE only when the slide-out animation ends, so it stays visible
        // while it animates away.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
        anim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                gesturePsdView.setVisibility(View.GONE);
                hideVirtualKey();
            }
        });
        gesturePsdView.startAnimation(anim);
    }

    private void setupCamera() {

        int videoResolution = AppSettings.getInstance().getVideoResolution();
        // 2160P is capped to 1080P before the profile is read, so the recorder never runs above
        // 1080P.
        if (videoResolution == CamcorderProfile.QUALITY_2160P) {
            videoResolution = CamcorderProfile.QUALITY_1080P;
        }
        CamcorderProfile videoProfile = CamcorderProfile.get(videoResolution);
        RecordConfig recordConfig = new RecordConfig();
        // Width and height are swapped for a portrait frame: a 1920x1080 profile gives a preview
        // and video 1080 wide and 1920 high.
        recordConfig.previewWidth = videoProfile.videoFrameHeight;
        recordConfig.previewHeight = videoProfile.videoFrameWidth;
        recordConfig.videoWidth = videoProfile.videoFrameHeight;
        recordConfig.videoHeight = videoProfile.videoFrameWidth;
        float videoScale = AppSettings.getInstance().getVideoScale();

        // Written as a negated comparison so that zero, negative values and NaN all fall back to a
        // scale of 1.0.
        if (!(videoScale > 0)) {
            videoScale = 1.0f;
        }
        // The profile bitrate is scaled and truncated to an int; a profile bitrate of 10,000,000
        // with a scale of 0.5 gives 5,000,000.
        int bitRate = (int) (videoProfile.videoBitRate * videoScale);  // 编码码率
        recordConfig.videoBitrate = bitRate;

        cameraView.startPreview(mContext, recordConfig);
        // Each result path is handled the same way as in stopRecording: shown as the thumbnail,
        // added to recordedPaths, and saved to the media store when that setting is on.
        cameraView.setResultListener(new RecordResultListener() {
            @Override
            public void onRecordResult(String path) {
                ImageLoader.load(mContext, path, pictureThumb, 0);
                recordedPaths.add(path);
                if (AppSettings.getInstanceCompat(mContext).isPictureAutoSaveToMediaStore()) {
                    FileOpener.saveToMediaStore(mContext, new File(path));
                }
            }
        });

        // 水印文字
        Bitmap timeBit = ViewUtils.viewToBitmap(ViewUtils.createTimeView(mContext, 0, 14));
        // The watermark starts from a time view built for time 0, and is placed by watermarkRect
        // using the portrait preview width.
        watermarkFilter = new WatermarkFilter(timeBit, watermarkRect(recordConfig.previewWidth, timeBit.getHeight(), timeBit.getWidth()));
        ArrayList<VideoFilter> filterList = new ArrayList<>();
        filterList.add(watermarkFilter);
        cameraView.setHardVideoFilter(new FilterChain(filterList));
    }

    private void setupZoomBar() {
        zoomSeekBar = findViewById(R.id.rsb_Zoom);
        zoomSeekBar.setRange(0f, 1f);
        zoomSeekBar.setOnRangeChangedListener(new RangeChangedListener() {
            private float lastZoomPercent;

            @Override
            public void onRangeChanged(RangeValue rangeValue, float start, float end, boolean fromUser) {
                // Changes of 0.001 or less are ignored, so tiny slider jitter does not resend zoom
                // to the camera.
                if (lastZoomPercent - start > 0.001 || lastZoomPercent - start < -0.001) {
                    // Values below 0.001 snap to exactly 0. For example, moving from 0.3 to 0.0005
                    // sets the zoom to 0.
                    lastZoomPercent = start < 0.001 ? 0 : start;
                    cameraView.setZoomByPercent(lastZoomPercent);
                }
            }
        });
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.iv_PictureThumb:
                        if (AppUtils.isNotEmpty(recordedPaths)) {
                            IntentNavigator.openMediaView(mContext, 1);
                        }
                        break;
                    case R.id.iv_switch:
                        // After switching, zoom is reset to 0 and the flash is off.
                        cameraView.switchCamera();
                        flashOn = false;
                        zoomSeekBar.setProgress(0);
                        isFrontCamera = !isFrontCamera;
                        switchCameraText.setText(isFrontCamera ? "切换后置" : "切换前置");
                        flashModeIcon.setImageResource(R.drawable.ic_flash_off);
                        flashModeText.setText("闪光灯关");
                        break;
                    case R.id.ll_FlashMode:
                        // Toggling only flips the flag and updates the icon and text; the light
                        // itself is switched in toggleRecord and stopRecording.
                        flashOn = !flashOn;
                        if (flashOn) {
                            flashModeIcon.setImageResource(R.drawable.ic_flash_on);
                            flashModeText.setText(getString(R.string.flash_open));
                            showToast(getString(R.string.flash_tip));
                        } else {
                            flashModeIcon.setImageResource(R.drawable.ic_flash_off);
                            flashModeText.setText(getString(R.string.flash_off));
                        }
                        break;
                    case R.id.main_press_control:
                        // The tap is dropped only when recording is restricted and the trial
                        // dialog helper returns false; in every other case it toggles recording.
                        if (isRecordRestricted() && !TrialExpiredDialog.showIfExpiredDefault(getViewFragmentManager())) {
                            return;
                        }
                        toggleRecord();
                        break;
                    case R.id.btn_close:
                        onBackPressed();
                        break;
                }
            }
        };
    }

    private void registerReceivers() {
        // 注册系统弹框broadcast receiver
        systemDialogReceiver = new BroadcastReceiver() {
            // The extra key and the two reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS.
            String SYSTEM_REASON = "reason";
            String SYSTEM_HOME_KEY = "homekey";
            String SYSTEM_RECENT_APPS = "recentapps";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);

                    // When launched from outside the app, Home stops any recording and then closes
                    // the screen.
                    if (!isFromApp && TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                        if (cameraView.isRecording()) {
                            cameraView.stopRecording();
                        }
                        finish();
                    }

                    // Home and Recent Apps both interrupt recording, but only when the screen is
                    // locked, the camera is recording and the sensitive-recording setting is on.
                    if (TextUtils.equals(reason, SYSTEM_HOME_KEY) || TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                        if (isScreenLocked() && cameraView.isRecording() && AppSettings.getInstance().isRecMovSensitive()) {
                            cameraView.stopRecording();
                            IntentNavigator.openMainOrFinish(mContext, isFromApp);
                        }
                    }
                }
            }
        };

        screenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen-off ends the recording only when the sensitive-recording setting is on
                // and isScreenLocked reports true.
                if (!AppSettings.getInstance().isRecMovSensitive()) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    if (isScreenLocked()) {
                        cameraView.stopRecording();
                        IntentNavigator.openMainOrFinish(mContext, isFromApp);
                    }
                }
            }
        };

        // Both receivers are unregistered in onDestroy, which checks each for null first.
        registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    private void adjustPreviewHeight() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height is the width times 16/9 with integer division, so a 1080-pixel-wide screen
        // gives 1920.
        int height = width * 16 / 9;
        ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
        layoutParams.height = height;
    }

    private void showExitConfirmDialog() {
        final MessageDialog messageDialog = new MessageDialog();
        messageDialog.setPlainText(getString(R.string.video_exit_confirm_hint));
        // Cancel only closes the dialog and hides the system bars again; recording continues.
        messageDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                hideVirtualKey();
            }
        });
        messageDialog.setLeftText(getString(R.string.cancel));
        messageDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder is stopped directly rather than through stopRecording. onStop then
                // sees it is not recording while startTime is still set, and runs
                // resetRecordState.
                if (cameraView.isRecording()) {
                    cameraView.stopRecording();
                }
                messageDialog.dismiss();
                finish();
            }
        });
        messageDialog.setRightText(getString(R.string.confirm));
        messageDialog.show(getViewFragmentManager(), MessageDialog.class.getSimpleName());
    }


    /**
     * isRecording() decides the branch, so the same button both starts and stops recording.
     */
    private void toggleRecord() {
        if (cameraView.isRecording()) {
            stopRecording();
        } else {
            String path = createOutputFile().getAbsolutePath();
            // The flash is turned on only after startRecording(path) returns true. The timer and
            // segment rotation start only on success.
            if (cameraView.startRecording(path)) {
                if (flashOn) {
                    cameraView.setFlashLight(true);
                }
                startRecording();
                scheduleSegmentRotate();
            } else {
                showToast(getString(R.string.open_video_record_error));
            }
        }
    }

    private boolean isRecordRestricted() {
        return false;
    }

    private void scheduleSegmentRotate() {
        // A section length of 0 disables segment rotation.
        long recordTimeSection = AppSettings.getInstance().getVideoRecordTimeSection();
        if (recordTimeSection == 0) {
            return;
        }
        if (segmentRunnable == null) {
            segmentRunnable = new Runnable() {
                @Override
                public void run() {
                    // The setting is read again on each run, so changing it to 0 ends the rotation
                    // at the next interval.
                    long recordTimeSection = AppSettings.getInstance().getVideoRecordTimeSection();
                    if (cameraView.isRecording() && recordTimeSection != 0) {
                        // Calling cameraView.stopRecording directly leaves startTime, the tick and
                        // the watermark running, so the counter keeps going across segments.
                        cameraView.stopRecording();
                        // The next segment starts 500 ms after the previous one ends, so about
                        // half a second per rotation is not recorded.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // startTime is 0 once the recording was stopped in the gap.
                                if (cameraView == null || startTime == 0) {
                                    return;
                                }
                                cameraView.startRecording(createOutputFile().getAbsolutePath());
                            }
                        }, 500);

                        // The runnable re-posts itself, so a segment ends every recordTimeSection
                        // milliseconds until the recording is stopped or the callback is removed.
                        getHandler().postDelayed(segmentRunnable, recordTimeSection);
                    }
                }
            };
        }
        getHandler().postDelayed(segmentRunnable, recordTimeSection);
    }

    private Rect watermarkRect(int videoWidth, int timeTextHeight, int timeTextWidth) {
        // Everything is scaled from a 720-pixel reference width, and the height keeps the aspect
        // ratio of the time bitmap. For a width of 1080 and a 200x40 bitmap: padding is 75, the
        // right edge is 375 and the bottom is 75+60=135.
        int padding = videoWidth * 50 / 720;
        return new Rect(padding, padding,
                padding + videoWidth * 200 / 720,
                (padding + timeTextHeight * 200 * videoWidth / timeTextWidth / 720));
    }

    private File createOutputFile() {
        return StorageUtils.createVideoFile(mContext);
    }

    private void startRecording() {
        elapsedMillis = 0;
        startTime = System.currentTimeMillis();
        // The watermark is reset to the start time before the first tick fires.
        updateTimeWatermark(startTime + elapsedMillis);
        recordTimeView.setText(DateFormatter.formatDuration(elapsedMillis));
        pressControlView.setImageResource(R.drawable.ic_video_stop);
        // Removing pending ticks first ensures only one tick chain is ever running.
        timerHandler.removeMessages(0);
        timerHandler.sendMessage(timerHandler.obtainMessage(0));
        if (isRecordRestricted()) {
            vibrateOnce();
        }
    }

    private void updateTimeWatermark(long time) {
        View timeView = ViewUtils.createTimeView(mContext, time, 14);
        watermarkFilter.updateWatermark(ViewUtils.viewToBitmap(timeView), null);
    }

    private void stopRecording() {
        // The path returned by cameraView.stopRecording() is shown as the thumbnail and appended to
        // recordedPaths, the same as the result listener does.
        String path = cameraView.stopRecording();
        // The flash is turned off whether or not it was on.
        cameraView.setFlashLight(false);
        resetRecordState();

        ImageLoader.load(mContext, path, pictureThumb, 0);
        recordedPaths.add(path);
        if (AppSettings.getInstanceCompat(mContext).isPictureAutoSaveToMediaStore()) {
            FileOpener.saveToMediaStore(mContext, new File(path));
        }
    }

    private void resetRecordState() {
        elapsedMillis = 0;
        startTime = 0;
        timerHandler.removeMessages(0);
        // With both fields at 0, the watermark is redrawn for time 0.
        updateTimeWatermark(startTime + elapsedMillis);
        if (segmentRunnable != null) {
            // Only the segment runnable is removed. A restart already posted for 500 ms later is
            // stopped instead by its startTime == 0 check.
            getHandler().removeCallbacks(segmentRunnable);
        }
        recordTimeView.setText(DateFormatter.formatDuration(elapsedMillis));
        pressControlView.setImageResource(R.drawable.ic_video_start);
        recordLayout.setVisibility(View.VISIBLE);
        if (isRecordRestricted()) {
            vibratePattern();
        }
    }

    private void vibrateOnce() {
        if (!AppSettings.getInstanceCompat(mContext).isVibratorInPrivate()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8.0 and later use a single 100 ms one-shot pulse.
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            // In the legacy pattern the first value is a delay, so this waits 100 ms and then
            // vibrates for 100 ms; -1 means the pattern does not repeat.
            vibrator.vibrate(new long[]{100, 100}, -1);
        }
    }

    private void vibratePattern() {
        if (!AppSettings.getInstanceCompat(mContext).isVibratorInPrivate()) {
            return;
        }
        // Starts at once, vibrates 100 ms, pauses 100 ms and vibrates 100 ms: two pulses, compared
        // with one pulse at the start.
        long[] pattern = {0, 100, 100, 100};

        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // Launches from outside the app hide the thumbnail but keep its space in the layout.
        if (!isFromApp) {
            pictureThumb.setVisibility(View.INVISIBLE);
        }
        adjustPreviewHeight();
        hideVirtualKey();
    }

    @Override
    public void onBackPressed() {
        // While cameraView.isRecording() is true, Back asks for confirmation instead of leaving.
        if (cameraView.isRecording()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideVirtualKey();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.release();
        // Cancels pending ticks and any ongoing vibration; the segment runnable is removed
        // separately.
        if (timerHandler != null) {
            timerHandler.removeMessages(0);
            vibrator.cancel();
        }
        if (segmentRunnable != null) {
            getHandler().removeCallbacks(segmentRunnable);
        }
        if (systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver);
        }
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
    }

    private boolean isScreenLocked() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key acts as the record button and is consumed, so the volume does not
        // change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            pressControlView.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only launches from outside the app apply the one-key options. The switch at 300 ms runs
        // before the auto-record click at 600 ms, so recording starts on the selected camera.
        // They apply on the first start only, not on each return to the screen.
        if (!isFromApp && !oneKeyApplied) {
            oneKeyApplied = true;
            if (AppSettings.getInstance().getOneKeyMovCameraSel() == 1) {
                pressControlView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchCameraButton.performClick();
                    }
                }, 300);
            }
            if (AppSettings.getInstance().isOneKeyAutoRecMov()) {
                pressControlView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pressControlView.performClick();
                    }
                }, 600);
            }
        }
    }

    @Override
    protected void onStop() {
        // A live recording is stopped fully. If startTime is still set without a live recording,
        // the session stopped in the 500 ms segment gap or was stopped directly by the exit
        // dialog, and only the state is reset.
        if (cameraView.isRecording()) {
            stopRecording();
        } else if (startTime != 0) {
            // Stopped in the gap between two segments: the next one is not started.
            resetRecordState();
        }
        super.onStop();
    }
}
