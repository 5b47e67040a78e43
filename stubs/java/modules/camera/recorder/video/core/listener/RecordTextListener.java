// Stand-in for the Phoenix camera library (not served): the time and size texts of a running recording.
package modules.camera.recorder.video.core.listener;

public interface RecordTextListener {

    void onFileSizeChanged(long size, String sizeText);

    void onFileSizeVisibilityChanged(boolean show);

    void onTimeVisibilityChanged(boolean show);

    void onTimeChanged(String time);
}
