package app.core.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Collection;

public class AppUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Deletes a file; true when it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A file that is already absent counts as deleted. An empty path returns false.
        return !file.exists() || file.delete();
    }

    /**
     * The file name without its extension: "a_b.mp4" gives "a_b".
     */
    public static String getBaseName(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot whole, so ".nomedia" stays ".nomedia".
        // Directories are dropped first: "x/a.b.mp4" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The video's duration in milliseconds, 0 when it can't be read.
     */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing metadata, a bad path or a non-number all give 0.
            return duration == null ? 0 : Integer.parseInt(duration.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            // release() is always called, and its own failure is ignored so it can't replace the
            // result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The app's first package signature as a string, "" when it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is used; toCharsString gives its bytes as hex.
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                return "";
            }
            return signatures[0].toCharsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens the download address in a browser.
     */
    public static void openDownloadUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK because the context may not be an Activity. With no app for the address the
        // error is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Opens the app's page in the market for rating.
     */
    public static void goScore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no store app the error is only logged; the user sees nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(e);
        }
    }

    /**
     * The invite entry is hidden for English locales, like the other China-only entries.
     */
    public static boolean shouldHideInvite(Context context) {
        return LocaleUtils.isEnglish(context);
    }
}
