package app.text.style.span;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

public class SpanUtils {

    /**
     * The text with [start, end) in the given colour, and in textSizeSp when that is above 0
     * (0 keeps the surrounding size).
     */
    public static SpannableString createColorSpan(Context context, String text, int color, int textSizeSp, int start, int end) {
        // Null text becomes an empty string, and start and end are clamped into the text, so
        // out-of-range indexes never throw. For "abc" with 2 and 9 the span covers [2, 3).
        SpannableString span = new SpannableString(text == null ? "" : text);
        int from = Math.max(0, Math.min(start, span.length()));
        // `to` is at least `from`, so an end below the start gives an empty span.
        int to = Math.max(from, Math.min(end, span.length()));
        span.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSizeSp > 0) {
            // The size is given in sp, so it follows the user's font scale.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics());
            span.setSpan(new AbsoluteSizeSpan(px), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
