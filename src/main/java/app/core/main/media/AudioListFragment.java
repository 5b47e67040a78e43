package app.core.main.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.activity.AudioPlayActivity;
import com.velvira.securityalbums.base.BaseFragment;

import app.album.core.util.SizeFormatter;
import app.core.common.util.DateFormatter;
import app.core.common.util.LogUtil;
import app.core.common.util.StorageUtils;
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
import java.util.Locale;

/**
 * MediaViewActivity 的音频页：录音目录里的录音，新的在前（名称、日期、大小）；点击用 AudioPlayActivity 播放。
 */
public class AudioListFragment extends BaseFragment {
    private static final String[] AUDIO_SUFFIXES = {".m4a", ".aac", ".amr", ".3gp", ".mp3", ".wav", ".ogg"};

    public LinearLayout emptyLayout;
    public RecyclerView listView;
    public AudioAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.media_ll_empty);
        TextView emptyHint = view.findViewById(R.id.media_tv_empty_hint);
        emptyHint.setText(getString(R.string.media_empty_audio));

        listView = view.findViewById(R.id.media_rv_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AudioAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so a recording made meanwhile shows up.
        loadFiles();
    }

    public final void loadFiles() {
        File dir = StorageUtils.getAudioDir(requireContext().getApplicationContext());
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
                        return file.isFile() && !file.isHidden() && isAudioFile(file.getName());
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

    private static boolean isAudioFile(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : AUDIO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public final void openAudio(File file) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AudioPlayActivity.class);
        intent.putExtra(AudioPlayActivity.ARG_FILE_PATH, file.getAbsolutePath());
        intent.putExtra(AudioPlayActivity.ARG_FILE_NAME, file.getName());
        activity.startActivity(intent);
        // The player leaves by sliding out to the bottom, so it comes in from there.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.Holder> {
        private final List<File> files = new ArrayList<>();

        public void setData(List<File> data) {
            files.clear();
            files.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_audio, parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final File file = files.get(position);
            holder.nameView.setText(file.getName());
            holder.dateView.setText(DateFormatter.format("yyyy-MM-dd HH:mm", file.lastModified()));
            holder.sizeView.setText(SizeFormatter.format(file.length()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAudio(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView dateView;
            public final TextView sizeView;

            public Holder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.media_tv_audio_name);
                dateView = itemView.findViewById(R.id.media_tv_audio_date);
                sizeView = itemView.findViewById(R.id.media_tv_audio_size);
            }
        }
    }
}
