package app.album.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.bean.FileViewBean;

import app.album.core.util.SizeFormatter;
import app.core.common.util.DateFormatter;
import app.core.common.util.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 视频列表：按天分组（组标题 yyyy-MM-dd），每项显示名称、大小、时长与缩略图，选择模式下显示勾选标记。
 * 点击交给 ItemClickListener.onItemClick，长按交给 onItemSelect，组标题的“全选”交给 onSelectAll。
 */
public class VideoListAdapter extends BaseExpandableListAdapter {

    public interface ItemClickListener {
        void onItemClick(String filePath, String fileName);

        void onItemSelect(String filePath, String fileName);

        void onSelectAll(List<String> filePaths);
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final boolean mShowDuration;
    /**
     * Each inner list is one day. setData copies the outer list but shares the inner lists with
     * the caller, and getData hands out this live list.
     */
    private final List<List<FileViewBean>> mGroups = new ArrayList<>();
    /**
     * A set, so a path passed twice to setSelectedPaths is held once.
     */
    private final Set<String> mSelectedPaths = new HashSet<>();
    private boolean mSelectMode;
    private ItemClickListener mListener;

    public VideoListAdapter(Context context, boolean showDuration) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mShowDuration = showDuration;
    }

    /**
     * Groups the files by the day of their create time: newest day first, newest file first in a day.
     */
    public static List<List<FileViewBean>> groupByDay(List<FileViewBean> files) {
        List<List<FileViewBean>> groups = new ArrayList<>();
        if (files == null || files.isEmpty()) {
            return groups;
        }
        // Sorted on a copy so the caller's list keeps its order. The sort is stable, so files with
        // equal create times stay in input order.
        List<FileViewBean> sorted = new ArrayList<>(files);
        Collections.sort(sorted, new Comparator<FileViewBean>() {
            @Override
            public int compare(FileViewBean f1, FileViewBean f2) {
                return Long.compare(f2.getCreateTime(), f1.getCreateTime());
            }
        });
        // Insertion order keeps the days newest first, because the files arrive sorted newest
        // first. The day key uses the default time zone, so 23:30 and 00:10 the next night fall
        // into two groups.
        Map<String, List<FileViewBean>> byDay = new LinkedHashMap<>();
        for (FileViewBean bean : sorted) {
            String day = formatDay(bean.getCreateTime());
            List<FileViewBean> group = byDay.get(day);
            if (group == null) {
                group = new ArrayList<>();
                byDay.put(day, group);
            }
            group.add(bean);
        }
        groups.addAll(byDay.values());
        return groups;
    }

    /**
     * The title of a day group.
     */
    public static String formatDay(long time) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe. The title follows the
        // default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public void setData(List<List<FileViewBean>> groups) {
        mGroups.clear();
        if (groups != null) {
            mGroups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public List<List<FileViewBean>> getData() {
        return mGroups;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Enters select mode with these paths checked.
     */
    public void setSelectedPaths(List<String> paths) {
        // Select mode starts even for a null or empty list.
        mSelectMode = true;
        mSelectedPaths.clear();
        if (paths != null) {
            mSelectedPaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    public void exitSelectMode() {
        mSelectMode = false;
        mSelectedPaths.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return mSelectMode;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).size();
    }

    @Override
    public List<FileViewBean> getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public FileViewBean getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.media_item_video_group, parent, false);
        }
        final List<FileViewBean> group = getGroup(groupPosition);
        TextView dayView = convertView.findViewById(R.id.media_tv_day);
        TextView selectAllView = convertView.findViewById(R.id.media_tv_select_all);
        // Every file of a group built by groupByDay has the same day, so the first one names it.
        // An empty group gets an empty title.
        dayView.setText(group.isEmpty() ? "" : formatDay(group.get(0).getCreateTime()));
        if (mSelectMode) {
            selectAllView.setVisibility(View.VISIBLE);
            selectAllView.setText(isAllSelected(group) ? R.string.media_cancel_select_all : R.string.media_select_all);
            // The handler reads the selection when clicked, not when bound, and leaves
            // mSelectedPaths alone; the listener has to call setSelectedPaths. Example: selected
            // {a, x} with group [a, b] hands over {x, a, b}; selected {a, b, x} hands over {x}.
            selectAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole new selection is handed over: the other days' picks stay, this
                    // day's files are all added, or all removed when they were all selected.
                    boolean allSelected = isAllSelected(group);
                    List<String> paths = new ArrayList<>(mSelectedPaths);
                    for (FileViewBean bean : group) {
                        // Removing first keeps a path from being added twice.
                        paths.remove(bean.getPath());
                        if (!allSelected) {
                            paths.add(bean.getPath());
                        }
                    }
                    if (mListener != null) {
                        mListener.onSelectAll(paths);
                    }
                }
            });
        } else {
            // Views are recycled, so the click handler is cleared here too; otherwise a title
            // bound in select mode could still fire.
            selectAllView.setVisibility(View.GONE);
            selectAllView.setOnClickListener(null);
            selectAllView.setClickable(false);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.media_item_video, parent, false);
        }
        final FileViewBean bean = getChild(groupPosition, childPosition);
        ImageView thumbView = convertView.findViewById(R.id.media_iv_thumb);
        TextView nameView = convertView.findViewById(R.id.media_tv_video_name);
        TextView sizeView = convertView.findViewById(R.id.media_tv_video_size);
        TextView durationView = convertView.findViewById(R.id.media_tv_video_duration);
        ImageView checkView = convertView.findViewById(R.id.media_iv_check);

        nameView.setText(bean.getName());
        // The bean carries the size already formatted; without it the file is measured here.
        String size = bean.getSize();
        // File.length() gives 0 for a missing file, shown as "0B".
        sizeView.setText(TextUtils.isEmpty(size) ? SizeFormatter.format(new File(bean.getPath()).length()) : size);
        if (mShowDuration) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(DateFormatter.formatDuration(bean.getDuration()));
        } else {
            durationView.setVisibility(View.GONE);
        }
        ImageLoader.load(mContext, bean.getPath(), thumbView, 0);

        boolean selected = mSelectedPaths.contains(bean.getPath());
        if (mSelectMode) {
            checkView.setVisibility(View.VISIBLE);
            checkView.setImageResource(selected ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        } else {
            checkView.setVisibility(View.GONE);
        }

        // Both handlers are set on every bind, so a recycled row acts on its current bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(bean.getPath(), bean.getName());
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In select mode a long press only picks an unpicked file, so a path is never
                // added twice; outside select mode the listener opens the file elsewhere.
                if (mListener != null && !(mSelectMode && mSelectedPaths.contains(bean.getPath()))) {
                    mListener.onItemSelect(bean.getPath(), bean.getName());
                }
                // Consumes the long press, so a click is not delivered as well.
                return true;
            }
        });
        return convertView;
    }

    private boolean isAllSelected(List<FileViewBean> group) {
        for (FileViewBean bean : group) {
            if (!mSelectedPaths.contains(bean.getPath())) {
                return false;
            }
        }
        // An empty group never counts as all selected, so its title offers select-all, and a click
        // hands back the selection unchanged.
        return !group.isEmpty();
    }
}
