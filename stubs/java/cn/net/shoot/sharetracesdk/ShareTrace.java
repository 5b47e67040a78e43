// Stand-in for the ShareTrace install-attribution SDK (not served): no attribution service, answers "no parameters".
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The attribution service can't be reached, so an initialised SDK answers every request on the
 * main thread with an AppData without parameters. A request before init is answered with an error.
 */
public final class ShareTrace {

    public static final int ERROR_NOT_INITIALIZED = -1;

    private static Context sAppContext;

    private ShareTrace() {
    }

    public static void init(Application application) {
        if (application != null) {
            sAppContext = application.getApplicationContext();
        }
    }

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        if (listener == null) {
            return;
        }
        final boolean initialized = sAppContext != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    listener.onInstall(new AppData());
                } else {
                    listener.onError(ERROR_NOT_INITIALIZED, "ShareTrace is not initialized");
                }
            }
        });
    }
}
