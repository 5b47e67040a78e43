// Stand-in for the Phoenix camera library (not served): receives the files the stand-in camera writes.
package modules.camera.recorder.video.core.listener;

public interface RecordResultListener {

    /** A clip was finished; filePath is the written file. */
    void onVideoTaken(String filePath);

    /** A picture was taken; data holds the JPEG bytes that were written to filePath. */
    void onPictureTaken(byte[] data, String filePath);
}
