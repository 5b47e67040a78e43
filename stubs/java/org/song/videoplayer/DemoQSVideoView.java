// Stand-in for the QSVideoPlayer library's video view (not served): a small working video player over android.media.MediaPlayer.
package org.song.videoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plays one video: a cover image until playback starts, a title bar, a centre play/pause button
 * and a bottom bar with position, seek bar and duration. A tap shows or hides the bars; with
 * isWindowGesture a horizontal drag anywhere on the video seeks. With isShowWifiDialog a network
 * source asks first when the phone is not on Wi-Fi. The view has no full-screen window of its own,
 * so it never consumes the back key.
 */
public class DemoQSVideoView extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 500;
    private static final long HIDE_DELAY = 3000;

    /** A horizontal drag over the video seeks. */
    public boolean isWindowGesture;
    /** Ask before playing a network source when the phone is not on Wi-Fi. */
    public boolean isShowWifiDialog = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final ImageView coverImageView;
    private final ImageView playPauseButton;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final TextView titleText;
    private final TextView positionText;
    private final TextView durationText;
    private final TextView messageText;
    private final SeekBar seekBar;
    private final int touchSlop;

    private String url;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean mobileDataAllowed;
    private int videoWidth;
    private int videoHeight;

    private float downX;
    private int downPosition;
    private boolean seeking;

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
            if (isPlaying()) {
                setBarsVisible(false);
            }
        }
    };

    public DemoQSVideoView(Context context) {
        this(context, null);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = dp(12);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setBackgroundColor(0x66000000);
        topBar.setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        topBar.addView(titleText);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playPauseButton = new ImageView(context);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription("播放");
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        addView(playPauseButton, new LayoutParams(dp(64), dp(64), Gravity.CENTER));

        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setVisibility(View.GONE);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        messageParams.topMargin = dp(80);
        addView(messageText, messageParams);

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        bottomBar.setPadding(pad, pad, pad, pad);
        positionText = new TextView(context);
        positionText.setTextColor(Color.WHITE);
        positionText.setText(formatTime(0));
        bottomBar.addView(positionText);
        seekBar = new SeekBar(context);
        seekBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        seekBar.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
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
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setText(formatTime(0));
        bottomBar.addView(durationText);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Sets the video (a file path or URL) and its title; a previous video is released. */
    public void setUp(String url, String title) {
        release();
        this.url = url;
        titleText.setText(title);
        messageText.setVisibility(View.GONE);
        coverImageView.setVisibility(View.VISIBLE);
    }

    public ImageView getCoverImageView() {
        return coverImageView;
    }

    /** Starts playing, preparing the video first when needed. */
    public void play() {
        if (url == null) {
            return;
        }
        if (mediaPlayer == null) {
            if (isShowWifiDialog && !mobileDataAllowed && isNetworkSource() && !isOnWifi()) {
                askMobileData();
                return;
            }
            preparePlayer();
            if (mediaPlayer == null) {
                return;
            }
        }
        if (!prepared) {
            startWhenPrepared = true;
            messageText.setText("加载中...");
            messageText.setVisibility(View.VISIBLE);
            return;
        }
        if (mediaPlayer.getDuration() > 0 && mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
        coverImageView.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        showPlayState(true);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        scheduleHide();
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressRunnable);
        updateProgress();
        showPlayState(false);
    }

    public void release() {
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekBar.setProgress(0);
        positionText.setText(formatTime(0));
        coverImageView.setVisibility(View.VISIBLE);
        showPlayState(false);
    }

    /** The view has no window mode of its own to leave, so the back key is left to the screen. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = prepared ? mediaPlayer.getCurrentPosition() : 0;
                seeking = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isWindowGesture && prepared && getWidth() > 0) {
                    float dx = event.getX() - downX;
                    if (!seeking && Math.abs(dx) > touchSlop) {
                        seeking = true;
                        handler.removeCallbacks(hideRunnable);
                        setBarsVisible(true);
                    }
                    if (seeking) {
                        seekBar.setProgress(gesturePosition(dx));
                        positionText.setText(formatTime(gesturePosition(dx)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    mediaPlayer.seekTo(gesturePosition(event.getX() - downX));
                    seeking = false;
                    scheduleHide();
                } else {
                    setBarsVisible(bottomBar.getVisibility() != View.VISIBLE);
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        scheduleHide();
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                seeking = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitSurface();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    private void preparePlayer() {
        mediaPlayer = new MediaPlayer();
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                seekBar.setMax(Math.max(0, mp.getDuration()));
                durationText.setText(formatTime(mp.getDuration()));
                messageText.setVisibility(View.GONE);
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    play();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                fitSurface();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressRunnable);
                seekBar.setProgress(seekBar.getMax());
                positionText.setText(formatTime(seekBar.getMax()));
                showPlayState(false);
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
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            showError();
        }
    }

    private void showError() {
        release();
        messageText.setText("视频无法播放");
        messageText.setVisibility(View.VISIBLE);
    }

    private void askMobileData() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前不是WiFi网络，继续播放将使用流量")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mobileDataAllowed = true;
                        play();
                    }
                })
                .show();
    }

    private boolean isNetworkSource() {
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtmp://");
    }

    private boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private int gesturePosition(float dx) {
        int duration = seekBar.getMax();
        // A drag across the whole width moves by up to two minutes, at most the whole video.
        int span = Math.min(duration, 120 * 1000);
        int position = downPosition + (int) (span * dx / getWidth());
        return Math.max(0, Math.min(duration, position));
    }

    private void fitSurface() {
        int width = getWidth();
        int height = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        int targetWidth = width;
        int targetHeight = (int) ((long) width * videoHeight / videoWidth);
        if (targetHeight > height) {
            targetHeight = height;
            targetWidth = (int) ((long) height * videoWidth / videoHeight);
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        if (params.width != targetWidth || params.height != targetHeight) {
            params.width = targetWidth;
            params.height = targetHeight;
            surfaceView.setLayoutParams(params);
        }
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    private void setBarsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        playPauseButton.setVisibility(visibility);
    }

    private void showPlayState(boolean playing) {
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "暂停" : "播放");
        if (!playing) {
            handler.removeCallbacks(hideRunnable);
            setBarsVisible(true);
        }
    }

    private void updateProgress() {
        if (prepared && mediaPlayer != null && !seeking) {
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
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
