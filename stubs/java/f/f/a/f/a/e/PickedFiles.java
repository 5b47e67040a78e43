// Stand-in for the album picker library's file helper (not served): names the file a picked item is copied to.
package f.f.a.f.a.e;

import android.content.Context;

import java.io.File;

public final class PickedFiles {

    /** The file called name in dir, with ".mp4" for a video (type 100), else ".jpg". */
    public static File targetFile(Context context, int type, String dir, String name) {
        return new File(dir, name + (type == 100 ? ".mp4" : ".jpg"));
    }
}
