package shared.app.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.core.common.util.DateFormatter;

public class ViewUtils {

    /**
     * A TextView showing the time as "yyyy-MM-dd HH:mm:ss", measured and laid out, ready to be
     * drawn as a watermark.
     */
    public static View createTimeView(Context context, long time, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setText(DateFormatter.format("yyyy-MM-dd HH:mm:ss", time));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setSingleLine(true);
        // Laid out here so the view already has a size; viewToBitmap then draws it without laying
        // it out again.
        measureAndLayout(textView);
        return textView;
    }

    /**
     * Draws the view into a new bitmap of its size (laying it out first when it has none).
     */
    public static Bitmap viewToBitmap(View view) {
        // A view that has never been laid out has zero size, so it is measured first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            measureAndLayout(view);
        }
        // Bitmap.createBitmap rejects a zero width or height, so a view that still measures empty
        // gets a 1x1 bitmap.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static void measureAndLayout(View view) {
        // UNSPECIFIED with size 0 lets the view take its natural size, such as the whole single
        // line of text, with no parent bounding it.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
