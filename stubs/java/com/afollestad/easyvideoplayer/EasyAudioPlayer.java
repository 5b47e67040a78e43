// Stand-in for the EasyVideoPlayer library's audio player (not served): a small working audio player over android.media.MediaPlayer.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A play/pause button, seek bar, time, a right action reported to the callback and a label. With
 * "hide controls on play" the controls go two seconds into playback and a touch brings them back.
 */
public class EasyAudioPlayer extends LinearLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout controls;
    private final ImageButton playButton;
    private SeekBar seekBar;
    private final TextView timeText;
    private final TextView actionButton;
    private final TextView label;
    private MediaPlayer player;
    private Uri source;
    private EasyAudioCallback callback;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean hideOnPlay;

    private final Runnable progress = () -> {
        showTime(player.getCurrentPosition());
        seekBar.setProgress(player.getCurrentPosition());
        if (isPlaying()) {
            handler.postDelayed(this.progress, 500);
        }
    };
    private final Runnable hide = () -> controls.setVisibility(INVISIBLE);

    public EasyAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xE6222222);
        setPadding(24, 24, 24, 24);
        controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        controls.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                if (fromUser && prepared) {
                    player.seekTo(position);
                    showTime(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                handler.removeCallbacks(hide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scheduleHide();
            }
        });
        controls.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        controls.addView(timeText);
        actionButton = new TextView(context);
        actionButton.setText("关闭");
        actionButton.setPadding(24, 0, 0, 0);
        actionButton.setVisibility(GONE);
        actionButton.setOnClickListener(v -> callback.onRightAction(this, source));
        controls.addView(actionButton);
        addView(controls);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(label);
        showState(false);
    }

    /** Sets the source and starts preparing it; a previous one is released. */
    public void setSource(Uri uri) {
        release();
        source = uri;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            seekBar.setMax(mp.getDuration());
            showTime(0);
            if (playWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            showState(false);
            seekBar.setProgress(seekBar.getMax());
            showTime(seekBar.getMax());
        });
        player.setOnErrorListener((mp, what, extra) -> {
            error();
            return true;
        });
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            error();
        }
    }

    public void setHideControlsOnPlay(boolean hide) {
        hideOnPlay = hide;
    }

    /** 6: a "关闭" button on the right; anything else: none. */
    public void setRightAction(int action) {
        actionButton.setVisibility(action == 6 ? VISIBLE : GONE);
    }

    public void setBottomLabelText(CharSequence text) {
        label.setText(text);
    }

    /** Colour of the texts, icon and seek bar. */
    public void setThemeColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        playButton.setImageTintList(tint);
        seekBar.setProgressTintList(tint);
        seekBar.setThumbTintList(tint);
        timeText.setTextColor(color);
        actionButton.setTextColor(color);
        label.setTextColor(color);
    }

    public void setCallback(EasyAudioCallback callback) {
        this.callback = callback;
    }

    /** Plays (as soon as the source is prepared). */
    public void start() {
        playWhenPrepared = !prepared;
        if (prepared) {
            if (player.getCurrentPosition() >= player.getDuration()) {
                player.seekTo(0);
            }
            player.start();
            showState(true);
            handler.post(progress);
            scheduleHide();
        }
    }

    /** Pauses; a play waiting for preparation is dropped. */
    public void pause() {
        playWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
        }
        showState(false);
    }

    /** Releases the player. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
        showState(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (controls.getVisibility() == VISIBLE) {
            return false;
        }
        controls.setVisibility(VISIBLE);
        scheduleHide();
        return true;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    private void scheduleHide() {
        handler.removeCallbacks(hide);
        if (hideOnPlay && isPlaying()) {
            handler.postDelayed(hide, 2000);
        }
    }

    private void showState(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(progress);
        if (playing) {
            return;
        }
        handler.removeCallbacks(hide);
        controls.setVisibility(VISIBLE);
    }

    private void error() {
        release();
        timeText.setText("无法播放");
    }

    private void showTime(int position) {
        timeText.setText(DateUtils.formatElapsedTime(position / 1000) + " / " + DateUtils.formatElapsedTime(seekBar.getMax() / 1000));
    }
}
