// Stand-in for the album picker library (not served): tells videos from pictures by a path's extension or MIME type.
package f.h.a.a.o;

import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class c_2 {

    static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "3gpp", "mkv", "webm", "mov", "avi", "m4v", "ts", "flv", "wmv", "mpg", "mpeg"));
    static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));

    private c_2() {
    }

    /** True when path names a video. */
    public static boolean b(String path) {
        String extension = extension(path);
        if (extension.isEmpty()) {
            return false;
        }
        if (VIDEO_EXTENSIONS.contains(extension)) {
            return true;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null && mime.startsWith("video/");
    }

    /** True when path names a picture. */
    public static boolean a(String path) {
        String extension = extension(path);
        if (extension.isEmpty()) {
            return false;
        }
        if (IMAGE_EXTENSIONS.contains(extension)) {
            return true;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null && mime.startsWith("image/");
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash + 1 || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
