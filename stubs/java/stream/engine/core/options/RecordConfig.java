// Stand-in for the librestreaming camera library (not served): the settings of the stand-in recorder (sizes in pixels, bit rate in bit/s).
package stream.engine.core.options;

public class RecordConfig {

    public int previewWidth;
    public int previewHeight;
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
}
