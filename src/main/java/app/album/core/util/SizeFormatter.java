package app.album.core.util;

import java.util.Locale;

public class SizeFormatter {

    /**
     * "512B", "12.3KB", "4.5MB", "1.2GB" (1 KB = 1024 B).
     */
    public static String format(long bytes) {
        // Negative sizes show as "0B". 1536 gives "1.5KB" and 5242880 gives "5.0MB"; Locale.US
        // keeps the decimal point.
        if (bytes < 1024) {
            return Math.max(0L, bytes) + "B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
