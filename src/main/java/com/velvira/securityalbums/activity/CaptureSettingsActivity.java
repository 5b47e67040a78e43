package com.velvira.securityalbums.activity;

import android.media.CamcorderProfile;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.settings.AppSettings;
import app.ui.dialog.WheelPickerPopup;

/**
 * The recording settings the recorders read: switches for preview, sensitive mode, double
 * press to exit and the time watermark (which picks recorder 2), and wheel pickers for quality, resolution, orientation and time section. Each
 * choice is stored at once.
 */
public class CaptureSettingsActivity extends AppBaseActivity {

    /** Stored by setVideoQuality; shown as 高/中/低. */
    private static final int[] QUALITY_VALUES = {0, 1, 2};
    /**
     * The values are CamcorderProfile quality constants. RESOLUTION_LABELS must keep the same
     * order, index for index.
     */
    private static final int[] RESOLUTION_VALUES = {
            CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P};
    private static final String[] RESOLUTION_LABELS = {"1080P", "720P", "480P"};
    /**
     * 0 and 1 pair with the portrait and landscape labels of orientationLabels(), in that order.
     */
    private static final int[] ORIENTATION_VALUES = {0, 1};
    /** Segment lengths in minutes; stored in milliseconds. */
    private static final int[] TIME_SECTION_MINUTES = {5, 10, 20, 30};

    private SwitchButton previewSwitch;
    private SwitchButton sensitiveSwitch;
    private SwitchButton doubleClickExitSwitch;
    private SwitchButton timeWatermarkSwitch;
    private TextView qualityView;
    private TextView resolutionView;
    private TextView orientationView;
    private TextView timeSectionView;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_capture_settings;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView titleName = findViewById(R.id.tv_TitleName);
        titleName.setText(getString(R.string.capture_title));
        ImageView leftView = findViewById(R.id.iv_Left);
        leftView.setOnClickListener(v -> onBackPressed());

        previewSwitch = findViewById(R.id.sb_capture_video_preview);
        sensitiveSwitch = findViewById(R.id.sb_capture_sensitive);
        doubleClickExitSwitch = findViewById(R.id.sb_capture_double_click_exit);
        timeWatermarkSwitch = findViewById(R.id.sb_capture_time_watermark);
        qualityView = findViewById(R.id.tv_capture_video_quality);
        resolutionView = findViewById(R.id.tv_capture_video_resolution);
        orientationView = findViewById(R.id.tv_capture_video_orientation);
        timeSectionView = findViewById(R.id.tv_capture_time_section);

        AppSettings settings = AppSettings.getInstance();
        // The stored states are set before the listener is attached, so opening writes nothing.
        previewSwitch.setChecked(settings.isVideoPreviewEnabled(), false);
        sensitiveSwitch.setChecked(settings.isRecMovSensitive(), false);
        doubleClickExitSwitch.setChecked(settings.isDoubleClickExitPrivate(), false);
        timeWatermarkSwitch.setChecked(settings.isCaptureTimeWatermarkEnabled(), false);

        // One listener serves all four switches by view id. A switch without a case here has its
        // changes silently dropped.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.sb_capture_video_preview:
                    AppSettings.getInstance().setVideoPreviewEnabled(isChecked);
                    break;
                case R.id.sb_capture_sensitive:
                    AppSettings.getInstance().setRecMovSensitive(isChecked);
                    break;
                case R.id.sb_capture_double_click_exit:
                    AppSettings.getInstance().setDoubleClickExitPrivate(isChecked);
                    break;
                case R.id.sb_capture_time_watermark:
                    AppSettings.getInstance().setCaptureTimeWatermark(isChecked);
                    break;
                default:
                    break;
            }
        };
        previewSwitch.setOnCheckedChangeListener(listener);
        sensitiveSwitch.setOnCheckedChangeListener(listener);
        doubleClickExitSwitch.setOnCheckedChangeListener(listener);
        timeWatermarkSwitch.setOnCheckedChangeListener(listener);

        findViewById(R.id.ll_capture_video_quality).setOnClickListener(v -> pickQuality());
        findViewById(R.id.ll_capture_video_resolution).setOnClickListener(v -> pickResolution());
        findViewById(R.id.ll_capture_video_orientation).setOnClickListener(v -> pickOrientation());
        findViewById(R.id.ll_capture_time_section).setOnClickListener(v -> pickTimeSection());

        refreshValues();
    }

    private void refreshValues() {
        AppSettings settings = AppSettings.getInstance();
        // A stored value missing from a table shows that table's first label instead of throwing.
        qualityView.setText(qualityLabels().get(indexOf(QUALITY_VALUES, settings.getVideoQuality(), 0)));
        resolutionView.setText(RESOLUTION_LABELS[indexOf(RESOLUTION_VALUES, settings.getVideoResolution(), 0)]);
        orientationView.setText(orientationLabels().get(indexOf(ORIENTATION_VALUES, settings.getVideoOrientation(), 0)));
        // Milliseconds are shown as whole minutes, so 600000 shows as 10. A length that is not a
        // whole number of minutes is truncated.
        long minutes = settings.getVideoRecordTimeSection() / 60000L;
        timeSectionView.setText(getString(R.string.capture_minutes, (int) minutes));
    }

    private void pickQuality() {
        showPicker(getString(R.string.capture_video_quality), qualityLabels(),
                indexOf(QUALITY_VALUES, AppSettings.getInstance().getVideoQuality(), 0),
                index -> AppSettings.getInstance().setVideoQuality(QUALITY_VALUES[index]));
    }

    private void pickResolution() {
        showPicker(getString(R.string.capture_video_resolution), Arrays.asList(RESOLUTION_LABELS),
                indexOf(RESOLUTION_VALUES, AppSettings.getInstance().getVideoResolution(), 0),
                index -> AppSettings.getInstance().setVideoResolution(RESOLUTION_VALUES[index]));
    }

    private void pickOrientation() {
        showPicker(getString(R.string.capture_video_orientation), orientationLabels(),
                indexOf(ORIENTATION_VALUES, AppSettings.getInstance().getVideoOrientation(), 0),
                index -> AppSettings.getInstance().setVideoOrientation(ORIENTATION_VALUES[index]));
    }

    private void pickTimeSection() {
        List<String> labels = new ArrayList<>();
        for (int minutes : TIME_SECTION_MINUTES) {
            labels.add(getString(R.string.capture_minutes, minutes));
        }
        // A stored length that is not in the list preselects index 2, the 20-minute entry.
        int current = (int) (AppSettings.getInstance().getVideoRecordTimeSection() / 60000L);
        // The chosen minutes are stored as milliseconds: 10 becomes 600000. The 1000L keeps the
        // product a long.
        showPicker(getString(R.string.capture_time_section), labels,
                indexOf(TIME_SECTION_MINUTES, current, 2),
                index -> AppSettings.getInstance().setVideoRecordTimeSection(TIME_SECTION_MINUTES[index] * 60 * 1000L));
    }

    /**
     * The order must match QUALITY_VALUES: high is 0, middle is 1 and low is 2.
     */
    private List<String> qualityLabels() {
        return Arrays.asList(getString(R.string.capture_quality_high),
                getString(R.string.capture_quality_middle),
                getString(R.string.capture_quality_low));
    }

    private List<String> orientationLabels() {
        return Arrays.asList(getString(R.string.capture_orientation_portrait),
                getString(R.string.capture_orientation_landscape));
    }

    private void showPicker(String title, List<String> labels, int selected, final Chooser chooser) {
        WheelPickerPopup popup = new WheelPickerPopup(this);
        popup.setTitle(title)
                .setData(labels)
                .setSelectedIndex(selected)
                .setListener(new WheelPickerPopup.WheelListener() {
                    @Override
                    public void onConfirm(int index) {
                        // An index outside the labels stores nothing and leaves the rows as they
                        // are.
                        if (index >= 0 && index < labels.size()) {
                            chooser.choose(index);
                            // The rows are reread after storing, so the row just changed shows the
                            // new choice.
                            refreshValues();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The value is a long, so minutes derived from milliseconds can be looked up directly, and int
     * settings widen to it. The first match wins, and fallback comes back when nothing matches.
     */
    private static int indexOf(int[] values, long value, int fallback) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return fallback;
    }

    private interface Chooser {
        void choose(int index);
    }
}
