package app.core.common.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The vault: one folder under the app's external files dir (or filesDir when there is none)
 * holding the "picture", "video" and "audio" folders.
 */
public class StorageUtils {

    private static final String VAULT_DIR = "vault";
    private static final String PICTURE_DIR = "picture";
    private static final String VIDEO_DIR = "video";
    private static final String AUDIO_DIR = "audio";
    private static final String NO_MEDIA = ".nomedia";

    /**
     * Application context, kept for getPictureDir(), which takes none.
     */
    private static Context sAppContext;

    /**
     * Stores the application context rather than an Activity, so the static field keeps no screen
     * alive. A null argument keeps the one already stored.
     */
    public static void init(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Makes the three folders, and the .nomedia markers when hidden.
     */
    public static void prepare(Context context, boolean hidden) {
        init(context);
        // getPictureDir() reads only sAppContext, so init must run before it.
        getPictureDir();
        getVideoDir(context);
        getAudioDir(context);
        if (hidden) {
            setMediaHidden(context, true);
        }
    }

    /**
     * Writes (hidden) or removes (shown) a ".nomedia" file in each of the three folders.
     */
    public static void setMediaHidden(Context context, boolean hidden) {
        init(context);
        // A null entry is a folder that could not be made; it is skipped.
        File[] dirs = {getPictureDir(), getVideoDir(context), getAudioDir(context)};
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            File marker = new File(dir, NO_MEDIA);
            if (hidden) {
                if (!marker.exists()) {
                    // A failed create is only logged, and the other folders are still handled.
                    try {
                        marker.createNewFile();
                    } catch (IOException e) {
                        LogUtil.logError(e);
                    }
                }
            } else if (marker.exists()) {
                marker.delete();
            }
        }
    }

    /**
     * Null until init or a call that takes a context has run, and null when the folder can't be
     * made.
     */
    public static File getPictureDir() {
        return sAppContext == null ? null : getDir(sAppContext, PICTURE_DIR);
    }

    public static File getVideoDir(Context context) {
        init(context);
        return getDir(context, VIDEO_DIR);
    }

    public static File getAudioDir(Context context) {
        init(context);
        return getDir(context, AUDIO_DIR);
    }

    /**
     * VID_<yyyyMMddHHmmss>.mp4 in the video folder (the file itself is not created), never null.
     */
    public static File createVideoFile(Context context) {
        File dir = getVideoDir(context);
        if (dir == null) {
            // The folder can't be made: the recorder's start then fails and says so.
            dir = new File(getVaultDir(context), VIDEO_DIR);
        }
        // The name has one-second resolution, so two calls in the same second give the same file.
        return new File(dir, "VID_" + DateFormatter.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".mp4");
    }

    private static File getVaultDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // dir is then used.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, VAULT_DIR);
    }

    /**
     * The named folder, made when missing; null when it can't be made.
     */
    private static File getDir(Context context, String name) {
        File dir = new File(getVaultDir(context), name);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists. A plain file at this path makes mkdirs fail, so the result is null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
