// Stand-in for the QSVideoPlayer library's video view (not served): a small working video player over android.media.MediaPlayer.
package org.song.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A cover image until playback starts, a title, a play/pause button and a bottom bar with a seek bar
 * and the time. A tap shows or hides the bars; with isWindowGesture a horizontal drag seeks.
 */
public class DemoQSVideoView extends FrameLayout {

    public boolean isWindowGesture;
    /** Ask before playing over mobile data: the screen turns it off, and the stand-in never asks. */
    public boolean isShowWifiDialog = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surface;
    private final ImageView cover;
    private final ImageView playButton;
    private final TextView title;
    private final TextView message;
    private final TextView time;
    private SeekBar seekBar;
    private final LinearLayout bottomBar;
    private String url;
    private SurfaceHolder display;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean seeking;
    private float downX;
    private int downPosition;

    private final Runnable progress = () -> {
        if (!seeking) {
            seekBar.setProgress(player.getCurrentPosition());
            showTime(player.getCurrentPosition());
        }
        if (isPlaying()) {
            handler.postDelayed(this.progress, 500);
        }
    };
    private final Runnable hide = () -> setBarsVisible(false);

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                display(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                display(null);
            }
        });
        addView(surface, new LayoutParams(-1, -1, Gravity.CENTER));
        cover = new ImageView(context);
        addView(cover);
        title = text(context);
        title.setBackgroundColor(0x66000000);
        addView(title, new LayoutParams(-1, -2, Gravity.TOP));
        playButton = new ImageView(context);
        playButton.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        addView(playButton, new LayoutParams(160, 160, Gravity.CENTER));
        message = text(context);
        LayoutParams messageParams = new LayoutParams(-2, -2, Gravity.CENTER);
        messageParams.topMargin = 240;
        addView(message, messageParams);
        bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x66000000);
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
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, -2, 1));
        time = text(context);
        bottomBar.addView(time);
        addView(bottomBar, new LayoutParams(-1, -2, Gravity.BOTTOM));
        release();
    }

    /** Sets the video (a path or URL) and its title; a previous one is released. */
    public void setUp(String url, String title) {
        release();
        this.url = url;
        this.title.setText(title);
        message.setText("");
    }

    public ImageView getCoverImageView() {
        return cover;
    }

    /** Plays, preparing the video first when needed. */
    public void play() {
        if (player == null) {
            prepare();
        }
        if (!prepared) {
            playWhenPrepared = true;
            message.setText("加载中...");
            return;
        }
        if (player.getCurrentPosition() >= player.getDuration()) {
            player.seekTo(0);
        }
        player.start();
        cover.setVisibility(GONE);
        message.setText("");
        showState(true);
        handler.post(progress);
        scheduleHide();
    }

    public void pause() {
        playWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
        }
        showState(false);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
        seekBar.setProgress(0);
        showTime(0);
        cover.setVisibility(VISIBLE);
        showState(false);
    }

    /** The view has no full-screen mode to leave, so it leaves the back key to the screen. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        int target = Math.max(0, Math.min(seekBar.getMax(), downPosition + (int) (Math.min(seekBar.getMax(), 120_000) * dx / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = seekBar.getProgress();
                seeking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag across the whole width moves up to two minutes.
                if (isWindowGesture && prepared && (seeking || Math.abs(dx) > 24)) {
                    seeking = true;
                    handler.removeCallbacks(hide);
                    setBarsVisible(true);
                    seekBar.setProgress(target);
                    showTime(target);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    player.seekTo(target);
                    seeking = false;
                } else {
                    setBarsVisible(bottomBar.getVisibility() != VISIBLE);
                }
                scheduleHide();
                break;
        }
        return true;
    }

    private void prepare() {
        player = new MediaPlayer();
        player.setDisplay(display);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            seekBar.setMax(mp.getDuration());
            showTime(0);
            message.setText("");
            if (playWhenPrepared) {
                play();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            // Fits the video into the view, keeping its shape.
            float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
            surface.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
        });
        player.setOnCompletionListener(mp -> {
            seekBar.setProgress(seekBar.getMax());
            showTime(seekBar.getMax());
            showState(false);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            error();
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            error();
        }
    }

    private void display(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    private void error() {
        release();
        message.setText("视频无法播放");
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    private void scheduleHide() {
        handler.removeCallbacks(hide);
        if (isPlaying()) {
            handler.postDelayed(hide, 3000);
        }
    }

    private void setBarsVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        title.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        playButton.setVisibility(visibility);
    }

    private void showState(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(progress);
        if (!playing) {
            handler.removeCallbacks(hide);
            setBarsVisible(true);
        }
    }

    private void showTime(int position) {
        time.setText(DateUtils.formatElapsedTime(position / 1000) + " / " + DateUtils.formatElapsedTime(seekBar.getMax() / 1000));
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
