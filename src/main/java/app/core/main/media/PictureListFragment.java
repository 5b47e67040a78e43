package app.core.main.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.securityalbums.R;

import app.core.common.util.ImageLoader;
import app.core.common.util.StorageUtils;
import app.navigation.IntentNavigator;

import java.io.File;

/**
 * MediaViewActivity 的图片页：图片目录里的图片，新的在前，网格显示；点击打开单图预览。
 */
public class PictureListFragment extends MediaFileListFragment {
    /**
     * The number of grid columns, which also divides the screen width to give the cell height.
     */
    private static final int SPAN_COUNT = 3;

    @Override
    protected File getFolder() {
        // Null until StorageUtils holds an application context; loadFiles then shows the empty
        // state.
        return StorageUtils.getPictureDir();
    }

    /**
     * Case-sensitive, and it matches the ending without the dot: "xjpg" counts, while "A.JPG" does
     * not.
     */
    @Override
    protected boolean isMediaName(String name) {
        // The same rule as SinglePictureViewActivity, so a tapped picture is one
        // that the pager pages through.
        return name.endsWith("jpg") || name.endsWith("png") || name.endsWith("jpeg");
    }

    @Override
    protected int getEmptyHintId() {
        return R.string.media_empty_picture;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), SPAN_COUNT);
    }

    @Override
    protected FileAdapter<?> createAdapter() {
        return new PictureAdapter();
    }

    public class PictureAdapter extends FileAdapter<PictureAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_picture, parent, false);
            // Square cells: a third of the screen width each.
            int size = parent.getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            // Only the height is set; the grid sizes the width. On a 1080 px wide screen each cell
            // is 360 px.
            itemView.getLayoutParams().height = size;
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final File file = files.get(position);
            // 0 means no placeholder. getActivity() is null after detach, and ImageLoader then
            // does nothing.
            ImageLoader.load(getActivity(), file.getAbsolutePath(), holder.imageView, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment can be detached between bind and tap.
                    if (getActivity() != null) {
                        IntentNavigator.openSinglePictureView(getActivity(), file.getAbsolutePath(), false);
                    }
                }
            });
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public Holder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.media_iv_picture);
            }
        }
    }
}
