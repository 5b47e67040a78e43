// Stand-in for the librestreaming camera library (not served): runs several frame filters in order.
package stream.engine.core.filter.hard;

import android.graphics.Canvas;

import java.util.List;

public class FilterChain extends VideoFilter {

    private final List<VideoFilter> filters;

    public FilterChain(List<VideoFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void onDraw(Canvas canvas, int videoWidth, int videoHeight) {
        for (VideoFilter filter : filters) {
            filter.onDraw(canvas, videoWidth, videoHeight);
        }
    }
}
