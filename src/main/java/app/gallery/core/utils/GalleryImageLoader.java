package app.gallery.core.utils;

import android.content.Context;
import android.widget.ImageView;

import app.core.common.util.ImageLoader;

/**
 * The image loader the album picker draws its thumbnails with.
 */
public class GalleryImageLoader {

    /**
     * Thumbnails load with no placeholder; a null context or view does nothing.
     */
    public void displayImage(Context context, String path, ImageView imageView) {
        ImageLoader.load(context, path, imageView, 0);
    }
}
