// Stand-in for the EasyVideoPlayer library's audio player (not served): a small working audio player over android.media.MediaPlayer.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plays one audio source: a play/pause button, position and duration, a seek bar, a label under
 * them and an optional right action button that is reported to the callback. With "hide controls
 * on play" the controls fade out two seconds into playback and a touch brings them back.
 */
public class EasyAudioPlayer extends FrameLayout {

    public static final int RIGHT_ACTION_NONE = 0;
    public static final int RIGHT_ACTION_CLOSE = 6;

    private static final long PROGRESS_INTERVAL = 500;
    private static final long HIDE_DELAY = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout controls;
    private final ImageButton playPauseButton;
    private final TextView positionText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private final TextView rightActionButton;
    private final TextView bottomLabel;

    private MediaPlayer mediaPlayer;
    private Uri source;
    private f.a.a.b callback;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean hideControlsOnPlay;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (hideControlsOnPlay && isPlaying()) {
                controls.setVisibility(View.INVISIBLE);
            }
        }
    };

    public EasyAudioPlayer(Context context) {
        this(context, null);
    }

    public EasyAudioPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyAudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xE6222222);
        int pad = dp(12);

        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.setPadding(pad, pad, pad, 0);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        playPauseButton = new ImageButton(context);
        playPauseButton.setBackgroundColor(Color.TRANSPARENT);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription("播放");
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    f();
                } else {
                    l();
                }
            }
        });
        row.addView(playPauseButton, new LinearLayout.LayoutParams(dp(44), dp(44)));

        positionText = new TextView(context);
        positionText.setText(formatTime(0));
        row.addView(positionText);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    mediaPlayer.seekTo(progress);
                    positionText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scheduleHide();
            }
        });
        row.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        durationText = new TextView(context);
        durationText.setText(formatTime(0));
        row.addView(durationText);

        rightActionButton = new TextView(context);
        rightActionButton.setPadding(pad, 0, 0, 0);
        rightActionButton.setVisibility(View.GONE);
        rightActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.c(EasyAudioPlayer.this, source);
                }
            }
        });
        row.addView(rightActionButton);

        controls.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(controls, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The label stays when the controls hide.
        bottomLabel = new TextView(context);
        bottomLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomLabel.setSingleLine(true);
        bottomLabel.setPadding(pad, 0, pad, pad);
        bottomLabel.setVisibility(View.GONE);
        content.addView(bottomLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setThemeColor(Color.WHITE);
    }

    /** Sets the source and starts preparing it; a previous source is released. */
    public void setSource(Uri uri) {
        releasePlayer();
        source = uri;
        if (uri == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                seekBar.setMax(Math.max(0, mp.getDuration()));
                durationText.setText(formatTime(mp.getDuration()));
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    l();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressRunnable);
                showPlayState(false);
                seekBar.setProgress(seekBar.getMax());
                positionText.setText(formatTime(seekBar.getMax()));
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showError();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            showError();
        }
    }

    public void setHideControlsOnPlay(boolean hide) {
        hideControlsOnPlay = hide;
        if (!hide) {
            handler.removeCallbacks(hideRunnable);
            controls.setVisibility(View.VISIBLE);
        }
    }

    /** Shows a right action button (RIGHT_ACTION_CLOSE: "关闭") or none (RIGHT_ACTION_NONE). */
    public void setRightAction(int action) {
        if (action == RIGHT_ACTION_CLOSE) {
            rightActionButton.setText("关闭");
            rightActionButton.setVisibility(View.VISIBLE);
        } else {
            rightActionButton.setVisibility(View.GONE);
        }
    }

    public void setBottomLabelText(CharSequence text) {
        bottomLabel.setText(text);
        bottomLabel.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Colour of the texts, icons and seek bar. */
    public void setThemeColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        playPauseButton.setImageTintList(tint);
        seekBar.setProgressTintList(tint);
        seekBar.setProgressBackgroundTintList(tint);
        seekBar.setThumbTintList(tint);
        positionText.setTextColor(color);
        durationText.setTextColor(color);
        rightActionButton.setTextColor(color);
        bottomLabel.setTextColor(color);
    }

    public void setCallback(f.a.a.b callback) {
        this.callback = callback;
    }

    /** Starts playing (as soon as the source is prepared). */
    public void l() {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() && mediaPlayer.getDuration() > 0) {
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
        showPlayState(true);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        scheduleHide();
    }

    /** Pauses playing; a start still waiting for preparation is dropped. */
    public void f() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressRunnable);
        updateProgress();
        showPlayState(false);
    }

    /** Releases the player. */
    public void h() {
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && controls.getVisibility() != View.VISIBLE) {
            controls.setVisibility(View.VISIBLE);
            scheduleHide();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
        showPlayState(false);
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        if (hideControlsOnPlay) {
            handler.postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    private void showPlayState(boolean playing) {
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "暂停" : "播放");
        if (!playing) {
            handler.removeCallbacks(hideRunnable);
            controls.setVisibility(View.VISIBLE);
        }
    }

    private void showError() {
        releasePlayer();
        durationText.setText("无法播放");
    }

    private void updateProgress() {
        if (prepared && mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            positionText.setText(formatTime(position));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
