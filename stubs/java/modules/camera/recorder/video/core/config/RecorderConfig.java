// Stand-in for the Phoenix camera library (not served): the recording settings of the stand-in camera.
package modules.camera.recorder.video.core.config;

import android.media.MediaRecorder;

/** Bit rate in kbit/s (times the scale), duration in ms (0: no limit). */
public final class RecorderConfig {

    public static final int CAMERA_FACE_FRONT = 6;
    public static final int CAMERA_FACE_BACK = 7;

    public int cameraFacing = CAMERA_FACE_BACK;
    public String extension = ".mp4";
    public int bitRate = 100;
    public int duration;
    public float scale = 1f;

    public static final class RecorderConfigBuilder {
        private final RecorderConfig config = new RecorderConfig();

        public RecorderConfigBuilder setCameraFacing(int cameraFacing) {
            config.cameraFacing = cameraFacing;
            return this;
        }

        public RecorderConfigBuilder setOutputFormat(int outputFormat) {
            config.extension = outputFormat == MediaRecorder.OutputFormat.THREE_GPP ? ".3gp" : ".mp4";
            return this;
        }

        public RecorderConfigBuilder setBitRate(int bitRate) {
            config.bitRate = bitRate;
            return this;
        }

        public RecorderConfigBuilder setDuration(int duration) {
            config.duration = duration;
            return this;
        }

        public RecorderConfigBuilder setScale(float scale) {
            config.scale = scale > 0 ? scale : 1f;
            return this;
        }

        /** The stand-in encodes no frames, so orientation and resolution change nothing. */
        public RecorderConfigBuilder setOrientation(int orientation) {
            return this;
        }

        public RecorderConfigBuilder setResolution(int resolution) {
            return this;
        }

        public RecorderConfig build() {
            return config;
        }
    }
}
