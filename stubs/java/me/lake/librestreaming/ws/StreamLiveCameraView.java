// Stand-in for the librestreaming camera view (not served): a fake camera that draws its filters and writes the clip file while recording.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import stream.engine.core.camera.listener.RecordResultListener;
import stream.engine.core.filter.hard.VideoFilter;
import stream.engine.core.options.RecordConfig;

/**
 * The preview is a plain scene with the video filters on top. A recording appends bytes at the
 * configured bit rate (at most 512 KB/s) to the clip file once a second; no video is encoded.
 * stopRecording() returns the clip's path; only clips the view ends itself go to the result listener.
 */
public class StreamLiveCameraView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private RecordConfig config;
    private RecordResultListener resultListener;
    private VideoFilter filter;
    private boolean front;
    private boolean flash;
    private float zoom;
    private String clip;
    private OutputStream out;
    private long start;
    private long written;

    private final Runnable tick = () -> {
        if (fill()) {
            invalidate();
            handler.postDelayed(this.tick, 1000);
        } else {
            finish(true);
        }
    };

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the settings and starts the preview. */
    public void startPreview(Context context, RecordConfig config) {
        this.config = config;
        invalidate();
    }

    public void setResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setHardVideoFilter(VideoFilter filter) {
        this.filter = filter;
        invalidate();
    }

    public void setZoomByPercent(float percent) {
        zoom = percent;
        invalidate();
    }

    /** Switches between the back and the front camera; zoom and torch go off. */
    public void switchCamera() {
        front = !front;
        zoom = 0;
        flash = false;
        invalidate();
    }

    public void setFlashLight(boolean on) {
        flash = on && !front;
        invalidate();
    }

    /** True while recording. */
    public boolean isRecording() {
        return out != null;
    }

    /** Starts recording into path; false without a preview, while recording or when the file can't be made. */
    public boolean startRecording(String path) {
        if (config == null || out != null) {
            return false;
        }
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            out.write(("clip " + config.videoWidth + "x" + config.videoHeight + "\n").getBytes());
        } catch (IOException e) {
            out = null;
            return false;
        }
        clip = path;
        start = SystemClock.uptimeMillis();
        written = 0;
        handler.postDelayed(tick, 1000);
        invalidate();
        return true;
    }

    /** Stops recording and returns the clip's path (null when not recording). */
    public String stopRecording() {
        return out == null ? null : finish(false);
    }

    /** Releases the camera; a running recording is ended first. */
    public void release() {
        if (out != null) {
            finish(true);
        }
        config = null;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (out != null) {
            finish(true);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (config == null) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        canvas.drawColor(front ? 0xFF463C3C : 0xFF323C50);
        float half = Math.min(w, h) / 6f * (1 + 2 * zoom);
        paint.setColor(flash ? 0xFFE6DCA0 : 0xFF7896BE);
        canvas.drawRect(w / 2f - half, h / 2f - half, w / 2f + half, h / 2f + half, paint);
        if (filter != null) {
            canvas.save();
            canvas.scale(w / (float) config.videoWidth, h / (float) config.videoHeight);
            filter.onDraw(canvas, config.videoWidth, config.videoHeight);
            canvas.restore();
        }
        if (out != null) {
            paint.setColor(Color.RED);
            canvas.drawCircle(24, h - 24, 10, paint);
        }
    }

    private String finish(boolean report) {
        handler.removeCallbacks(tick);
        fill();
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
        invalidate();
        if (report && resultListener != null) {
            resultListener.onRecordResult(clip);
        }
        return clip;
    }

    /** Appends the bytes for the time recorded since the last write; false on a write error. */
    private boolean fill() {
        long now = SystemClock.uptimeMillis() - start;
        try {
            out.write(new byte[(int) (Math.min(512 * 1024, config.videoBitrate / 8) * (now - written) / 1000)]);
            written = now;
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
