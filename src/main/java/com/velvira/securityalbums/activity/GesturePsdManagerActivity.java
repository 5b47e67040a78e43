package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.widget.switchbutton.SwitchButton;

import app.navigation.IntentNavigator;
import app.settings.AppSettings;

/**
 * Gesture protection settings: set or change the pattern, and the protect switches. A switch only
 * takes effect once a pattern exists (AppSettings' getters say so), so without one a switch is
 * refused and goes back off.
 */
public class GesturePsdManagerActivity extends AppBaseActivity {

    private TextView setLabelView;
    private TextView setStateView;
    private SwitchButton protectStartSwitch;
    private SwitchButton protectMediaSwitch;
    private SwitchButton protectExitSwitch;
    private SwitchButton globalProtectSwitch;
    private CompoundButton.OnCheckedChangeListener switchListener;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_manager;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView titleName = findViewById(R.id.tv_TitleName);
        titleName.setText(getString(R.string.gesture_manager_title));
        ImageView leftView = findViewById(R.id.iv_Left);
        leftView.setOnClickListener(v -> onBackPressed());

        setLabelView = findViewById(R.id.tv_gesture_set_label);
        setStateView = findViewById(R.id.tv_gesture_set);
        findViewById(R.id.ll_gesture_set).setOnClickListener(v -> IntentNavigator.openGesturePsdSet(mContext));

        protectStartSwitch = findViewById(R.id.sb_gesture_protect_start);
        protectMediaSwitch = findViewById(R.id.sb_gesture_protect_media);
        protectExitSwitch = findViewById(R.id.sb_gesture_protect_exit);
        globalProtectSwitch = findViewById(R.id.sb_gesture_global_protect);
        // The listener is created once and kept, so refresh() can detach the same instance and put
        // it back.
        switchListener = createCheckedListener();
    }

    /**
     * The refresh runs on every resume, so coming back from the pattern screen shows the new
     * pattern state and lets the switches turn on.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Shows the pattern state and the switches as the getters report them; the listeners are
     * detached meanwhile so showing writes nothing.
     */
    private void refresh() {
        AppSettings settings = AppSettings.getInstance();
        boolean hasPsd = settings.hasGesturePsd();
        setLabelView.setText(getString(hasPsd ? R.string.gesture_manager_change : R.string.gesture_manager_set));
        setStateView.setText(getString(hasPsd ? R.string.gesture_manager_has_set : R.string.gesture_manager_not_set));

        // A switch added to the screen must also go into this array, or showing its state would
        // fire the listener and write the setting.
        SwitchButton[] switches = {protectStartSwitch, protectMediaSwitch, protectExitSwitch, globalProtectSwitch};
        for (SwitchButton sb : switches) {
            sb.setOnCheckedChangeListener(null);
        }
        protectStartSwitch.setChecked(settings.isProtectStart(), false);
        protectMediaSwitch.setChecked(settings.isProtectMedia(), false);
        protectExitSwitch.setChecked(settings.isProtectExit(), false);
        globalProtectSwitch.setChecked(settings.isGlobalProtect(), false);
        for (SwitchButton sb : switches) {
            sb.setOnCheckedChangeListener(switchListener);
        }
    }

    /**
     * One listener serves all four switches and picks the setting by view id. Turning a switch off
     * is always stored, even without a pattern.
     */
    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return (buttonView, isChecked) -> {
            AppSettings settings = AppSettings.getInstance();
            // Only turning a switch on needs a pattern.
            if (isChecked && !settings.hasGesturePsd()) {
                // CompoundButton does not call the listener again from inside it, so nothing is stored.
                showToast(getString(R.string.gesture_manager_need_psd));
                buttonView.setChecked(false);
                return;
            }
            // A switch without a case here is shown but never stored.
            switch (buttonView.getId()) {
                case R.id.sb_gesture_protect_start:
                    settings.setProtectStart(isChecked);
                    break;
                case R.id.sb_gesture_protect_media:
                    settings.setProtectMedia(isChecked);
                    break;
                case R.id.sb_gesture_protect_exit:
                    settings.setProtectExit(isChecked);
                    break;
                case R.id.sb_gesture_global_protect:
                    settings.setGlobalProtect(isChecked);
                    break;
                default:
                    break;
            }
        };
    }
}
