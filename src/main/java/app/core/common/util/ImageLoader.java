package app.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {

    /**
     * Loads a local path or URL into the view through Glide; placeholder 0 means none.
     */
    public static void load(Context context, String path, ImageView imageView, int placeholder) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide.with throws for a destroyed Activity, so a load that arrives after the screen has
        // closed is dropped.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(path);
        // 0 is never a valid resource id, so it stands for no placeholder.
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        request.into(imageView);
    }
}
