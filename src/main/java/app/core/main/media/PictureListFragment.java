package app.core.main.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.BaseFragment;

import app.core.common.util.ImageLoader;
import app.core.common.util.LogUtil;
import app.core.common.util.StorageUtils;
import app.navigation.IntentNavigator;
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
 * MediaViewActivity 的图片页：图片目录里的图片，新的在前，网格显示；点击打开单图预览。
 */
public class PictureListFragment extends BaseFragment {
    private static final int SPAN_COUNT = 3;

    public LinearLayout emptyLayout;
    public RecyclerView listView;
    public PictureAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.media_ll_empty);
        TextView emptyHint = view.findViewById(R.id.media_tv_empty_hint);
        emptyHint.setText(getString(R.string.media_empty_picture));

        listView = view.findViewById(R.id.media_rv_list);
        listView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        adapter = new PictureAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so pictures added or deleted elsewhere show up.
        loadFiles();
    }

    public final void loadFiles() {
        File dir = StorageUtils.getPictureDir();
        if (dir == null) {
            showFiles(new ArrayList<File>());
            return;
        }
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
                        File[] files = dir.listFiles();
                        return Observable.fromArray(files == null ? new File[0] : files);
                    }
                })
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) {
                        // The same rule as SinglePictureViewActivity, so a tapped picture is one
                        // that the pager pages through.
                        String name = file.getName();
                        return file.isFile() && !file.isHidden()
                                && (name.endsWith("jpg") || name.endsWith("png") || name.endsWith("jpeg"));
                    }
                })
                .toSortedList(new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.compare(f2.lastModified(), f1.lastModified());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSingleObserver<List<File>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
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

    public final void showFiles(List<File> files) {
        adapter.setData(files);
        boolean empty = files.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Holder> {
        private final List<File> files = new ArrayList<>();

        public void setData(List<File> data) {
            files.clear();
            files.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_picture, parent, false);
            // Square cells: a third of the screen width each.
            int size = parent.getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            itemView.getLayoutParams().height = size;
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final File file = files.get(position);
            ImageLoader.load(getActivity(), file.getAbsolutePath(), holder.imageView, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        IntentNavigator.openSinglePictureView(getActivity(), file.getAbsolutePath(), false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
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
