// Stand-in for the librestreaming camera view (not served): a small working fake camera that writes the clip file and draws its filters.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import stream.engine.core.camera.listener.RecordResultListener;
import stream.engine.core.filter.hard.VideoFilter;
import stream.engine.core.options.RecordConfig;

/**
 * There is no device camera here. The view draws a plain preview scene with the video filters on
 * top (the screen's time watermark), and a recording writes the clip file it is asked for while it
 * runs: bytes at the configured video bit rate are appended once a second on the main thread, so
 * the file grows. No real video is encoded. Every finished clip is handed to the result listener;
 * e() also returns its path.
 */
public class StreamLiveCameraView extends FrameLayout {

    private static final long TICK_MILLIS = 1000;
    /** Upper bound of the filler written per second, so a long run stays small on disk. */
    private static final int MAX_BYTES_PER_SECOND = 512 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RecordConfig config;
    private RecordResultListener resultListener;
    private VideoFilter videoFilter;
    private boolean started;
    private boolean front;
    private boolean flashLight;
    private float zoomPercent;

    private boolean recording;
    private File clipFile;
    private OutputStream clipOut;
    private long clipStartUptime;
    private long clipWrittenMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (!appendUpTo(SystemClock.uptimeMillis() - clipStartUptime)) {
                finishClip();
                return;
            }
            invalidate();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public StreamLiveCameraView(Context context) {
        this(context, null);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Takes the settings and starts the preview. */
    public void a(Context context, RecordConfig config) {
        this.config = config;
        started = config != null;
        invalidate();
    }

    public void setResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    /** The filter drawn over every frame (a FilterChain for several). */
    public void setHardVideoFilter(VideoFilter filter) {
        this.videoFilter = filter;
        invalidate();
    }

    /** Zoom from 0 (widest) to 1 (closest). */
    public void setZoomByPercent(float percent) {
        zoomPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    /** Switches between the back and the front camera; zoom and torch go back to off. */
    public void f() {
        front = !front;
        zoomPercent = 0;
        flashLight = false;
        invalidate();
    }

    public void setFlashLight(boolean on) {
        flashLight = on && !front;
        invalidate();
    }

    /** True while a clip is being recorded. */
    public boolean d() {
        return recording;
    }

    /** Starts recording into path; false when there is no preview, a recording runs or the file can't be made. */
    public boolean a(String path) {
        if (!started || recording || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        try {
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            clipOut = new FileOutputStream(file);
            byte[] header = ("stand-in clip " + config.videoWidth + "x" + config.videoHeight + "\n").getBytes("UTF-8");
            clipOut.write(header);
        } catch (IOException e) {
            closeQuietly();
            return false;
        }
        clipFile = file;
        recording = true;
        clipStartUptime = SystemClock.uptimeMillis();
        clipWrittenMillis = 0;
        handler.postDelayed(tick, TICK_MILLIS);
        invalidate();
        return true;
    }

    /** Stops the recording and returns the finished clip's path (null when nothing was recorded). */
    public String e() {
        if (!recording) {
            return null;
        }
        appendUpTo(SystemClock.uptimeMillis() - clipStartUptime);
        return finishClip();
    }

    /** Releases the camera; a running recording is finished first. */
    public void b() {
        if (recording) {
            e();
        }
        handler.removeCallbacksAndMessages(null);
        started = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recording) {
            e();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!started) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        canvas.drawColor(front ? Color.rgb(70, 60, 60) : Color.rgb(50, 60, 80));
        float factor = 1f + 2f * zoomPercent;
        float half = Math.min(width, height) / 6f * factor;
        paint.setColor(flashLight ? Color.rgb(230, 220, 160) : Color.rgb(120, 150, 190));
        canvas.drawRect(width / 2f - half, height / 2f - half, width / 2f + half, height / 2f + half, paint);
        if (videoFilter != null && config != null && config.videoWidth > 0 && config.videoHeight > 0) {
            int save = canvas.save();
            canvas.scale(width / (float) config.videoWidth, height / (float) config.videoHeight);
            videoFilter.onDraw(canvas, config.videoWidth, config.videoHeight);
            canvas.restoreToCount(save);
        }
        if (recording) {
            paint.setColor(Color.RED);
            canvas.drawCircle(24f, height - 24f, 10f, paint);
        }
    }

    private String finishClip() {
        handler.removeCallbacks(tick);
        closeQuietly();
        recording = false;
        invalidate();
        String path = clipFile.getAbsolutePath();
        if (resultListener != null) {
            resultListener.onRecordResult(path);
        }
        return path;
    }

    /** Appends the filler bytes for the recorded time up to elapsed; false on a write error. */
    private boolean appendUpTo(long elapsed) {
        if (clipOut == null) {
            return false;
        }
        if (elapsed <= clipWrittenMillis) {
            return true;
        }
        long perSecond = Math.max(1, Math.min(MAX_BYTES_PER_SECOND, config.videoBitrate / 8L));
        long bytes = perSecond * (elapsed - clipWrittenMillis) / 1000;
        byte[] chunk = new byte[8192];
        Arrays.fill(chunk, (byte) 0x57);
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
        clipWrittenMillis = elapsed;
        return true;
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
}
