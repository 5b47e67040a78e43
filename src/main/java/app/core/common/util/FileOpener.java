package app.core.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileOpener {

    /**
     * Opens the file in another app with ACTION_VIEW and the file's mime type.
     */
    public static void openFile(Activity activity, String path) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Without the read grant the receiving app can't open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.setDataAndType(getContentUri(activity, file), getMimeType(file.getName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app for the type, or a file outside the vault.
            LogUtil.logError(e);
            Toast.makeText(activity, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A content Uri of the app's file provider (see the manifest), which other apps can read when
     * they are granted it; throws IllegalArgumentException for a file outside the vault.
     */
    public static Uri getContentUri(Context context, File file) {
        // The authority must match the provider declared in the manifest: the package name plus
        // ".fileprovider".
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Copies the file into the system media library (Pictures or Movies), so it shows in the
     * phone's gallery. Failures are logged.
     */
    public static void saveToMediaStore(Context context, File file) {
        // Directories and missing files are skipped.
        if (context == null || file == null || !file.isFile()) {
            return;
        }
        String mimeType = getMimeType(file.getName());
        // Video types go to Movies and the video collection; every other type goes to Pictures and
        // the image collection.
        boolean isVideo = mimeType.startsWith("video/");
        // RELATIVE_PATH exists only from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = null;
            try {
                uri = resolver.insert(collection, values);
                if (uri == null) {
                    return;
                }
                try (OutputStream out = resolver.openOutputStream(uri); InputStream in = new FileInputStream(file)) {
                    if (out == null) {
                        // Thrown so the half-made entry is deleted below.
                        throw new IOException("no output stream for " + uri);
                    }
                    copy(in, out);
                }
            } catch (Exception e) {
                LogUtil.logError(e);
                // Removes the entry inserted before the copy failed, so no empty item stays in the
                // gallery.
                if (uri != null) {
                    try {
                        resolver.delete(uri, null, null);
                    } catch (Exception ignored) {
                    }
                }
            }
            return;
        }
        // Before Android 10: copy into the public folder and let the scanner add it.
        File dir = Environment.getExternalStoragePublicDirectory(isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // A file of the same name in the public folder is overwritten.
        File target = new File(dir, file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            LogUtil.logError(e);
            return;
        }
        // Application context, so the scan does not keep an Activity alive.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{target.getAbsolutePath()}, new String[]{mimeType}, null);
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Lower-cased with Locale.US so "PHOTO.JPG" matches under any default locale. A name
        // without a dot gives an empty extension.
        String ext = dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.US) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            switch (ext) {
                case "mp4":
                    type = "video/mp4";
                    break;
                case "jpg":
                case "jpeg":
                    type = "image/jpeg";
                    break;
                case "png":
                    type = "image/png";
                    break;
                case "m4a":
                case "aac":
                    type = "audio/*";
                    break;
                default:
                    type = "*/*";
            }
        }
        return type;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Flushed here; the callers' try-with-resources close both streams.
        out.flush();
    }
}
