// Stand-in for the ShareTrace install-attribution SDK (not served): there is no attribution service, so it answers "no parameters".
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/** Answers on the main thread: an AppData without parameters once initialised, else an error. */
public final class ShareTrace {

    private static boolean initialized;

    public static void init(Application application) {
        initialized = true;
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        boolean ready = initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.onInstall(new AppData());
            } else {
                listener.onError(-1, "ShareTrace is not initialized");
            }
        });
    }
}
