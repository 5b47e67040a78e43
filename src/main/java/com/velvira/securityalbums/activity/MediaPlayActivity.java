/*
 * Full-screen player for one video whose path and name come from the ARG_FILE_PATH and
 * ARG_FILE_NAME extras. initVariables reads them before initViews sets up the player, which plays
 * at once only when the auto-play setting is on. The player is paused on pause and on stop and
 * released on destroy. A back press goes to the player first and closes the screen only if the
 * player does not handle it.
 */
package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;

import app.settings.AppSettings;
import org.song.videoplayer.DemoQSVideoView;

public class MediaPlayActivity extends AppBaseActivity {
    public static final String ARG_FILE_PATH = "arg_file_path";
    public static final String ARG_FILE_NAME = "arg_file_name";
    private String filePath;
    private String fileName;
    private DemoQSVideoView videoPlayer;

    @Override
    public void initVariables() {
        filePath = getIntent().getStringExtra(ARG_FILE_PATH);
        fileName = getIntent().getStringExtra(ARG_FILE_NAME);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        videoPlayer = findViewById(R.id.video_player);
        setupPlayer();
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_media_play;
    }

    private void setupPlayer() {
        // The window gesture flag is set before setUp, and the cover image is loaded from the same
        // file path as the video.
        videoPlayer.isWindowGesture = true;
        videoPlayer.setUp(filePath, fileName);
        videoPlayer.isShowWifiDialog = false;
        app.core.common.util.ImageLoader.load(mContext, filePath, videoPlayer.getCoverImageView(), 0);
        if (AppSettings.getInstanceCompat(mContext).isVideoAutoPlay())
            videoPlayer.play();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (videoPlayer.onBackPressed())
            return;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is torn down; it is not used again.
        videoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.pause();
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        // Added to the base setup: hides the status bar and the navigation keys for playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideVirtualKey();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }
}
