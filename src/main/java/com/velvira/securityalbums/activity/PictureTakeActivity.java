package com.velvira.securityalbums.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.guoxiaoxing.phoenix.picker.camera.PhoenixCamera;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;

import java.io.File;
import java.util.ArrayList;

import app.core.common.util.DateFormatter;
import app.core.common.util.FileOpener;
import app.core.common.util.ImageLoader;
import app.core.common.util.StorageUtils;
import app.navigation.IntentNavigator;
import app.settings.AppSettings;
import modules.camera.recorder.video.core.config.RecorderConfig;
import modules.camera.recorder.video.core.listener.RecordResultListener;
import modules.camera.recorder.video.core.listener.RecordStateListener;

/**
 * Takes pictures into the vault's picture folder: the shutter or either volume key saves
 * IMG_yyyyMMdd_HHmmss.jpg and shows it as the thumbnail, which opens the picture tab. The capture
 * settings apply: preview shown or hidden, and for launches from outside the app the camera choice
 * and the automatic first picture.
 */
public class PictureTakeActivity extends AppBaseActivity {

    public static final String ARG_IS_COME_FROM_APP = "arg_is_come_from_app";

    private PhoenixCamera camera;
    private ImageView thumbView;
    private View shutterView;
    private boolean fromApp;
    /**
     * These are the paths saved in this session. The thumbnail opens the gallery only once the
     * list is not empty.
     */
    private final ArrayList<String> capturedFiles = new ArrayList<>();

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_picture_take;
    }

    @Override
    public void initVariables() {
        // Like the recorders, a launch without the extra counts as a launch from outside the app.
        fromApp = getIntent().getBooleanExtra(ARG_IS_COME_FROM_APP, false);
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        // Fullscreen is added after the base options, on top of whatever they set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        camera = findViewById(R.id.picture_take_camera);
        thumbView = findViewById(R.id.iv_picture_take_thumb);
        shutterView = findViewById(R.id.v_picture_take_shutter);

        GradientDrawable shutter = new GradientDrawable();
        shutter.setShape(GradientDrawable.OVAL);
        shutter.setColor(Color.WHITE);
        // A 4 dp ring is converted to pixels, so on a density of 3.0 it is 12 px wide.
        shutter.setStroke((int) (4 * getResources().getDisplayMetrics().density), 0xFFCCCCCC);
        shutterView.setBackground(shutter);

        shutterView.setOnClickListener(v -> takePicture());
        thumbView.setOnClickListener(v -> {
            if (!capturedFiles.isEmpty()) {
                // Index 0 is the picture tab.
                IntentNavigator.openMediaView(mContext, 0);
            }
        });
        findViewById(R.id.iv_picture_take_close).setOnClickListener(v -> onBackPressed());

        initCamera();
    }

    private void initCamera() {
        // The back camera is the default, and only a stored choice of 1 selects the front one.
        int facing = RecorderConfig.CAMERA_FACE_BACK;
        // As with the recorders, the camera choice applies to launches from outside the app.
        if (!fromApp && AppSettings.getInstance().getOneKeyCapCameraSel() == 1) {
            facing = RecorderConfig.CAMERA_FACE_FRONT;
        }
        RecorderConfig config = new RecorderConfig.RecorderConfigBuilder()
                .setCameraFacing(facing)
                .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                .build();
        camera.setConfig(config, false);
        camera.setResultListener(new RecordResultListener() {
            @Override
            public void onVideoTaken(String filePath) {
            }

            @Override
            public void onPictureTaken(byte[] data, String filePath) {
                onPictureSaved(filePath);
            }
        });
        camera.setStateListener(new RecordStateListener() {
            @Override
            public void onRecordingStarted(File videoFile) {
            }

            @Override
            public void onRecordLimitReached() {
            }

            @Override
            public void onCameraError() {
                showToast(getString(R.string.camera_error));
            }

            @Override
            public void onRecordingStopped() {
            }

            @Override
            public void onRecordingError() {
            }

            @Override
            public void onCameraOpened() {
            }

            @Override
            public void onSwitchedToFront() {
            }

            @Override
            public void onSwitchedToBack() {
            }
        });
        // A failed prepare is only reported, and the screen stays open.
        if (!camera.prepare()) {
            showToast(getString(R.string.camera_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera is open only between onStart and onStop, so it is let go whenever the screen
        // is not visible.
        camera.openCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        camera.closeCamera();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Alpha 0 hides the preview while the camera keeps running underneath.
        if (!AppSettings.getInstance().isCapturePreviewEnabled()) {
            camera.setAlpha(0);
        }
        // The automatic shot waits 500 ms and is skipped if the screen is already closing by then.
        if (!fromApp && AppSettings.getInstance().isOneKeyAutoCapture()) {
            shutterView.postDelayed(() -> {
                if (!isFinishing()) {
                    shutterView.performClick();
                }
            }, 500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key acts as the shutter, and the volume is left alone.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // performClick goes through the same takePicture path as a tap on the shutter.
            shutterView.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The camera is released before super.onDestroy().
        camera.release();
        super.onDestroy();
    }

    private void takePicture() {
        File dir = StorageUtils.getPictureDir();
        // Without a picture folder nothing is taken.
        if (dir == null) {
            showToast(getString(R.string.file_create_error));
            return;
        }
        // The name is precise to the second, for example IMG_20240101_120000. A second picture in
        // that second becomes ..._1.jpg, then ..._2.jpg.
        String name = "IMG_" + DateFormatter.format("yyyyMMdd_HHmmss", System.currentTimeMillis());
        File target = new File(dir, name + ".jpg");
        // Two pictures in the same second get a counter instead of overwriting the first.
        for (int i = 1; target.exists(); i++) {
            target = new File(dir, name + "_" + i + ".jpg");
        }
        // A failure is reported by the camera's onCameraError.
        camera.takePicture(target, null);
    }

    private void onPictureSaved(String path) {
        capturedFiles.add(path);
        // The first save makes the thumbnail visible, and each later save replaces its image with
        // the newest picture.
        thumbView.setVisibility(View.VISIBLE);
        ImageLoader.load(mContext, path, thumbView, 0);
        // The copy to the shared media store happens only when that setting is on, and the file
        // also stays in the vault folder.
        if (AppSettings.getInstance().isPictureAutoSaveToMediaStore()) {
            FileOpener.saveToMediaStore(mContext, new File(path));
        }
    }
}
