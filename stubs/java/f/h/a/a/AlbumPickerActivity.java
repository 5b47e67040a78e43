// Stand-in for the album picker library's picker screen (not served): a small working picker of the device's pictures and videos.
package f.h.a.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import f.h.a.a.o.MediaFileType;

/**
 * Lists the pictures and videos in the public DCIM, Pictures, Movies and Download folders, newest
 * first. A tap toggles an item (a single-choice picker returns it at once); the confirm button
 * returns RESULT_OK with the chosen paths in the String list extra "selectItems".
 */
public class AlbumPickerActivity extends Activity {

    private final List<File> items = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private AlbumPicker request;
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = AlbumPicker.request;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF222222);
        TextView cancel = text("取消");
        cancel.setOnClickListener(v -> finish());
        bar.addView(cancel);
        TextView title = text(request.title);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        confirm = text("");
        confirm.setVisibility(request.single ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                done();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS}) {
            walk(Environment.getExternalStoragePublicDirectory(folder), 0);
        }
        items.sort((left, right) -> Long.compare(right.lastModified(), left.lastModified()));
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(4);
        grid.setVerticalSpacing(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View cell, ViewGroup parent) {
                if (cell == null) {
                    FrameLayout frame = new FrameLayout(AlbumPickerActivity.this);
                    frame.setLayoutParams(new AbsListView.LayoutParams(-1, 240));
                    ImageView image = new ImageView(AlbumPickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(image);
                    frame.addView(text(""), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                    cell = frame;
                }
                FrameLayout frame = (FrameLayout) cell;
                String path = items.get(position).getAbsolutePath();
                ImageView image = (ImageView) frame.getChildAt(0);
                if (!path.equals(image.getTag())) {
                    image.setTag(path);
                    request.imageLoader.displayImage(AlbumPickerActivity.this, path, image);
                }
                int index = selected.indexOf(path);
                TextView check = (TextView) frame.getChildAt(1);
                check.setText((index < 0 ? "" : (index + 1) + " ") + (MediaFileType.isVideo(path) ? "视频" : ""));
                check.setBackgroundColor(index < 0 ? 0x66000000 : 0xFF3D8BFF);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position).getAbsolutePath()));
        TextView empty = text("没有找到图片或视频");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);
        FrameLayout content = new FrameLayout(this);
        content.addView(grid);
        content.addView(empty);
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        update();
    }

    private void toggle(String path) {
        if (request.single) {
            selected.add(path);
            done();
            return;
        }
        if (!selected.remove(path)) {
            if (selected.size() >= request.maxCount) {
                Toast.makeText(this, "最多只能选择" + request.maxCount + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        update();
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", selected));
        finish();
    }

    private void update() {
        confirm.setText("确定(" + selected.size() + "/" + request.maxCount + ")");
        confirm.setAlpha(selected.isEmpty() ? 0.5f : 1f);
        adapter.notifyDataSetChanged();
    }

    private void walk(File dir, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth > 8) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (!request.hidden && name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, depth + 1);
            } else if (child.length() > 0 && ((request.videos && MediaFileType.isVideo(name))
                    || (request.images && name.matches("(?i).*\\.(jpe?g|png|gif|bmp|webp|heic|heif)")))) {
                items.add(child);
            }
        }
    }

    private TextView text(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
