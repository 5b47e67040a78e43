package app.core.common.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "SecurityAlbums";

    public static void logError(Throwable throwable) {
        // String.valueOf turns a null message into "null"; a null throwable logs "error".
        Log.e(TAG, throwable == null ? "error" : String.valueOf(throwable.getMessage()), throwable);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
