// Stand-in for the librestreaming camera library (not served): the settings of the stand-in recorder.
package stream.engine.core.options;

/**
 * Preview and video frame sizes in pixels, video bit rate in bit/s.
 */
public class RecordConfig {

    public int previewWidth = 720;
    public int previewHeight = 1280;
    public int videoWidth = 720;
    public int videoHeight = 1280;
    public int videoBitrate = 2 * 1024 * 1024;
}
