// Stand-in for the librestreaming camera library (not served): draws a watermark bitmap into each frame.
package stream.engine.core.options.filter.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import stream.engine.core.filter.hard.VideoFilter;

/**
 * Holds the watermark bitmap and where it goes in the video frame (video pixels). The screen may
 * swap the bitmap at any time; the next frame shows the new one.
 */
public class WatermarkFilter extends VideoFilter {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap watermark;
    private Rect rect;

    public WatermarkFilter(Bitmap watermark, Rect rect) {
        this.watermark = watermark;
        this.rect = rect == null ? null : new Rect(rect);
    }

    /** Replaces the watermark bitmap; a null rect keeps the current place. */
    public synchronized void updateWatermark(Bitmap watermark, Rect rect) {
        this.watermark = watermark;
        if (rect != null) {
            this.rect = new Rect(rect);
        }
    }

    public synchronized Bitmap getWatermark() {
        return watermark;
    }

    public synchronized Rect getRect() {
        return rect == null ? null : new Rect(rect);
    }

    @Override
    public synchronized void onDraw(Canvas canvas, int videoWidth, int videoHeight) {
        if (watermark == null || watermark.isRecycled()) {
            return;
        }
        Rect target = rect != null ? rect : new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        canvas.drawBitmap(watermark, null, target, paint);
    }
}
