package app.core.main.media;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.activity.AudioPlayActivity;

import app.album.core.util.SizeFormatter;
import app.core.common.util.DateFormatter;
import app.core.common.util.StorageUtils;

import java.io.File;
import java.util.Locale;

/**
 * MediaViewActivity 的音频页：录音目录里的录音，新的在前（名称、日期、大小）；点击用 AudioPlayActivity 播放。
 */
public class AudioListFragment extends MediaFileListFragment {
    /**
     * Matched case-insensitively against the end of the name; whatever comes before the suffix is
     * ignored.
     */
    private static final String[] AUDIO_SUFFIXES = {".m4a", ".aac", ".amr", ".3gp", ".mp3", ".wav", ".ogg"};

    @Override
    protected File getFolder() {
        // requireContext throws when the fragment is not attached; loadFiles calls this from
        // onResume, when it is attached.
        return StorageUtils.getAudioDir(requireContext().getApplicationContext());
    }

    @Override
    protected boolean isMediaName(String name) {
        // Locale.ROOT keeps the lowering independent of the device language. Under a Turkish
        // locale, "I" would not lower to "i".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : AUDIO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getEmptyHintId() {
        return R.string.media_empty_audio;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A vertical list with one row per recording.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected FileAdapter<?> createAdapter() {
        return new AudioAdapter();
    }

    /**
     * Does nothing once the fragment is no longer attached to an Activity.
     */
    public final void openAudio(File file) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AudioPlayActivity.class);
        // The full path and the display name go as separate extras.
        intent.putExtra(AudioPlayActivity.ARG_FILE_PATH, file.getAbsolutePath());
        intent.putExtra(AudioPlayActivity.ARG_FILE_NAME, file.getName());
        activity.startActivity(intent);
        // The player leaves by sliding out to the bottom, so it comes in from there.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    public class AudioAdapter extends FileAdapter<AudioAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_audio, parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each bind sets a new listener, so a recycled row opens the file it now shows.
            final File file = files.get(position);
            holder.nameView.setText(file.getName());
            // lastModified is 0 for a file that has gone, so the date shown is for time 0.
            holder.dateView.setText(DateFormatter.format("yyyy-MM-dd HH:mm", file.lastModified()));
            // length() is also 0 for a missing file.
            holder.sizeView.setText(SizeFormatter.format(file.length()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAudio(file);
                }
            });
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
