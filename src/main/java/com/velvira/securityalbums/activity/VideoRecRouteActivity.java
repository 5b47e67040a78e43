/*
 * Picks the video recorder for the current setting and closes itself. openVideoRecorder2 is used
 * when the capture time watermark is enabled, and openVideoRecorder otherwise, both with false.
 */
package com.velvira.securityalbums.activity;

import android.os.Bundle;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;

import app.navigation.IntentNavigator;
import app.settings.AppSettings;

public class VideoRecRouteActivity extends AppBaseActivity {

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        if (AppSettings.getInstanceCompat(mContext).isCaptureTimeWatermarkEnabled()) {
            IntentNavigator.openVideoRecorder2(mContext, false);
        } else {
            IntentNavigator.openVideoRecorder(mContext, false);
        }

        // Closing right away keeps this routing screen off the back stack.
        finish();
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_video_rec_route;
    }
}
