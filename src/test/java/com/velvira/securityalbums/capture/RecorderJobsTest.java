package com.velvira.securityalbums.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velvira.securityalbums.AppRunner;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.activity.AudioRecorderActivity;
import com.velvira.securityalbums.activity.MainActivity;
import com.velvira.securityalbums.activity.VideoRecRouteActivity;
import com.velvira.securityalbums.activity.VideoRecorder2Activity;
import com.velvira.securityalbums.activity.VideoRecorderActivity;
import com.velvira.securityalbums.service.AudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.core.common.util.StorageUtils;
import app.settings.AppSettings;
import app.ui.dialog.MessageDialog;

/** Jobs 9 to 12: audio recording, the two video recorders and the route between them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderJobsTest {

    static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AudioService> service;

    @Before
    public void setUp() {
        AppRunner.startBackend();
        shadowOf(app).grantPermissions(ALL);
    }

    /** Taps an entry of the screen and starts the screen it opens. */
    static <A extends Activity> A tap(Activity from, int id) {
        from.findViewById(id).performClick();
        AppRunner.idle();
        return AppRunner.next(from);
    }

    static MainActivity main() {
        return AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static void pressVolumeKey(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppRunner.idle();
    }

    /** How many files of a vault folder have names of the pattern. */
    static int count(File dir, String pattern) {
        return dir.list((d, name) -> name.matches(pattern)).length;
    }

    /** Waits for the next second of the real clock, which the file names count in. */
    static void nextSecond() {
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.yield();
        }
    }

    /** Turns a vault folder into a plain file, so nothing can be made in it. */
    static void block(File dir) throws Exception {
        for (File file : dir.listFiles()) {
            file.delete();
        }
        assertTrue(dir.delete() && dir.createNewFile());
    }

    /** Runs the started commands in one AudioService, as the system would. */
    private void runService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AudioService.class).create();
            }
            service.withIntent(intent).startCommand(0, 1);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
        AppRunner.idle();
    }

    static float kb(TextView size) {
        return Float.parseFloat(size.getText().toString().replaceAll("[^0-9.]", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void audioRecordingsRunTheTimerAndGoToTheAudioTab() {
        AudioRecorderActivity recorder = tap(main(), R.id.voice);
        // Robolectric leaves the window hidden; the chronometer only ticks in a shown window.
        recorder.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        runService();
        for (int i = 0; i < 2; i++) {
            recorder.micButton.performClick();
            runService();
            AppRunner.idleFor(3500);
            assertEquals("00:03", text(recorder, R.id.time_display));
            pressVolumeKey(recorder);
            runService();
            AppRunner.idleFor(2000);
            assertEquals("stopped", "00:03", text(recorder, R.id.time_display));
        }
        assertEquals(2, count(StorageUtils.getAudioDir(app), "AUD_\\d{8}_\\d{6}(_1)?\\.m4a"));
        assertEquals(2, tap(recorder, R.id.go_audio_album).getIntent().getIntExtra("index", -1));
    }

    @Test
    public void videoRecorderRecordsClipsAndAsksBeforeLeavingARecording() {
        VideoRecorderActivity recorder = tap(main(), R.id.video);
        for (int i = 0; i < 2; i++) {
            nextSecond();
            recorder.pressControlView.performClick();
            AppRunner.idleFor(1500);
            float kb = kb(recorder.fileSizeView);
            AppRunner.idleFor(2000);
            assertEquals("00:03", recorder.recordTimeView.getText().toString());
            assertTrue(kb < kb(recorder.fileSizeView));
            pressVolumeKey(recorder);
            AppRunner.idleFor(1500);
            assertEquals(View.GONE, recorder.fileSizeView.getVisibility());
        }
        assertEquals(2, count(StorageUtils.getVideoDir(app), "VID_\\d{14}\\.mp4"));

        recorder.flashModeLayout.performClick();
        assertEquals("闪光灯开", recorder.flashText.getText().toString());
        recorder.flashModeLayout.performClick();
        assertEquals("闪光灯关", recorder.flashText.getText().toString());
        recorder.zoomSeekBar.setProgress(0.5f);
        recorder.switchView.performClick();
        AppRunner.idle();
        assertEquals("切换后置", recorder.switchTextView.getText().toString());
        assertEquals(0f, recorder.zoomSeekBar.getProgress(), 0f);

        nextSecond();
        recorder.pressControlView.performClick();
        recorder.onBackPressed();
        AppRunner.idle();
        MessageDialog confirm = (MessageDialog) recorder.getViewFragmentManager().findFragmentByTag("MessageDialog");
        assertEquals("正在录像，确定停止录像并退出吗？", confirm.contentView.getText().toString());
        confirm.rightButton.performClick();
        AppRunner.idle();
        assertTrue(recorder.isFinishing());
        assertEquals(3, recorder.capturedFiles.size());
        assertEquals(1, tap(recorder, R.id.iv_PictureThumb).getIntent().getIntExtra("index", -1));
    }

    /** One back camera with a 1080P profile of 100 kbit/s, which recorder 2 asks for. */
    private static void backCamera1080p() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_1080P, 2, 2, 100_000, 30, 1920, 1080, 3, 96_000, 44_100, 1));
    }

    @Test
    public void watermarkRecorderRecordsClipsAndStartsANewOneAtTheSectionEnd() {
        backCamera1080p();
        AppSettings.getInstance().setVideoRecordTimeSection(5 * 60_000L);
        MainActivity main = main();
        // The capture settings' time watermark switch picks recorder 2.
        tap(tap(main, R.id.iv_UserEntry), R.id.function_setting).findViewById(R.id.sb_capture_time_watermark).performClick();
        VideoRecorder2Activity recorder = tap(main, R.id.video);
        View control = recorder.findViewById(R.id.main_press_control);
        nextSecond();
        control.performClick();
        AppRunner.idleFor(3500);
        assertEquals("00:03", text(recorder, R.id.tv_RecordTime));
        pressVolumeKey(recorder);
        assertEquals("00:00", text(recorder, R.id.tv_RecordTime));

        nextSecond();
        control.performClick();
        AppRunner.idleFor(5 * 60_000 - 1000);
        nextSecond();
        AppRunner.idleFor(2000);
        // The section's clip ended and the next one is being written.
        assertEquals(3, count(StorageUtils.getVideoDir(app), "VID_\\d{14}\\.mp4"));
        control.performClick();
        assertEquals("00:00", text(recorder, R.id.tv_RecordTime));
        assertEquals(1, tap(recorder, R.id.iv_PictureThumb).getIntent().getIntExtra("index", -1));
    }

    /** Recorder 2 on a device with a 720P but no 1080P profile; stopped between two sections, it starts no new clip. */
    @Test
    public void watermarkRecorderRecordsAt720pAndAStopBetweenSectionsEndsTheRecording() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_720P, 2, 2, 100_000, 30, 1280, 720, 3, 96_000, 44_100, 1));
        AppSettings.getInstance().setCaptureTimeWatermark(true);
        AppSettings.getInstance().setVideoRecordTimeSection(2000);
        MainActivity main = main();
        main.findViewById(R.id.video).performClick();
        ActivityController<VideoRecorder2Activity> controller = Robolectric.buildActivity(
                VideoRecorder2Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        VideoRecorder2Activity recorder = controller.get();
        recorder.findViewById(R.id.main_press_control).performClick();
        AppRunner.idleFor(1500);
        assertEquals("00:01", text(recorder, R.id.tv_RecordTime));
        // The section's clip ended at 2 s; the next, named a second later, would start 500 ms later.
        nextSecond();
        AppRunner.idleFor(600);
        controller.pause().stop();
        AppRunner.idleFor(1000);
        assertEquals("00:00", text(recorder, R.id.tv_RecordTime));
        assertEquals(1, count(StorageUtils.getVideoDir(app), "VID_\\d{14}\\.mp4"));
    }

    /** The route opens the recorder of the watermark setting; one-key options apply on the first start only. */
    @Test
    public void routeOpensTheRecorderOfTheWatermarkSettingAndCloses() {
        backCamera1080p();
        // One-key recording on the front camera, going on in the background.
        AppSettings.getInstance().putValue("one_key_auto_rec_mov", true);
        AppSettings.getInstance().putValue("one_key_mov_camera_sel", 1);
        AppSettings.getInstance().putValue("rec_mov_background", true);
        for (boolean water : new boolean[]{false, true}) {
            AppSettings.getInstance().setCaptureTimeWatermark(water);
            Activity route = AppRunner.launch(new Intent(app, VideoRecRouteActivity.class));
            assertTrue(route.isFinishing());
            Class<? extends Activity> type = water ? VideoRecorder2Activity.class : VideoRecorderActivity.class;
            Intent intent = shadowOf(route).getNextStartedActivity();
            assertEquals(type.getName(), intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity recorder = controller.get();
            assertEquals(View.INVISIBLE, recorder.findViewById(R.id.iv_PictureThumb).getVisibility());
            AppRunner.idleFor(2000);
            assertEquals("00:01", text(recorder, R.id.tv_RecordTime));
            // Back on the screen: recorder 2 stays on the front camera, recorder 1 records on.
            controller.pause().stop().restart().resume();
            AppRunner.idleFor(600);
            if (water) {
                assertEquals("切换后置", text(recorder, R.id.tv_switch));
            } else {
                assertTrue(((VideoRecorderActivity) recorder).camera.isRecording());
            }
        }
    }

    @Test
    public void recordingsThatCannotMakeTheirFileSaySo() throws Exception {
        backCamera1080p();
        // Clips of 2 s: the next one can't be made once the folder is gone.
        AppSettings.getInstance().setVideoRecordTimeSection(2000);
        MainActivity main = main();
        VideoRecorderActivity sections = tap(main, R.id.video);
        sections.pressControlView.performClick();
        block(StorageUtils.getVideoDir(app));
        AppRunner.idleFor(3000);
        assertEquals("文件创建失败", ShadowToast.getTextOfLatestToast());
        assertFalse(sections.camera.isRecording());

        block(StorageUtils.getAudioDir(app));
        AudioRecorderActivity audio = tap(main, R.id.voice);
        audio.micButton.performClick();
        runService();
        assertEquals("录音启动失败", ShadowToast.getTextOfLatestToast());
        assertFalse(audio.recording);

        VideoRecorderActivity video = tap(main, R.id.video);
        video.pressControlView.performClick();
        assertEquals("文件创建失败", ShadowToast.getTextOfLatestToast());
        assertFalse(video.camera.isRecording());

        AppSettings.getInstance().setCaptureTimeWatermark(true);
        VideoRecorder2Activity video2 = tap(main, R.id.video);
        video2.findViewById(R.id.main_press_control).performClick();
        assertEquals("开始录像失败", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", text(video2, R.id.tv_RecordTime));

        block(StorageUtils.getPictureDir());
        Activity picture = tap(main, R.id.picture);
        picture.findViewById(R.id.v_picture_take_shutter).performClick();
        assertEquals("文件创建失败", ShadowToast.getTextOfLatestToast());
    }
}
