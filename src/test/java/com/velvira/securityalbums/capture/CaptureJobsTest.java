package com.velvira.securityalbums.capture;

import static com.velvira.securityalbums.capture.RecorderJobsTest.main;
import static com.velvira.securityalbums.capture.RecorderJobsTest.count;
import static com.velvira.securityalbums.capture.RecorderJobsTest.nextSecond;
import static com.velvira.securityalbums.capture.RecorderJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvira.securityalbums.AppRunner;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.activity.CaptureSettingsActivity;
import com.velvira.securityalbums.activity.MainActivity;
import com.velvira.securityalbums.activity.PictureTakeActivity;
import com.velvira.securityalbums.activity.VideoRecorderActivity;
import com.velvira.securityalbums.widget.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.core.common.util.StorageUtils;
import app.settings.AppSettings;
import app.ui.dialog.WheelPickerPopup;

/** Jobs 13 and 21: picture taking and the capture settings. */
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {

    @Before
    public void setUp() {
        AppRunner.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RecorderJobsTest.ALL);
    }

    @Test
    public void picturesAreSavedAndShownAndOutsideLaunchesFollowTheSettings() {
        PictureTakeActivity camera = tap(main(), R.id.picture);
        camera.findViewById(R.id.v_picture_take_shutter).performClick();
        AppRunner.idle();
        RecorderJobsTest.pressVolumeKey(camera);
        assertEquals(2, count(StorageUtils.getPictureDir(), "IMG_\\d{8}_\\d{6}(_\\d)?\\.jpg"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_picture_take_thumb).getVisibility());
        assertEquals(0, tap(camera, R.id.iv_picture_take_thumb).getIntent().getIntExtra("index", -1));

        AppSettings.getInstance().setCapturePreviewEnabled(false);
        AppSettings.getInstance().putValue("one_key_auto_capture", true);
        Activity outside = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), PictureTakeActivity.class));
        AppRunner.idleFor(600);
        assertEquals(0f, outside.findViewById(R.id.picture_take_camera).getAlpha(), 0f);
        assertEquals(3, count(StorageUtils.getPictureDir(), "IMG_\\d{8}_\\d{6}(_\\d)?\\.jpg"));
    }

    /** Opens a setting's wheel, turns it to the given row and confirms. */
    private static void pick(Activity settings, int row, int position) {
        settings.findViewById(row).performClick();
        WheelPickerPopup popup = (WheelPickerPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.wheelView.setSelectedItemPosition(position);
        popup.confirmButton.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void captureSettingsAreStoredAndReadByTheRecorder() {
        MainActivity main = main();
        CaptureSettingsActivity settings = tap(tap(main, R.id.iv_UserEntry), R.id.function_setting);
        settings.findViewById(R.id.sb_capture_video_preview).performClick();
        pick(settings, R.id.ll_capture_video_quality, 2);
        pick(settings, R.id.ll_capture_time_section, 0);
        settings.finish();

        CaptureSettingsActivity again = AppRunner.launch(new Intent(settings, CaptureSettingsActivity.class));
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_capture_video_preview)).isChecked());
        List<String> texts = AppRunner.texts(again);
        assertTrue(texts.toString(), texts.contains("低") && texts.contains("5分钟"));

        VideoRecorderActivity recorder = tap(main, R.id.video);
        assertEquals(0f, recorder.camera.getAlpha(), 0f);
        nextSecond();
        recorder.pressControlView.performClick();
        AppRunner.idleFor(5 * 60_000 - 1000);
        nextSecond();
        AppRunner.idleFor(2000);
        // The first clip ended at five minutes and the next one runs; low quality writes 2500 bytes a second.
        assertEquals(1, recorder.capturedFiles.size());
        assertTrue(recorder.camera.isRecording());
        assertEquals(750_000, new File(recorder.capturedFiles.get(0)).length(), 5_000);
    }
}
