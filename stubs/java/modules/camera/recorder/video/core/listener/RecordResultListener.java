// Stand-in for the Phoenix camera library (not served): receives the files the stand-in camera writes.
package modules.camera.recorder.video.core.listener;

public interface RecordResultListener {

    void onVideoTaken(String filePath);

    /** data: the JPEG bytes written to filePath. */
    void onPictureTaken(byte[] data, String filePath);
}
