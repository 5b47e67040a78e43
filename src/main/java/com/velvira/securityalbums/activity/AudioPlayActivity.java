package com.velvira.securityalbums.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.easyvideoplayer.EasyAudioCallback;
import com.afollestad.easyvideoplayer.EasyAudioPlayer;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;

import app.settings.AppSettings;

/**
 * Plays one audio file in a bottom-anchored window. The path and display name come from the intent
 * extras.
 */
public class AudioPlayActivity extends AppBaseActivity {

    public static final String ARG_FILE_PATH = "arg_file_path";
    public static final String ARG_FILE_NAME = "arg_file_name";

    public EasyAudioPlayer player;

    public String filePath;
    public String fileName;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_audio_play;
    }

    @Override
    public void initVariables() {
        // Either extra may be null if the caller leaves it out. A null path would fail in
        // Uri.parse inside setupPlayer.
        filePath = getIntent().getStringExtra(ARG_FILE_PATH);
        fileName = getIntent().getStringExtra(ARG_FILE_NAME);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        player = findViewById(R.id.video_player);
        setupPlayer();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that the exit uses this fade-in and slide-out-to-bottom
        // animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        Window window = getWindow();
        // Removing the decor padding and using full width with wrap-content height makes the
        // player sit as a bottom sheet. A touch outside the window closes it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        setFinishOnTouchOutside(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is paused again on stop, as well as on pause.
        player.pause();
    }

    public final void setupPlayer() {
        player.setSource(Uri.parse(filePath));
        player.setHideControlsOnPlay(true);
        player.setRightAction(6);
        player.setBottomLabelText(fileName);
        player.setThemeColor(Color.WHITE);
        if (AppSettings.getInstanceCompat(mContext).isAudioAutoPlay()) {
            // Auto-play waits 500 ms after setup instead of starting at once.
            player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.start();
                }
            }, 500);
        }
        // When the player's right action is pressed, the screen closes the same way as a back press.
        player.setCallback(new EasyAudioCallback() {
            @Override
            public void onRightAction(EasyAudioPlayer player, Uri source) {
                onBackPressed();
            }
        });
    }
}
