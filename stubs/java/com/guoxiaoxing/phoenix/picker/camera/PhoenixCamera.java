// Stand-in for the Phoenix camera library's camera view (not served): a fake camera that writes clip and picture files.
package com.guoxiaoxing.phoenix.picker.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import modules.camera.recorder.video.core.config.RecorderConfig;
import modules.camera.recorder.video.core.listener.RecordResultListener;
import modules.camera.recorder.video.core.listener.RecordStateListener;
import modules.camera.recorder.video.core.listener.RecordTextListener;

/**
 * The preview is a plain scene that zoom, exposure, facing and flash change. A recording appends
 * bytes at the configured bit rate (at most 512 KB/s) to the clip file once a second; no video is
 * encoded. A picture is the scene as a JPEG.
 */
public class PhoenixCamera extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private RecorderConfig config;
    private boolean voice;
    private RecordResultListener resultListener;
    private RecordStateListener stateListener;
    private RecordTextListener textListener;
    private boolean prepared;
    private boolean opened;
    private boolean front;
    private boolean flash;
    private float zoom;
    private float exposure;

    private File clip;
    private OutputStream out;
    private long start;
    private long written;
    private long size;

    private final Runnable tick = () -> {
        long before = written;
        if (!fill()) {
            end(false, null);
            return;
        }
        showText();
        if (config.duration > 0 && before < config.duration && written >= config.duration) {
            stateListener.onRecordLimitReached();
        }
        if (out != null) {
            invalidate();
            handler.postDelayed(this.tick, 1000);
        }
    };

    public PhoenixCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the settings; voice says whether the clip would carry sound. */
    public void setConfig(RecorderConfig config, boolean voice) {
        this.config = config;
        this.voice = voice;
        front = config.cameraFacing == RecorderConfig.CAMERA_FACE_FRONT;
    }

    public void setResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setTextListener(RecordTextListener listener) {
        textListener = listener;
    }

    /** Prepares the camera with the settings; false when there are none. */
    public boolean prepare() {
        return prepared = config != null;
    }

    /** Opens the camera: onCameraOpened, or onCameraError when not prepared. */
    public void openCamera() {
        if (!prepared) {
            stateListener.onCameraError();
        } else if (!opened) {
            opened = true;
            zoom = 0;
            exposure = 0;
            invalidate();
            handler.post(() -> {
                if (opened) {
                    stateListener.onCameraOpened();
                }
            });
        }
    }

    /** Closes the camera; a running recording is finished first. */
    public void closeCamera() {
        stopRecording(null);
        opened = false;
        invalidate();
    }

    /** Releases the camera. */
    public void release() {
        closeCamera();
        handler.removeCallbacksAndMessages(null);
        prepared = false;
    }

    /** True while recording. */
    public boolean isRecording() {
        return out != null;
    }

    /** Starts recording into dir/name plus the output format's extension. */
    public void startRecording(String dir, String name) {
        if (out != null) {
            return;
        }
        if (!opened) {
            stateListener.onCameraError();
            return;
        }
        clip = new File(dir, name + config.extension);
        try {
            clip.getParentFile().mkdirs();
            out = new FileOutputStream(clip);
            byte[] header = ("clip " + (front ? "front" : "back") + (voice ? " voice" : "") + "\n").getBytes();
            out.write(header);
            size = header.length;
        } catch (IOException e) {
            out = null;
            stateListener.onRecordingError();
            return;
        }
        start = SystemClock.uptimeMillis();
        written = 0;
        invalidate();
        stateListener.onRecordingStarted(clip);
        textListener.onTimeVisibilityChanged(true);
        textListener.onFileSizeVisibilityChanged(true);
        showText();
        handler.postDelayed(tick, 1000);
    }

    /** Stops recording; the clip goes to the result listener (and to the given one when it is another). */
    public void stopRecording(RecordResultListener listener) {
        if (out != null) {
            end(fill(), listener);
        }
    }

    /** Switches between the back and the front camera; it reopens with zoom and exposure reset. */
    public void switchCamera() {
        front = !front;
        zoom = 0;
        exposure = 0;
        invalidate();
        if (front) {
            stateListener.onSwitchedToFront();
        } else {
            stateListener.onSwitchedToBack();
        }
        if (opened) {
            stateListener.onCameraOpened();
        }
    }

    /** Torch on or off; the front camera has none. */
    public void setFlash(boolean flashOn) {
        flash = flashOn;
        invalidate();
    }

    /** 0 (widest) to 1. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    /** -1 (darker) to 1 (brighter). */
    public void setExposureCorrection(float exposure) {
        this.exposure = exposure;
        invalidate();
    }

    /**
     * Writes the scene as a JPEG to target; the callback (else the result listener) gets
     * onPictureTaken on the main thread. False, with onCameraError, when closed or not written.
     */
    public boolean takePicture(File target, RecordResultListener callback) {
        if (!opened) {
            stateListener.onCameraError();
            return false;
        }
        int w = getWidth() > 0 ? getWidth() : 480;
        int h = getHeight() > 0 ? getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawScene(new Canvas(bitmap), w, h);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] data = jpeg.toByteArray();
        target.getParentFile().mkdirs();
        try (OutputStream file = new FileOutputStream(target)) {
            file.write(data);
        } catch (IOException e) {
            stateListener.onCameraError();
            return false;
        }
        RecordResultListener receiver = callback != null ? callback : resultListener;
        handler.post(() -> receiver.onPictureTaken(data, target.getAbsolutePath()));
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecording(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawScene(canvas, getWidth(), getHeight());
    }

    private void drawScene(Canvas canvas, int w, int h) {
        if (!opened) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        int level = (int) (90 + 70 * exposure);
        canvas.drawColor(Color.rgb(level / 2, level / 2 + 10, level));
        float half = Math.min(w, h) / 6f * (1 + 2 * zoom);
        paint.setColor(front ? 0xFFC8A08C : 0xFF78A0C8);
        canvas.drawRect(w / 2f - half, h / 2f - half, w / 2f + half, h / 2f + half, paint);
        if (flash && !front) {
            paint.setColor(Color.YELLOW);
            canvas.drawCircle(w - 30, 30, 12, paint);
        }
        if (out != null) {
            paint.setColor(Color.RED);
            canvas.drawCircle(24, h - 24, 10, paint);
        }
    }

    /** Ends the clip: handed to the listeners when ok, else reported as an error. */
    private void end(boolean ok, RecordResultListener extra) {
        handler.removeCallbacks(tick);
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
        invalidate();
        textListener.onTimeVisibilityChanged(false);
        textListener.onFileSizeVisibilityChanged(false);
        if (!ok) {
            stateListener.onRecordingError();
            return;
        }
        stateListener.onRecordingStopped();
        resultListener.onVideoTaken(clip.getAbsolutePath());
        if (extra != null && extra != resultListener) {
            extra.onVideoTaken(clip.getAbsolutePath());
        }
    }

    private void showText() {
        textListener.onTimeChanged(DateUtils.formatElapsedTime(written / 1000));
        textListener.onFileSizeChanged(size, Formatter.formatFileSize(getContext(), size));
    }

    /** Appends the bytes for the time recorded since the last write; false on a write error. */
    private boolean fill() {
        long now = SystemClock.uptimeMillis() - start;
        long bytes = (long) Math.min(512 * 1024, config.bitRate * 125 * config.scale) * (now - written) / 1000;
        try {
            out.write(new byte[(int) bytes]);
        } catch (IOException e) {
            return false;
        }
        size += bytes;
        written = now;
        return true;
    }
}
