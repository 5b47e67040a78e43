// Stand-in for the album picker library (not served): tells videos by a path's extension.
package f.h.a.a.o;

public final class MediaFileType {

    /** True when path names a video. */
    public static boolean isVideo(String path) {
        return path.matches("(?i).*\\.(mp4|3gpp?|mkv|webm|mov|avi|m4v|ts|flv|wmv|mpe?g)");
    }
}
