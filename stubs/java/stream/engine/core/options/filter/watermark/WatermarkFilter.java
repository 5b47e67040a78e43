// Stand-in for the librestreaming camera library (not served): draws a watermark bitmap into each frame.
package stream.engine.core.options.filter.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import stream.engine.core.filter.hard.VideoFilter;

public class WatermarkFilter extends VideoFilter {

    private Bitmap watermark;
    private Rect rect;

    public WatermarkFilter(Bitmap watermark, Rect rect) {
        this.watermark = watermark;
        this.rect = rect;
    }

    /** Replaces the bitmap; a null rect keeps the place. */
    public synchronized void updateWatermark(Bitmap watermark, Rect rect) {
        this.watermark = watermark;
        if (rect != null) {
            this.rect = rect;
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas, int videoWidth, int videoHeight) {
        canvas.drawBitmap(watermark, null, rect, null);
    }
}
