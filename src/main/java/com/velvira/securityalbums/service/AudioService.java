package com.velvira.securityalbums.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.velvira.securityalbums.R;

import app.client.core.rx.event.RecordingStateEvent;
import app.core.common.util.LogUtil;
import app.core.common.util.StorageUtils;
import app.rx.RxBus;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音服务：录音写入音频目录（每次一个文件，以日期时间命名），每次开始、停止和状态查询后在 RxBus 上发送
 * RecordingStateEvent。
 */
public class AudioService extends Service {

    public static final String ACTION_START_AUDIO = "action_start_audio";
    public static final String ACTION_START_OR_STOP_AUDIO = "action_start_or_stop_audio";
    public static final String ACTION_STATUS_QUERY = "action_status_query";

    private MediaRecorder mRecorder;
    private File mOutputFile;
    private boolean mRecording;
    private long mStartTime;

    public static void startService(Context context, String action) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action posts nothing, and the service stops unless it is
        // recording.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START_AUDIO.equals(action)) {
            // A repeated start while recording keeps the current file, but the state is still
            // posted.
            if (!mRecording) {
                startRecording();
            }
            postState();
        } else if (ACTION_START_OR_STOP_AUDIO.equals(action)) {
            if (mRecording) {
                stopRecording();
            } else {
                startRecording();
            }
            postState();
        } else if (ACTION_STATUS_QUERY.equals(action)) {
            postState();
        }
        // Kept alive only while recording.
        if (!mRecording) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Destroyed mid-recording: the file is finished and listeners learn that recording
        // stopped.
        if (mRecording) {
            stopRecording();
            postState();
        }
        super.onDestroy();
    }

    private void postState() {
        RxBus.getInstance().post(new RecordingStateEvent(mRecording, mStartTime));
    }

    private void startRecording() {
        File dir = StorageUtils.getAudioDir(this);
        MediaRecorder recorder = null;
        File file = null;
        try {
            // A failure to create the directory goes through the same cleanup as any other
            // failure.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            file = newAudioFile(dir);
            recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(this) : new MediaRecorder();
            // MediaRecorder requires this order: source, then format, then encoder. AAC at 96000
            // bit/s is 12000 bytes per second, about 720 KB per minute.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            // Opened here, as MediaRecorder.prepare() itself does for a path, so the file exists from the start.
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                recorder.setOutputFile(out.getFD());
                recorder.prepare();
            }
            recorder.start();
            // The state is set only after start succeeds, so a failed start leaves the service not
            // recording.
            mRecorder = recorder;
            mOutputFile = file;
            mRecording = true;
            mStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            LogUtil.logError(e);
            if (recorder != null) {
                recorder.release();
            }
            // Removes the empty file that was opened before the failure.
            if (file != null && file.exists()) {
                file.delete();
            }
            mRecorder = null;
            mOutputFile = null;
            mRecording = false;
            mStartTime = 0;
            Toast.makeText(this, R.string.media_record_start_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        MediaRecorder recorder = mRecorder;
        // The fields are cleared first, so a failing stop still leaves the service stopped.
        mRecorder = null;
        mRecording = false;
        mStartTime = 0;
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any data was written: the file holds nothing playable.
            LogUtil.logError(e);
            // mOutputFile is still set here. It is cleared in finally.
            if (mOutputFile != null) {
                mOutputFile.delete();
            }
        } finally {
            recorder.release();
            mOutputFile = null;
        }
    }

    /**
     * AUD_yyyyMMdd_HHmmss.m4a, with a number added when a recording of the same second exists.
     */
    private static File newAudioFile(File dir) {
        // Locale.US keeps the digits ASCII on every device locale.
        String base = "AUD_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, base + ".m4a");
        int index = 1;
        while (file.exists()) {
            // The second file in the same second gets "_1", the third "_2".
            file = new File(dir, base + "_" + index + ".m4a");
            index++;
        }
        return file;
    }
}
