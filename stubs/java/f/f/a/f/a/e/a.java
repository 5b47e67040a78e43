// Stand-in for the album picker library's file helper (not served): names the file a picked item is copied to.
package f.f.a.f.a.e;

import android.content.Context;

import java.io.File;

public final class a {

    public static final int TYPE_VIDEO = 100;
    public static final int TYPE_PICTURE = 101;

    private a() {
    }

    /**
     * The file called name in dir, with ".jpg" for a picture (101) or ".mp4" for a video (100).
     * Without a dir the app's own files folder is used.
     */
    public static File a(Context context, int type, String dir, String name) {
        String extension = type == TYPE_VIDEO ? ".mp4" : type == TYPE_PICTURE ? ".jpg" : "";
        File folder;
        if (dir != null && !dir.isEmpty()) {
            folder = new File(dir);
        } else {
            File external = context.getExternalFilesDir(null);
            folder = external != null ? external : context.getFilesDir();
        }
        String fileName = name.endsWith(extension) ? name : name + extension;
        return new File(folder, fileName);
    }
}
