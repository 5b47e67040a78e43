package app.core.main.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.BaseFragment;

import app.core.common.util.LogUtil;
import app.rx.SafeSingleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * MediaViewActivity 的文件页共用部分：列出目录里符合规则的文件，新的在前；子类给出目录、文件规则、空提示和列表。
 */
public abstract class MediaFileListFragment extends BaseFragment {
    public LinearLayout emptyLayout;
    public RecyclerView listView;
    public FileAdapter<?> adapter;

    protected abstract File getFolder();

    protected abstract boolean isMediaName(String name);

    protected abstract int getEmptyHintId();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract FileAdapter<?> createAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.media_ll_empty);
        TextView emptyHint = view.findViewById(R.id.media_tv_empty_hint);
        // getEmptyHintId must return a string resource id; the hint is set once for each view.
        emptyHint.setText(getString(getEmptyHintId()));

        listView = view.findViewById(R.id.media_rv_list);
        listView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // A fresh adapter comes with every new view, so a recreated view stays empty until the
        // next loadFiles.
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so files added or deleted meanwhile show up.
        loadFiles();
    }

    /**
     * Lists on the io thread and delivers on the main thread. A null folder shows the empty state
     * at once, without touching the disk.
     */
    public final void loadFiles() {
        File dir = getFolder();
        if (dir == null) {
            showFiles(new ArrayList<File>());
            return;
        }
        // When the folder no longer exists, the filter drops it and toSortedList emits an empty
        // list, so the empty state still shows.
        Observable.just(dir)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File dir) {
                        return dir != null && dir.exists();
                    }
                })
                .flatMap(new Function<File, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(File dir) {
                        // listFiles returns null on an I/O error or when dir is not a directory;
                        // both count as no files.
                        File[] files = dir.listFiles();
                        return Observable.fromArray(files == null ? new File[0] : files);
                    }
                })
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) {
                        // Subfolders and hidden files, such as the .nomedia marker, are left out.
                        // isMediaName runs here on the io thread, so subclasses must not touch
                        // views in it.
                        return file.isFile() && !file.isHidden() && isMediaName(file.getName());
                    }
                })
                .toSortedList(new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Newest first. Long.compare avoids the overflow that subtracting two
                        // times could cause.
                        return Long.compare(f2.lastModified(), f1.lastModified());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSingleObserver<List<File>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to BaseFragment through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        showToast(getString(R.string.load_data_failed));
                        LogUtil.logError(throwable);
                    }

                    @Override
                    public void onSuccess(List<File> files) {
                        showFiles(files);
                    }
                });
    }

    /**
     * Must run on the main thread after onViewCreated; before that, the adapter and views are
     * null.
     */
    public final void showFiles(List<File> files) {
        adapter.setData(files);
        boolean empty = files.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public abstract static class FileAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
        protected final List<File> files = new ArrayList<>();

        /**
         * Copies the entries, so later changes to the caller's list don't reach the adapter.
         * notifyDataSetChanged rebinds every row.
         */
        public void setData(List<File> data) {
            files.clear();
            files.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
