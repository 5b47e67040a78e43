// Stand-in for the album picker library's builder (not served): configures and opens the stand-in AlbumPickerActivity.
package f.h.a.a;

import android.app.Activity;
import android.content.Intent;

import app.gallery.core.utils.GalleryImageLoader;

/**
 * Builds the picker request: title, multi or single choice, pictures and/or videos, hidden
 * folders, the maximum count and the image loader for the thumbnails. a(activity, requestCode)
 * opens the picker for a result; the chosen paths come back in the String list extra
 * {@link #EXTRA_SELECT_ITEMS}.
 */
public final class a {

    public static final String EXTRA_SELECT_ITEMS = "selectItems";

    static final String EXTRA_TITLE = "picker_title";
    static final String EXTRA_SINGLE = "picker_single";
    static final String EXTRA_SHOW_IMAGES = "picker_show_images";
    static final String EXTRA_SHOW_VIDEOS = "picker_show_videos";
    static final String EXTRA_SHOW_HIDDEN = "picker_show_hidden";
    static final String EXTRA_MAX_COUNT = "picker_max_count";

    /** The loader of the request that was opened last; an object can't travel in the Intent. */
    static GalleryImageLoader sImageLoader;

    private String title = "";
    private boolean single;
    private boolean showImages = true;
    private boolean showVideos = true;
    private boolean showHidden;
    private int maxCount = 9;
    private GalleryImageLoader imageLoader;

    private a() {
    }

    /** A new request with the defaults: multi choice, pictures and videos, up to 9 items. */
    public static a a() {
        return new a();
    }

    /** Title of the picker screen. */
    public a a(String title) {
        this.title = title;
        return this;
    }

    /** true: one item is picked and returned at once; false: several, confirmed with a button. */
    public a b(boolean single) {
        this.single = single;
        return this;
    }

    /** Whether pictures are listed. */
    public a c(boolean showImages) {
        this.showImages = showImages;
        return this;
    }

    /** Whether videos are listed. */
    public a d(boolean showVideos) {
        this.showVideos = showVideos;
        return this;
    }

    /** Whether hidden (dot) folders are searched too. */
    public a a(boolean showHidden) {
        this.showHidden = showHidden;
        return this;
    }

    /** Most items that can be chosen. */
    public a a(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public a a(GalleryImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Opens the picker for a result with requestCode. */
    public void a(Activity activity, int requestCode) {
        sImageLoader = imageLoader;
        Intent intent = new Intent(activity, AlbumPickerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_SHOW_IMAGES, showImages);
        intent.putExtra(EXTRA_SHOW_VIDEOS, showVideos);
        intent.putExtra(EXTRA_SHOW_HIDDEN, showHidden);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
