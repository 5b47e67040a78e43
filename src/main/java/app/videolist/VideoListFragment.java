/*
 * Lists the video files in a storage directory as expandable grouped rows and lets the user pick
 * several to delete. Each resume runs loadFiles on an io thread: it keeps large visible mp4 files,
 * renames each so its name ends in the measured duration, sorts newest first, groups the list, and
 * hands the groups to the adapter on the main thread. Selection lives in selectMode and
 * selectedPaths, which toggleSelectMode, the adapter callbacks and exitSelectMode keep in step
 * with the adapter and the delete-count label. Deletion also runs on an io thread, then leaves
 * select mode and reloads.
 */
package app.videolist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.BaseFragment;
import com.velvira.securityalbums.bean.FileViewBean;

import app.album.core.adapter.VideoListAdapter;
import app.ui.dialog.ConfirmPopup;
import app.navigation.IntentNavigator;
import app.rx.SafeSingleObserver;
import app.core.common.util.AppUtils;
import app.core.common.util.FileOpener;
import app.core.common.util.LogUtil;
import app.album.core.util.SizeFormatter;
import app.core.common.util.StorageUtils;
import app.text.style.span.SpanUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class VideoListFragment extends BaseFragment {
    public LinearLayout emptyLayout;
    public ExpandableListView listView;
    public VideoListAdapter adapter;
    public boolean selectMode;
    /**
     * Paths the user picked in select mode; addSelectedPath keeps it free of duplicates and
     * deleteFiles removes exactly these files.
     */
    public ArrayList<String> selectedPaths;
    public TextView selectButton;
    public TextView selectCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMode = false;
        // Created here so the list already exists when onViewCreated wires the listeners and when
        // onResume first reloads.
        selectedPaths = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_view, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes deletions and renames done on other screens, or by a
        // previous load, show up on return.
        loadFiles();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.ll_Empty);
        TextView emptyHint = view.findViewById(R.id.tv_EmptyHint);
        emptyHint.setText(getString(R.string.empty_video));

        listView = view.findViewById(R.id.rv_ContentList);

        selectButton = view.findViewById(R.id.selectBtn);
        selectButton.setOnClickListener(v -> toggleSelectMode());

        selectCountView = view.findViewById(R.id.selectCount);
        // The count label doubles as the delete button, but tapping it with nothing selected does
        // nothing.
        selectCountView.setOnClickListener(v -> {
            if (AppUtils.isNotEmpty(selectedPaths)) {
                showDeleteDialog();
            }
        });

        // setupAdapter must run after listView is looked up, because it ends by calling
        // listView.setAdapter.
        setupAdapter();
    }

    public final void showDeleteDialog() {
        // The message is built as tip text, the selection count in a fixed highlight color, a
        // second tip, and the word for delete highlighted the same way; with 3 selected the
        // colored span covers the single character "3".
        SpannableStringBuilder spanStr = new SpannableStringBuilder(getString(R.string.delete_tip1));
        spanStr.append(SpanUtils.createColorSpan(getActivity(), String.valueOf(selectedPaths.size()
        ), Color.parseColor("#505AFB"), 0, 0, String.valueOf(selectedPaths.size()).length()));
        spanStr.append(getString(R.string.video_delete_tip1));
        spanStr.append(SpanUtils.createColorSpan(getActivity(), getString(R.string.delete)
                , Color.parseColor("#505AFB"), 0, 0, getString(R.string.delete).length()));
        ConfirmPopup popup = ConfirmPopup.create(getActivity());
        popup.setContentText(spanStr);
        popup.setConfirmText(getString(R.string.delete));
        popup.setCancelText(getString(R.string.cancel));
        popup.setListener(new ConfirmPopup.ActionListener() {
            @Override
            public void onConfirm() {
                // deleteFiles leaves select mode itself once the work finishes; only the select
                // button label is reset here.
                deleteFiles();
                selectButton.setText(getString(R.string.select));

            }

            @Override
            public void onCancel() {

            }
        });
        popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public final void deleteFiles() {
        if (AppUtils.isEmpty(selectedPaths)) {
            return;
        }
        // Iterating over a copy lets exitSelectMode clear selectedPaths on the main thread without
        // disturbing the io-thread pass over the paths.
        io.reactivex.Observable.fromIterable(new ArrayList<>(selectedPaths))
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        return AppUtils.deleteFile(s);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSingleObserver<List<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        showToast(getString(R.string.delete_failed_hint));
                        exitSelectMode();
                        loadFiles();
                        LogUtil.logError(throwable);
                    }

                    @Override
                    public void onSuccess(List<Boolean> booleans) {
                        // One toast covers the whole batch: results [true, false] show the failure
                        // hint, and only an all-true list shows success.
                        showToast(getString(booleans.contains(false) ? R.string.delete_failed_hint : R.string.delete_success_hint));
                        exitSelectMode();
                        loadFiles();
                    }
                });
    }

    public final void exitSelectMode() {
        selectMode = false;
        // The button label is not touched here, so callers that need it reset, such as onConfirm,
        // set it themselves.
        adapter.exitSelectMode();
        selectedPaths.clear();
        updateSelectCount();
    }

    public final void toggleSelectMode() {
        if (!selectMode) {
            selectMode = true;
            // Passing null adds nothing and only refreshes the count label, which clears it when
            // entering select mode with an empty list.
            addSelectedPath(null);
            adapter.setSelectedPaths(selectedPaths);
            selectButton.setText(getString(R.string.cancel_select));
        } else {
            selectMode = false;
            selectedPaths.clear();
            updateSelectCount();
            adapter.exitSelectMode();
            selectButton.setText(getString(R.string.select));
        }
    }

    public final void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public final void showListView() {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public final void loadFiles() {
        // The loading dialog is hidden on both the success and the error path below.
        showLoadingDialog("");
        io.reactivex.Observable.just(StorageUtils.getVideoDir(getActivity()))
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) {
                        boolean result = false;
                        // A missing directory emits nothing, so toSortedList yields an empty list
                        // and onSuccess shows the empty view rather than an error.
                        if (file != null && file.exists()) {
                            result = true;
                        }
                        return result;
                    }
                })
                .flatMap(new Function<File, io.reactivex.Observable<File>>() {
                    @Override
                    public io.reactivex.Observable<File> apply(File file) {
                        return io.reactivex.Observable.fromArray(file.listFiles());
                    }
                })
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) {
                        // Only regular, non-hidden files whose names end in "mp4" and that are
                        // larger than 100 * 1024 = 102400 bytes are kept, so a 50 KB clip is never
                        // listed.
                        return file.isFile() && !file.isHidden() && file.getName().endsWith("mp4") && file.length() > 100 * 1024;
                    }
                })
                .map(new Function<File, FileViewBean>() {
                    @Override
                    public FileViewBean apply(File file) {
                        String path = file.getAbsolutePath();
                        String name = AppUtils.getBaseName(file.getName());
                        String[] parts = name.split("_");
                        int videoDuration;
                        File renamed;
                        // The video duration is stored as the last "_" part of the file name
                        if (parts.length < 3) {
                            // A base name with fewer than three "_" parts gets the duration
                            // appended, so a base "x_7" becomes "x_7_12.mp4" and from then on
                            // takes the other branch.
                            videoDuration = AppUtils.getVideoDuration(path);
                            renamed = new File(file.getParentFile(), name + "_" + videoDuration + ".mp4");
                            // renameTo reports failure by returning false, in which case the
                            // original file is kept and listed under its old name.
                            renamed = file.renameTo(renamed) ? renamed : file;
                        } else {
                            // Longer names keep all but their last part, which is replaced by the
                            // freshly measured duration, so "a_b_5.mp4" becomes "a_b_12.mp4".
                            videoDuration = AppUtils.getVideoDuration(path);
                            renamed = new File(file.getParentFile(), name.substring(0, name.lastIndexOf('_')) + "_" + videoDuration + ".mp4");
                            renamed = file.renameTo(renamed) ? renamed : file;
                        }
                        // The bean is built from the renamed file, so its path, name, time and
                        // size follow the new name; a failed rename keeps the listed file.
                        return new FileViewBean(renamed.getAbsolutePath(), renamed.lastModified(), renamed.getName(), formatFileSize(renamed.getAbsolutePath()), videoDuration);
                    }
                })
                .toSortedList(new Comparator<FileViewBean>() {
                    @Override
                    public int compare(FileViewBean f1, FileViewBean f2) {
                        // The comparator returns the sign of the difference instead of casting the
                        // long to int, which could flip the sign; a newer f2 gives 1, so newest
                        // items come first.
                        long difference = f2.getCreateTime() - f1.getCreateTime();
                        if (difference > 0) {
                            return 1;
                        }
                        if (difference < 0) {
                            return -1;
                        }
                        return 0;
                    }
                })
                .map(new Function<List<FileViewBean>, List<List<FileViewBean>>>() {
                    @Override
                    public List<List<FileViewBean>> apply(List<FileViewBean> fileViewBeans) {
                        // Grouping runs on the sorted list, so each group receives its items
                        // newest first.
                        return VideoListAdapter.groupByDay(fileViewBeans);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSingleObserver<List<List<FileViewBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        showToast(getString(R.string.load_data_failed));
                        // On failure the previous list or empty view stays as it was; only a toast
                        // is shown and the loader hidden.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(List<List<FileViewBean>> gridList) {
                        if (AppUtils.isEmpty(gridList)) {
                            showEmptyView();
                        } else {
                            showListView();
                            adapter.setData(gridList);
                            // Only the first group is expanded after each load; the rest stay
                            // collapsed until tapped.
                            listView.expandGroup(0);
                        }
                        hideLoadingDialog();
                    }
                });
    }

    public final String formatFileSize(String path) {
        File file = new File(path);
        // A path that no longer exists is formatted as size 0 rather than failing.
        long size = file.exists() ? file.length() : 0L;
        return SizeFormatter.format(size);
    }

    public final void setupAdapter() {
        adapter = new VideoListAdapter(getActivity(), true);
        adapter.setItemClickListener(new VideoListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String filePath, String fileName) {
                // In select mode a tap toggles that path and refreshes the adapter; outside it a
                // tap opens the player with the row's name as title.
                if (selectMode) {
                    if (selectedPaths.contains(filePath)) {
                        removeSelectedPath(filePath);
                    } else {
                        addSelectedPath(filePath);
                    }
                    adapter.setSelectedPaths(selectedPaths);
                } else {
                    IntentNavigator.openMediaPlay(getActivity(), filePath, fileName);
                }
            }

            @Override
            public void onItemSelect(String filePath, String fileName) {
                // A long-press style select only ever adds in select mode, never removes; outside
                // select mode the file is handed to an external opener instead of the player.
                if (selectMode) {
                    addSelectedPath(filePath);
                    adapter.setSelectedPaths(selectedPaths);
                } else {
                    FileOpener.openFile(getActivity(), filePath);
                }
            }

            @Override
            public void onSelectAll(List<String> filePaths) {
                // Select-all turns on select mode and replaces the whole selection with the
                // adapter's list in one step.
                selectMode = true;
                setSelectedPaths(filePaths);
                adapter.setSelectedPaths(selectedPaths);
            }
        });
        listView.setAdapter(adapter);
    }

    public final void setSelectedPaths(List<String> filePaths) {
        // Clearing first makes this a replace, not a merge, so an earlier selection never lingers.
        selectedPaths.clear();
        selectedPaths.addAll(filePaths);
        updateSelectCount();
    }

    public final void addSelectedPath(String filePath) {
        // Null, empty and already selected paths are ignored, but the count is refreshed anyway.
        if (!TextUtils.isEmpty(filePath) && !selectedPaths.contains(filePath)) {
            selectedPaths.add(filePath);
        }
        updateSelectCount();
    }

    public final void removeSelectedPath(String filePath) {
        selectedPaths.remove(filePath);
        updateSelectCount();
    }

    public final void updateSelectCount() {
        if (selectedPaths.size() > 0) {
            // The label shows the count inside a fixed text, such as "(3)" for three files, and is
            // blanked when nothing is selected.
            selectCountView.setText(String.format("删除(%d)", selectedPaths.size()));
        } else {
            selectCountView.setText("");
        }
    }
}
