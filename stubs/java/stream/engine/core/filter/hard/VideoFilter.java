// Stand-in for the librestreaming camera library (not served): a filter drawn over each frame of the stand-in camera.
package stream.engine.core.filter.hard;

import android.graphics.Canvas;

public abstract class VideoFilter {

    /** Draws over a frame; the canvas is in video pixels. */
    public abstract void onDraw(Canvas canvas, int videoWidth, int videoHeight);
}
