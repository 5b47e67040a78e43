// Stand-in for the Phoenix camera library's camera view (not served): a small working fake camera that writes clip and picture files.
package com.guoxiaoxing.phoenix.picker.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

import modules.camera.recorder.video.core.config.RecorderConfig;
import modules.camera.recorder.video.core.listener.RecordResultListener;
import modules.camera.recorder.video.core.listener.RecordStateListener;
import modules.camera.recorder.video.core.listener.RecordTextListener;

/**
 * There is no device camera here. The view draws a plain preview scene (zoom, exposure, facing and
 * flash change it), and a recording writes the clip file it is asked for while it runs: bytes at the
 * configured bit rate are appended once a second on the main thread, so the file's size and the
 * time grow. No real video is encoded. A picture is the preview scene as a JPEG.
 */
public class PhoenixCamera extends FrameLayout {

    private static final long TICK_MILLIS = 1000;
    /** Upper bound of the filler written per second, so a long run stays small on disk. */
    private static final int MAX_BYTES_PER_SECOND = 512 * 1024;
    private static final int DEFAULT_PICTURE_WIDTH = 480;
    private static final int DEFAULT_PICTURE_HEIGHT = 640;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RecorderConfig config;
    private boolean recordVoice;
    private RecordResultListener resultListener;
    private RecordStateListener stateListener;
    private RecordTextListener textListener;

    private boolean prepared;
    private boolean opened;
    private boolean front;
    private boolean flashOn;
    private float zoom;
    private float exposure;

    private boolean recording;
    private File clipFile;
    private OutputStream clipOut;
    private long clipStartUptime;
    private long clipWrittenMillis;
    private long clipBytes;
    private boolean limitReported;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onRecordTick();
        }
    };

    public PhoenixCamera(Context context) {
        this(context, null);
    }

    public PhoenixCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoenixCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Takes the recording settings; recordVoice says whether the clip would carry sound. */
    public void a(RecorderConfig config, boolean recordVoice) {
        this.config = config;
        this.recordVoice = recordVoice;
        this.front = config != null && config.getCameraFacing() == RecorderConfig.CAMERA_FACE_FRONT;
        invalidate();
    }

    public void setResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setTextListener(RecordTextListener listener) {
        this.textListener = listener;
    }

    /** Prepares the camera with the settings given to a(config, voice); false when there are none. */
    public boolean f() {
        prepared = config != null;
        return prepared;
    }

    /** Opens the camera (preview starts); reports onCameraOpened, or onCameraError when not prepared. */
    public void i() {
        if (!prepared) {
            if (stateListener != null) {
                stateListener.onCameraError();
            }
            return;
        }
        if (opened) {
            return;
        }
        opened = true;
        zoom = 0;
        exposure = 0;
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (opened && stateListener != null) {
                    stateListener.onCameraOpened();
                }
            }
        });
    }

    /** Closes the camera; a running recording is finished first. */
    public void j() {
        if (recording) {
            b(null);
        }
        opened = false;
        invalidate();
    }

    /** Releases the camera: closes it and drops the listeners. */
    public void g() {
        j();
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        resultListener = null;
        stateListener = null;
        textListener = null;
    }

    /** True while a clip is being recorded. */
    public boolean b() {
        return recording;
    }

    /** Starts recording into dir/name plus the extension of the configured output format. */
    public void a(String dir, String name) {
        if (recording) {
            return;
        }
        if (!opened) {
            if (stateListener != null) {
                stateListener.onCameraError();
            }
            return;
        }
        File folder = new File(dir);
        String extension = config.getFileExtension();
        File file = new File(folder, name.endsWith(extension) ? name : name + extension);
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            clipOut = new FileOutputStream(file);
            byte[] header = ("stand-in clip " + (front ? "front" : "back")
                    + (recordVoice ? " voice" : "") + "\n").getBytes("UTF-8");
            clipOut.write(header);
            clipBytes = header.length;
        } catch (IOException e) {
            closeQuietly();
            if (stateListener != null) {
                stateListener.onRecordingError();
            }
            return;
        }
        clipFile = file;
        recording = true;
        limitReported = false;
        clipStartUptime = SystemClock.uptimeMillis();
        clipWrittenMillis = 0;
        invalidate();
        if (stateListener != null) {
            stateListener.onRecordingStarted(file);
        }
        if (textListener != null) {
            textListener.onTimeVisibilityChanged(true);
            textListener.onFileSizeVisibilityChanged(true);
            textListener.onTimeChanged(formatTime(0));
            textListener.onFileSizeChanged(clipBytes, formatSize(clipBytes));
        }
        handler.postDelayed(tick, TICK_MILLIS);
    }

    /**
     * Stops the recording: the clip is finished and handed to the result listener (and to the
     * given one, when it is another).
     */
    public void b(RecordResultListener listener) {
        if (!recording) {
            return;
        }
        handler.removeCallbacks(tick);
        boolean failed = !appendUpTo(SystemClock.uptimeMillis() - clipStartUptime);
        closeQuietly();
        recording = false;
        String path = clipFile.getAbsolutePath();
        invalidate();
        if (textListener != null) {
            textListener.onTimeVisibilityChanged(false);
            textListener.onFileSizeVisibilityChanged(false);
        }
        if (failed) {
            if (stateListener != null) {
                stateListener.onRecordingError();
            }
            return;
        }
        if (stateListener != null) {
            stateListener.onRecordingStopped();
        }
        if (resultListener != null) {
            resultListener.onVideoTaken(path);
        }
        if (listener != null && listener != resultListener) {
            listener.onVideoTaken(path);
        }
    }

    /** Switches between the back and the front camera; the camera reopens with zoom and exposure reset. */
    public void l() {
        front = !front;
        zoom = 0;
        exposure = 0;
        invalidate();
        if (stateListener != null) {
            if (front) {
                stateListener.onSwitchedToFront();
            } else {
                stateListener.onSwitchedToBack();
            }
            if (opened) {
                stateListener.onCameraOpened();
            }
        }
    }

    /** Turns the flash (torch) on or off; the front camera has none to light. */
    public void a(boolean flashOn) {
        this.flashOn = flashOn;
        invalidate();
    }

    /** Zoom from 0 (widest) to 1 (closest). */
    public void setZoom(float zoom) {
        this.zoom = Math.max(0f, Math.min(1f, zoom));
        invalidate();
    }

    /** Exposure correction from -1 (darker) to 1 (brighter). */
    public void setExposureCorrection(float exposure) {
        this.exposure = Math.max(-1f, Math.min(1f, exposure));
        invalidate();
    }

    /**
     * Takes a picture of the current preview scene and writes it as a JPEG to target. The callback
     * (or the result listener when the callback is null) gets onPictureTaken(jpegBytes, path) on the
     * main thread. Returns false, and reports onCameraError, when the camera is not open or the file
     * can't be written.
     */
    public boolean takePicture(File target, RecordResultListener callback) {
        if (!opened || target == null) {
            if (stateListener != null) {
                stateListener.onCameraError();
            }
            return false;
        }
        int width = getWidth() > 0 ? getWidth() : DEFAULT_PICTURE_WIDTH;
        int height = getHeight() > 0 ? getHeight() : DEFAULT_PICTURE_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawScene(new Canvas(bitmap), width, height);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bitmap.recycle();
        final byte[] data = jpeg.toByteArray();
        File parent = target.getParentFile();
        try {
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            FileOutputStream out = new FileOutputStream(target);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            if (stateListener != null) {
                stateListener.onCameraError();
            }
            return false;
        }
        final RecordResultListener receiver = callback != null ? callback : resultListener;
        final String path = target.getAbsolutePath();
        if (receiver != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onPictureTaken(data, path);
                }
            });
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        if (recording) {
            b(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScene(canvas, getWidth(), getHeight());
    }

    private void onRecordTick() {
        if (!recording) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - clipStartUptime;
        if (!appendUpTo(elapsed)) {
            handler.removeCallbacks(tick);
            closeQuietly();
            recording = false;
            invalidate();
            if (stateListener != null) {
                stateListener.onRecordingError();
            }
            return;
        }
        if (textListener != null) {
            textListener.onTimeChanged(formatTime(elapsed));
            textListener.onFileSizeChanged(clipBytes, formatSize(clipBytes));
        }
        invalidate();
        int duration = config.getDuration();
        if (duration > 0 && elapsed >= duration && !limitReported) {
            limitReported = true;
            if (stateListener != null) {
                stateListener.onRecordLimitReached();
            }
        }
        if (recording) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    /** Appends the filler bytes for the recorded time up to elapsed; false on a write error. */
    private boolean appendUpTo(long elapsed) {
        if (clipOut == null || elapsed <= clipWrittenMillis) {
            return clipOut != null;
        }
        long bytes = bytesPerSecond() * (elapsed - clipWrittenMillis) / 1000;
        byte[] chunk = new byte[8192];
        Arrays.fill(chunk, (byte) (front ? 0x46 : 0x42));
        try {
            long left = bytes;
            while (left > 0) {
                int n = (int) Math.min(left, chunk.length);
                clipOut.write(chunk, 0, n);
                left -= n;
            }
            clipOut.flush();
        } catch (IOException e) {
            return false;
        }
        clipBytes += bytes;
        clipWrittenMillis = elapsed;
        return true;
    }

    private long bytesPerSecond() {
        float scale = config.getScale() > 0 ? config.getScale() : 1f;
        long perSecond = (long) (config.getBitRate() * 1000L * scale / 8);
        return Math.max(1, Math.min(MAX_BYTES_PER_SECOND, perSecond));
    }

    private void closeQuietly() {
        if (clipOut != null) {
            try {
                clipOut.close();
            } catch (IOException ignored) {
            }
            clipOut = null;
        }
    }

    private void drawScene(Canvas canvas, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!opened) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        int level = (int) (90 + 70 * exposure);
        canvas.drawColor(Color.rgb(level / 2, level / 2 + 10, level));
        // A simple scene: a floor band and a box in the middle, larger when zoomed in.
        float factor = 1f + 2f * zoom;
        float cx = width / 2f;
        float cy = height / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(Math.min(255, level + 40), Math.min(255, level + 30), level / 2));
        canvas.drawRect(0, cy + height / 4f * factor, width, height, paint);
        float half = Math.min(width, height) / 6f * factor;
        paint.setColor(front ? Color.rgb(200, 160, 140) : Color.rgb(120, 160, 200));
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12f, width / 24f));
        canvas.drawText(front ? "前置" : "后置", 16, 16 + paint.getTextSize(), paint);
        if (flashOn && !front) {
            paint.setColor(Color.YELLOW);
            canvas.drawCircle(width - 30f, 30f, 12f, paint);
        }
        if (recording) {
            paint.setColor(Color.RED);
            canvas.drawCircle(24f, height - 24f, 10f, paint);
        }
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
