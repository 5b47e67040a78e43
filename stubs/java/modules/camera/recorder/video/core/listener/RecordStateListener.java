// Stand-in for the Phoenix camera library (not served): state changes of the stand-in camera.
package modules.camera.recorder.video.core.listener;

import java.io.File;

public interface RecordStateListener {

    void onRecordingStarted(File videoFile);

    /** The clip reached the configured duration; it goes on until the screen stops it. */
    void onRecordLimitReached();

    void onCameraError();

    void onRecordingStopped();

    void onRecordingError();

    void onCameraOpened();

    void onSwitchedToFront();

    void onSwitchedToBack();
}
