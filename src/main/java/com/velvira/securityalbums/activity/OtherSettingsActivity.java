/*
 * Settings screen with two switches: one hides media and one saves pictures to the media store
 * automatically. initViews loads both switches from AppSettings before attaching one shared
 * listener. That listener writes each change back, choosing the setting by view id. Hiding media
 * also updates storage and is limited to VIP users. Opening the screen clears the new-settings
 * label, and a tip icon explains hidden files in a popup.
 */
package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.widget.switchbutton.SwitchButton;

import app.ui.dialog.MessageDialog;
import app.ui.dialog.TipPopup;
import app.navigation.UserManager;
import app.settings.AppSettings;
import app.core.common.util.ScreenUtils;
import app.core.common.util.StorageUtils;

public class OtherSettingsActivity extends AppBaseActivity {

    public SwitchButton hideMediaSwitch;

    public ImageView hiddenTipIcon;

    public SwitchButton autoSaveSwitch;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_other_settings;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
    }

    public final void initTitle() {
        LinearLayout titleBar = findViewById(R.id.rl_Title);
        TextView tvTitle = titleBar.findViewById(R.id.tv_TitleName);
        tvTitle.setText(getString(R.string.user_item_other_settings));

        ImageView ivLeft = titleBar.findViewById(R.id.iv_Left);
        ivLeft.setOnClickListener(v -> onBackPressed());

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();
        hideMediaSwitch = findViewById(R.id.sb_EnableHideMedia);
        hiddenTipIcon = findViewById(R.id.iv_file_hidden_tip);
        autoSaveSwitch = findViewById(R.id.sb_EnableAutoSaveToMediaStore);
        // Saved values are applied before the listener is attached, so loading them does not write
        // back to settings or storage.
        hideMediaSwitch.setChecked(AppSettings.getInstance().isHideMedia(), false);
        autoSaveSwitch.setChecked(AppSettings.getInstance().isPictureAutoSaveToMediaStore(), false);

        CompoundButton.OnCheckedChangeListener listener =createCheckedListener();
        hideMediaSwitch.setOnCheckedChangeListener(listener);
        autoSaveSwitch.setOnCheckedChangeListener(listener);


        // The popup drops below the tapped icon, shifted 11dp to the left.
        hiddenTipIcon.setOnClickListener(v -> {
            TipPopup popup = new TipPopup(OtherSettingsActivity.this);
            popup.setContentText(getString(R.string.file_hide_tip));
            popup.showAsDropDown(v, -ScreenUtils.dp2px(OtherSettingsActivity.this, 11.0F), 0);
        });

        // Visiting this screen once is enough to turn the new-settings label flag off.
        AppSettings.getInstance().setShowNewSettingsLabel(false);
    }

    public final CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return (buttonView, isChecked) -> {
            // Unknown ids fall to default and do nothing, so any new switch that shares this
            // listener needs its own case.
            switch (buttonView.getId()) {
                case R.id.sb_EnableAutoSaveToMediaStore:
                    AppSettings.getInstance().setPictureAutoSaveToMediaStore(isChecked);
                    break;
                case R.id.sb_EnableHideMedia: {
                    // Only VIP users may hide media; others get the switch reset
                    if (UserManager.getInstance().isVip()) {
                        AppSettings.getInstance().setHideMedia(isChecked);
                        StorageUtils.setMediaHidden(mContext, isChecked);
                    } else {
                        // For a non-VIP user turning the switch on, the dialog shows and the
                        // switch is set back off. That setChecked(false) calls this listener again
                        // with isChecked false, which the non-VIP branch ignores, so nothing is
                        // saved. A non-VIP user turning the switch off saves nothing either.
                        if (isChecked) {
                            MessageDialog.showMessage(getSupportFragmentManager(), getString(R.string.only_vip_can_use));
                            buttonView.setChecked(false);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        };
    }
}
