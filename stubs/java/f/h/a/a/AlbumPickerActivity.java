// Stand-in for the album picker library's picker screen (not served): a small working picker of the device's pictures and videos.
package f.h.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.gallery.core.utils.GalleryImageLoader;
import f.h.a.a.o.c_2;

/**
 * Lists the pictures and videos found in the device's public DCIM, Pictures, Movies and Download
 * folders, newest first. A tap toggles an item (up to the maximum count); the confirm button
 * returns RESULT_OK with the chosen paths in the String list extra "selectItems". In single mode a
 * tap returns the item at once. The UI is built in code.
 */
public class AlbumPickerActivity extends Activity {

    private static final int MAX_DEPTH = 8;
    private static final int COLUMNS = 4;

    private final List<File> items = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();

    private GalleryImageLoader imageLoader;
    private boolean single;
    private boolean showImages;
    private boolean showVideos;
    private boolean showHidden;
    private int maxCount;

    private TextView confirmButton;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getBooleanExtra(a.EXTRA_SINGLE, false);
        showImages = intent.getBooleanExtra(a.EXTRA_SHOW_IMAGES, true);
        showVideos = intent.getBooleanExtra(a.EXTRA_SHOW_VIDEOS, true);
        showHidden = intent.getBooleanExtra(a.EXTRA_SHOW_HIDDEN, false);
        maxCount = Math.max(1, intent.getIntExtra(a.EXTRA_MAX_COUNT, 9));
        imageLoader = a.sImageLoader;
        if (savedInstanceState != null) {
            ArrayList<String> restored = savedInstanceState.getStringArrayList(a.EXTRA_SELECT_ITEMS);
            if (restored != null) {
                selected.addAll(restored);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(dp(12), 0, dp(12), 0);
        titleBar.setBackgroundColor(0xFF222222);

        TextView cancelButton = new TextView(this);
        cancelButton.setText("取消");
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancelButton.setPadding(0, 0, dp(12), 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        titleBar.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        cancelButton.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(intent.getStringExtra(a.EXTRA_TITLE));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, dp(48), 1f));

        confirmButton = new TextView(this);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmButton.setGravity(Gravity.CENTER_VERTICAL);
        confirmButton.setPadding(dp(12), 0, 0, 0);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    returnSelection();
                }
            }
        });
        titleBar.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        confirmButton.setVisibility(single ? View.GONE : View.VISIBLE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout content = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        TextView emptyView = new TextView(this);
        emptyView.setText("没有找到图片或视频");
        emptyView.setTextColor(0xFF999999);
        emptyView.setGravity(Gravity.CENTER);
        content.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setEmptyView(emptyView);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);

        loadItems();
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(items.get(position).getAbsolutePath());
            }
        });
        updateConfirm();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(a.EXTRA_SELECT_ITEMS, selected);
    }

    private void toggle(String path) {
        if (single) {
            selected.clear();
            selected.add(path);
            returnSelection();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void returnSelection() {
        Intent data = new Intent();
        data.putStringArrayListExtra(a.EXTRA_SELECT_ITEMS, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateConfirm() {
        confirmButton.setText("确定(" + selected.size() + "/" + maxCount + ")");
        confirmButton.setEnabled(!selected.isEmpty());
        confirmButton.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    private void loadItems() {
        String[] folders = {
                Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_DOWNLOADS
        };
        Set<String> seen = new HashSet<>();
        for (String folder : folders) {
            walk(Environment.getExternalStoragePublicDirectory(folder), 0, seen);
        }
        Collections.sort(items, new Comparator<File>() {
            @Override
            public int compare(File left, File right) {
                return Long.compare(right.lastModified(), left.lastModified());
            }
        });
        // A selection restored after a restart keeps only files that are still there.
        Set<String> present = new HashSet<>();
        for (File file : items) {
            present.add(file.getAbsolutePath());
        }
        selected.retainAll(present);
    }

    private void walk(File dir, int depth, Set<String> seen) {
        if (dir == null || depth > MAX_DEPTH || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!showHidden && child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, depth + 1, seen);
            } else if (child.isFile() && child.length() > 0 && accepts(child.getName())
                    && seen.add(child.getAbsolutePath())) {
                items.add(child);
            }
        }
    }

    private boolean accepts(String name) {
        return (showVideos && c_2.b(name)) || (showImages && c_2.a(name));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A cell as tall as it is wide. */
    private static final class SquareCell extends FrameLayout {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private static final class CellHolder {
        ImageView image;
        TextView videoBadge;
        TextView check;
        String path;
    }

    private final class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public File getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellHolder holder;
            if (convertView == null) {
                SquareCell cell = new SquareCell(AlbumPickerActivity.this);
                holder = new CellHolder();
                holder.image = new ImageView(AlbumPickerActivity.this);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image.setBackgroundColor(0xFFEEEEEE);
                cell.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                holder.videoBadge = new TextView(AlbumPickerActivity.this);
                holder.videoBadge.setText("视频");
                holder.videoBadge.setTextColor(Color.WHITE);
                holder.videoBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                holder.videoBadge.setBackgroundColor(0x88000000);
                holder.videoBadge.setPadding(dp(4), dp(1), dp(4), dp(1));
                cell.addView(holder.videoBadge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

                holder.check = new TextView(AlbumPickerActivity.this);
                holder.check.setGravity(Gravity.CENTER);
                holder.check.setTextColor(Color.WHITE);
                holder.check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END);
                checkParams.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(holder.check, checkParams);

                cell.setTag(holder);
                convertView = cell;
            } else {
                holder = (CellHolder) convertView.getTag();
            }

            String path = items.get(position).getAbsolutePath();
            if (!path.equals(holder.path)) {
                holder.path = path;
                holder.image.setImageDrawable(null);
                if (imageLoader != null) {
                    imageLoader.displayImage(AlbumPickerActivity.this, path, holder.image);
                }
            }
            holder.videoBadge.setVisibility(c_2.b(path) ? View.VISIBLE : View.GONE);
            int index = selected.indexOf(path);
            holder.check.setVisibility(single ? View.GONE : View.VISIBLE);
            if (index >= 0) {
                holder.check.setText(String.valueOf(index + 1));
                holder.check.setBackgroundColor(0xFF3D8BFF);
                holder.image.setAlpha(0.7f);
            } else {
                holder.check.setText("");
                holder.check.setBackgroundColor(0x66000000);
                holder.image.setAlpha(1f);
            }
            return convertView;
        }
    }
}
