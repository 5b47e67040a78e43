// Stand-in for the album picker library's builder (not served): configures and opens the stand-in AlbumPickerActivity.
package f.h.a.a;

import android.app.Activity;
import android.content.Intent;

import app.gallery.core.utils.GalleryImageLoader;

/** The chosen paths come back in the String list extra "selectItems". */
public final class AlbumPicker {

    /** The request opened last (its image loader can't travel in the Intent). */
    static AlbumPicker request;

    String title;
    boolean single;
    boolean images;
    boolean videos;
    boolean hidden;
    int maxCount;
    GalleryImageLoader imageLoader;

    public static AlbumPicker create() {
        return new AlbumPicker();
    }

    public AlbumPicker title(String title) {
        this.title = title;
        return this;
    }

    /** true: one item, returned at once; false: several, confirmed with a button. */
    public AlbumPicker singleChoice(boolean single) {
        this.single = single;
        return this;
    }

    /** Whether pictures are listed. */
    public AlbumPicker showImages(boolean images) {
        this.images = images;
        return this;
    }

    /** Whether videos are listed. */
    public AlbumPicker showVideos(boolean videos) {
        this.videos = videos;
        return this;
    }

    /** Whether hidden (dot) files and folders are listed. */
    public AlbumPicker showHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    /** Most items that can be chosen. */
    public AlbumPicker maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public AlbumPicker imageLoader(GalleryImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Opens the picker for a result. */
    public void startForResult(Activity activity, int requestCode) {
        request = this;
        activity.startActivityForResult(new Intent(activity, AlbumPickerActivity.class), requestCode);
    }
}
