package com.velvira.securityalbums.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.widget.GesturePsdVerifyView;
import com.guoxiaoxing.phoenix.picker.camera.PhoenixCamera;
import com.jaygoo.widget.VerticalRangeSeekBar;

import app.ui.dialog.MessageDialog;
import app.ui.dialog.TrialExpiredDialog;
import app.navigation.IntentNavigator;
import app.settings.AppSettings;
import app.core.common.util.AppUtils;
import com.velvira.securityalbums.base.BaseFragment;
import app.core.common.util.DateFormatter;
import app.core.common.util.FileOpener;
import app.core.common.util.LogUtil;
import app.core.common.util.StorageUtils;
import modules.camera.recorder.video.core.config.RecorderConfig;
import modules.camera.recorder.video.core.listener.RecordResultListener;
import modules.camera.recorder.video.core.listener.RecordStateListener;
import modules.camera.recorder.video.core.listener.RecordTextListener;
import app.core.common.util.ImageLoader;
import com.jaygoo.widget.RangeChangedListener;
import com.jaygoo.widget.RangeValue;

import java.io.File;
import java.util.ArrayList;

public class VideoRecorderActivity extends AppBaseActivity {

    public static final String ARG_IS_COME_FROM_APP = "arg_is_come_from_app";

    public PhoenixCamera camera;

    public TextView recordTimeView;

    public ImageView pressControlView;

    public ImageView thumbView;

    public GesturePsdVerifyView gestureView;

    public View switchView;

    public TextView fileSizeView;

    public View flashModeLayout;

    public ImageView flashIcon;

    public TextView flashText;

    // 屏蔽区
    public View hideAreaView;

    public TextView switchTextView;

    public int hideAreaWidth;

    public VerticalRangeSeekBar zoomSeekBar;

    public VerticalRangeSeekBar brightnessSeekBar;

    public ArrayList<String> capturedFiles;

    public Vibrator vibrator;

    public boolean fromApp;

    public boolean flashOn;

    public boolean backKeyConsumed = true;

    public boolean keepCameraAlive;

    public Runnable resetRunnable;

    public BroadcastReceiver systemDialogReceiver;

    public BroadcastReceiver screenOffReceiver;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_video_recorder;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        capturedFiles = new ArrayList<>();

        // Defaults to false, so a launch without the extra is treated as an outside launch: the
        // thumbnail is hidden and auto-start may apply.
        fromApp = getIntent().getBooleanExtra(ARG_IS_COME_FROM_APP, false);
        // Flash state is only tracked locally and always starts off, so it is not carried over
        // between launches.
        flashOn = false;
        keepCameraAlive = AppSettings.getInstance().isRecMovBackground();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        camera = findViewById(R.id.view_PhoenixCamera);

        recordTimeView = findViewById(R.id.tv_RecordTime);
        fileSizeView = findViewById(R.id.tv_FileSize);
        pressControlView = findViewById(R.id.main_press_control);
        switchView = findViewById(R.id.iv_switch);
        thumbView = findViewById(R.id.iv_PictureThumb);
        gestureView = findViewById(R.id.spvv_GesturePsdView);
        flashIcon = findViewById(R.id.iv_FlashMode);
        flashText = findViewById(R.id.tv_FlashMode);
        flashModeLayout = findViewById(R.id.ll_FlashMode);
        hideAreaView = findViewById(R.id.ll_HideArea);
        switchTextView = findViewById(R.id.tv_Switch);

        LinearLayout cameraSettingsLayout = findViewById(R.id.ll_CameraSettings);
        RelativeLayout bottomAreaLayout = findViewById(R.id.rl_bottom_area);

        View.OnClickListener controlListener = createControlClickListener();
        pressControlView.setOnClickListener(controlListener);
        switchView.setOnClickListener(controlListener);
        thumbView.setOnClickListener(controlListener);
        flashModeLayout.setOnClickListener(controlListener);
        findViewById(R.id.btn_close).setOnClickListener(controlListener);

        initCamera();
        initSeekBars();
        gestureView.bringToFront();
        registerScreenReceivers();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (!BaseFragment.isCameraAvailable()) {
            MessageDialog.showMessage(getViewFragmentManager(), getString(R.string.video_record_cannot_open));
        }

        if (keepCameraAlive) {
            camera.openCamera();
        }

        if (!fromApp) {
            thumbView.setVisibility(View.INVISIBLE);
        }

        if (AppSettings.getInstance().isRecMovSensitive()) {
            registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        // Alpha 0 hides the preview on screen while the camera keeps running underneath.
        if (!AppSettings.getInstance().isVideoPreviewEnabled()) {
            // 预览区域透明
            camera.setAlpha(0);
        }

        // Hides the navigation keys again once the first frame is visible. onActivityResult and
        // the cancel button of the exit dialog repeat this, since returning to this screen can
        // bring the keys back.
        hideVirtualKey();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideVirtualKey();
    }

    @Override
    public void onBackPressed() {
        if (camera.isRecording()) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // With keepCameraAlive, the camera is tied to onFirstVisible/onDestroy instead of
        // onStart/onStop, so it keeps running while the activity is in the background.
        if (keepCameraAlive) {
            camera.closeCamera();
        }

        // This runs on every destroy, whichever lifecycle mode opened the camera.
        camera.release();

        // The receivers are created in initViews. The null checks guard a destroy that happens
        // before they exist.
        if(systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver);
        }

        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Both volume keys act as the record button. Returning true keeps the system from also
            // changing the volume.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 按音量键开始或停止摄像
                pressControlView.performClick();
                return true;
        }

        if (isRecordingEnabled()) {
            if (isRecordingActive()
                    && AppSettings.getInstance().isRecMovSensitive()
                    && camera.isRecording()) {
                // 切屏时停止拍摄
                camera.stopRecording(null);
                IntentNavigator.openMainOrFinish(mContext, fromApp);
                return true;
            }
            // 双击返回退出
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (AppSettings.getInstanceCompat(mContext).isDoubleClickExitPrivate()) {
                    scheduleBackKeyReset();
                    if (backKeyConsumed) {
                        return true;
                    }
                }
                cancelBackKeyReset();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart() {
        super.onStart();
        // In the default mode the camera follows start/stop, matching the call in onStop.
        if (!keepCameraAlive) {
            camera.openCamera();
        }

        if (!fromApp && AppSettings.getInstance().isOneKeyAutoRecMov() && !camera.isRecording()) {
            // Auto-start taps the record button 500 ms after onStart rather than immediately. This
            // applies only when the activity was not opened from inside the app, and not while a
            // background recording goes on.
            pressControlView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pressControlView.performClick();
                }
            }, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!keepCameraAlive) {
            camera.closeCamera();
        }
    }

    public final void initCamera() {
        // The value read from isVideoRecordIncompatible is passed along as the voice flag together
        // with the built config.
        boolean recordVoice = AppSettings.getInstance().isVideoRecordIncompatible();
        int cameraSel = RecorderConfig.CAMERA_FACE_BACK;
        if (!fromApp && AppSettings.getInstance().getOneKeyMovCameraSel() == 1) {
            cameraSel = RecorderConfig.CAMERA_FACE_FRONT;
        }

        // The recording time section from settings is passed on as the duration for each clip.
        int duration = (int) AppSettings.getInstance().getVideoRecordTimeSection(); //录制时长
        int bitRate = 100;

        // 设置自定义配置
        RecorderConfig.RecorderConfigBuilder builder = new RecorderConfig.RecorderConfigBuilder();
        builder.setCameraFacing(cameraSel);
        builder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        builder.setBitRate(bitRate);
        builder.setDuration(duration);
        // Orientation, scale and resolution are passed through from settings unchanged.
        builder.setOrientation(AppSettings.getInstance().getVideoOrientation());  //方向
        builder.setScale(AppSettings.getInstance().getVideoScale());
        builder.setResolution(AppSettings.getInstance().getVideoResolution());

        RecorderConfig config = builder.build();
        camera.setConfig(config, recordVoice);

        camera.setResultListener(new RecordResultListener() {
            @Override
            public void onVideoTaken(String filePath) {
                // The thumbnail is loaded and the path recorded on the UI thread, since this
                // callback may run on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.load(mContext, filePath, thumbView, 0);
                        capturedFiles.add(filePath);
                    }
                });

                // When this setting is on, each finished file is handed to FileOpener right after
                // it is recorded.
                if (AppSettings.getInstanceCompat(mContext).isPictureAutoSaveToMediaStore()) {
                    FileOpener.saveToMediaStore(mContext, new File(filePath));
                }
            }

            @Override
            public void onPictureTaken(byte[] data, String filePath) {

            }
        });

        camera.setStateListener(new RecordStateListener() {
            @Override
            public void onRecordingStarted(File videoFile) {
                showRecording();
            }

            @Override
            public void onRecordLimitReached() {
                if (camera == null)
                    return;
                //停止录制
                camera.stopRecording(null);

                //重新录制
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (camera == null)
                            return;

                        // The timestamp in the name has one-second resolution, so two segments
                        // started in the same second would get the same name.
                        startRecording();
                    }
                }, 500);

            }

            @Override
            public void onCameraError() {
                showToast(getString(R.string.camera_error));
            }

            @Override
            public void onRecordingStopped() {
                showIdle();
            }

            @Override
            public void onRecordingError() {
                showIdle();
                showToast(getString(R.string.video_record_error));
            }

            @Override
            public void onCameraOpened() {
                zoomSeekBar.setProgress(0);
                brightnessSeekBar.setProgress(0);
            }

            @Override
            public void onSwitchedToFront() {
                switchTextView.setText(getString(R.string.switch_back));
            }

            @Override
            public void onSwitchedToBack() {
                switchTextView.setText(getString(R.string.switch_front));
            }
        });

        camera.setTextListener(new RecordTextListener() {
            @Override
            public void onFileSizeChanged(long size, String sizeText) {
                fileSizeView.setText(sizeText);
            }

            @Override
            public void onFileSizeVisibilityChanged(boolean show) {
                fileSizeView.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTimeVisibilityChanged(boolean enable) {
                recordTimeView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onTimeChanged(String time) {
                recordTimeView.setText(time);
            }
        });

        // A false result is only reported with a toast. The listeners set above stay in place.
        boolean success = camera.prepare();
        if (!success) {
            showToast(getString(R.string.camera_error));
        }
    }

    public final void showRecording() {
        pressControlView.setImageResource(R.drawable.ic_video_stop);
        if (isRecordingEnabled()) {
            vibrateShort();
        }
        startHideAreaAnimation();
    }

    public final void showIdle() {
        pressControlView.setImageResource(R.drawable.ic_video_start);
        if (isRecordingEnabled()) {
            vibrateWave();
        }
        restoreHideAreaAnimation();
    }

    /**
     * Disables the record button for 1000 ms after each toggle so a quick double tap cannot start
     * and stop in the same instant. The null check covers a run after the view reference is gone.
     */
    public final void disablePressControlBriefly() {
        pressControlView.setEnabled(false);
        pressControlView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pressControlView == null)
                    return;
                pressControlView.setEnabled(true);
            }
        }, 1000);
    }

    public final boolean isRecordingEnabled() {
        return false;
    }

    public final boolean isRecordingActive() {
        return false;
    }

    public final void registerScreenReceivers() {
        systemDialogReceiver = new BroadcastReceiver() {
            public String SYSTEM_REASON = "reason";
            public String SYSTEM_HOME_KEY = "homekey";
            public String SYSTEM_RECENT_APPS = "recentapps";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    // A Home press on an outside launch closes the activity instead of leaving it
                    // in the background.
                    if (!fromApp
                        && TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                        if (camera.isRecording()) {
                            camera.stopRecording(null);
                        }
                        finish();
                    }

                    // Home and Recents are treated alike here: both count as leaving the screen.
                    if (TextUtils.equals(reason, SYSTEM_HOME_KEY)
                            || TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                        if (isRecordingActive() && camera.isRecording()) {
                            if (AppSettings.getInstance().isRecMovSensitive()) {
                                camera.stopRecording(null);
                                IntentNavigator.openMainOrFinish(mContext, fromApp);
                            }
                        }
                    }
                }
            }
        };
        screenOffReceiver = new BroadcastReceiver() { //屏幕熄灭
            @Override
            public void onReceive(Context context, Intent intent) {
                //判断是否锁屏
                if (AppSettings.getInstance().isRecMovSensitive() &&
                        Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    if (isRecordingActive()) {
                        camera.stopRecording(null);
                        //直接返回主页
                        IntentNavigator.openMainOrFinish(mContext, fromApp);
                    }
                }
            }
        };
        registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public final void showExitConfirm() {
        MessageDialog dialog = new MessageDialog();
        dialog.setPlainText(getString(R.string.video_exit_confirm_hint));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling the dialog hides the navigation keys again, since showing the dialog
                // can reveal them.
                hideVirtualKey();
            }
        });
        dialog.setLeftText(getString(R.string.cancel));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera.isRecording()) {
                    camera.stopRecording(null);
                }
                // The dialog is dismissed before onBackPressed runs, so a back press handled again
                // in this activity does not act on a dialog that is still showing.
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.setRightText(getString(R.string.confirm));
        dialog.show(getViewFragmentManager(), MessageDialog.class.getSimpleName());
    }

    public final void initSeekBars() {
        zoomSeekBar = findViewById(R.id.rsb_Zoom);
        brightnessSeekBar = findViewById(R.id.rsb_Brightness);

        zoomSeekBar.setRange(0, 1f);
        brightnessSeekBar.setRange(-1, 1f);
        zoomSeekBar.setOnRangeChangedListener(new RangeChangedListener() {

            public float lastZoom;

            @Override
            public void onRangeChanged(RangeValue rangeValue, float leftValue, float rightValue, boolean isFromUser) {
                if (camera == null)
                    return;
                // Changes smaller than 0.001 are ignored, so tiny float jitter from the seek bar
                // does not re-send the same zoom to the camera.
                if (lastZoom - leftValue > 0.001 || lastZoom - leftValue < -0.001) {
                    // Values under 0.001 snap to exactly 0, so dragging to the bottom returns zoom
                    // to its minimum rather than a tiny leftover such as 0.0004.
                    lastZoom = (leftValue < 0.001f) ? 0 : leftValue;
                    camera.setZoom(lastZoom);
                }
            }
        });
        brightnessSeekBar.setOnRangeChangedListener(new RangeChangedListener() {

            public float lastBrightness;

            @Override
            public void onRangeChanged(RangeValue rangeValue, float leftValue, float rightValue, boolean isFromUser) {
                if (camera == null)
                    return;
                // Uses the same 0.001 threshold as zoom. No snap to 0 is applied here, because
                // this bar also runs into negative values.
                if (lastBrightness - leftValue > 0.001 || lastBrightness - leftValue < -0.001) {
                    lastBrightness = leftValue;
                    camera.setExposureCorrection(lastBrightness);
                    LogUtil.debug("leftValue:" + leftValue);
                }
            }
        });
    }

    public final void toggleRecording() {
        if (camera == null) {
            return;
        }

        if (camera.isRecording()) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    /**
     * Removes any pending reset and forgets it, so the next back press starts a new 2000 ms window
     * instead of counting as a second press.
     */
    public final void cancelBackKeyReset() {
        if (getHandler() != null) {
            if (resetRunnable != null) {
                getHandler().removeCallbacks(resetRunnable);
            }
        }
        resetRunnable = null;
    }

    public final void startRecording() {
        // getVideoDir may return null, in which case recording is not started and an error toast
        // is shown.
        String filename = "VID_" + DateFormatter.format("yyyyMMddHHmmss", System.currentTimeMillis());
        File destFile = StorageUtils.getVideoDir(mContext);
        if (destFile == null) {
            showToast(getString(R.string.file_create_error));
            return;
        }
        camera.startRecording(destFile.getAbsolutePath(), filename);
    }

    public final void stopRecording() {
        camera.stopRecording(null);
    }

    public final void vibrateShort() {
        boolean isVibrateOpen = AppSettings.getInstanceCompat(mContext).isVibratorInPrivate();
        if (isVibrateOpen) {
            // On older APIs the pattern {100, 100} means wait 100 ms, then vibrate 100 ms. The -1
            // repeat index plays it once.
            long[] pattern = {100, 100};
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and later, a single 100 ms pulse at the default amplitude is used
                // instead of the pattern.
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    public final void vibrateWave() {
        boolean isVibrateOpen = AppSettings.getInstanceCompat(mContext).isVibratorInPrivate();
        if (isVibrateOpen) {
            // The pattern is 0 ms delay, 100 ms on, 100 ms off, 100 ms on: two pulses over 300 ms,
            // played once because of -1.
            long[] pattern = {0, 100, 100, 100};
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } else {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * Back presses are counted in a 2000 ms window. The first press posts the reset and sets
     * backKeyConsumed to true. A second press inside the window sets it to false. If the timeout
     * runs, it clears both the flag and the runnable, so the next press opens a fresh window.
     */
    public final void scheduleBackKeyReset() {
        if (resetRunnable == null) {
            resetRunnable = new Runnable() {
                @Override
                public void run() {
                    backKeyConsumed = false;
                    resetRunnable = null;
                }
            };
            backKeyConsumed = true;
            getHandler().postDelayed(resetRunnable, 2000);
        } else {
            backKeyConsumed = false;
        }
    }

    /**
     * Stores the current width before shrinking it to 0. restoreHideAreaAnimation grows back to
     * this stored value, so if a restore runs before any start, the area animates from 0 to 0.
     */
    public final void startHideAreaAnimation() {
        hideAreaWidth = hideAreaView.getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(hideAreaWidth, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hideAreaView.getLayoutParams();
                layoutParams.width = currentValue;
                // A LinearLayout child with weight would take its size from the remaining space.
                // Weight is cleared so the animated width is what actually takes effect.
                layoutParams.weight = 0;
                hideAreaView.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Only the width is set here. The weight stays 0 from the shrink step, so the area is restored
     * to the fixed pixel width measured earlier, not to its original weighted layout.
     */
    public final void restoreHideAreaAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, hideAreaWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = hideAreaView.getLayoutParams();
                layoutParams.width = currentValue;
                hideAreaView.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public final View.OnClickListener createControlClickListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.main_press_control:
                    if (isRecordingEnabled() && !TrialExpiredDialog.showIfExpiredDefault(getViewFragmentManager())) {
                        return;
                    }
                    toggleRecording();
                    disablePressControlBriefly();
                    return;
                case R.id.iv_switch:
                    //切换摄像头
                    camera.switchCamera();
                    break;
                case R.id.iv_PictureThumb: {
                    // The thumbnail only opens the media view once at least one file has been
                    // captured in this session.
                    if (AppUtils.isNotEmpty(capturedFiles)) {
                        // 打开媒体文件
                        IntentNavigator.openMediaView(mContext, 1);
                    }
                }
                break;
                case R.id.btn_close:
                    onBackPressed();
                    break;
                case R.id.ll_FlashMode:
                    // The icon and text follow the local flag, not a value read back from the
                    // camera.
                    flashOn = !flashOn;
                    camera.setFlash(flashOn);
                    String flashOnStr = getString(R.string.flash_open);
                    String flashOffStr = getString(R.string.flash_off);

                    if (flashOn) {
                        flashIcon.setImageResource(R.drawable.ic_flash_on);
                        flashText.setText(flashOnStr);
                        showToast(getString(R.string.flash_tip));
                    } else {
                        flashIcon.setImageResource(R.drawable.ic_flash_off);
                        flashText.setText(flashOffStr);
                    }
                    break;
            }
        };
    }
}
