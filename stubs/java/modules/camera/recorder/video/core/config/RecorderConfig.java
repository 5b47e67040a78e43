// Stand-in for the Phoenix camera library (not served): the recording settings of the stand-in camera.
package modules.camera.recorder.video.core.config;

import android.media.MediaRecorder;

/**
 * Settings of one recording. Bit rate is in kbit/s (scaled by {@link #getScale()}), duration in
 * milliseconds (0: no limit).
 */
public final class RecorderConfig {

    public static final int CAMERA_FACE_FRONT = 6;
    public static final int CAMERA_FACE_BACK = 7;

    private final int cameraFacing;
    private final int outputFormat;
    private final int bitRate;
    private final int duration;
    private final int orientation;
    private final float scale;
    private final int resolution;

    private RecorderConfig(RecorderConfigBuilder builder) {
        cameraFacing = builder.cameraFacing;
        outputFormat = builder.outputFormat;
        bitRate = builder.bitRate;
        duration = builder.duration;
        orientation = builder.orientation;
        scale = builder.scale;
        resolution = builder.resolution;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getDuration() {
        return duration;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getScale() {
        return scale;
    }

    public int getResolution() {
        return resolution;
    }

    /** File extension of the configured output format. */
    public String getFileExtension() {
        switch (outputFormat) {
            case MediaRecorder.OutputFormat.THREE_GPP:
                return ".3gp";
            case MediaRecorder.OutputFormat.WEBM:
                return ".webm";
            default:
                return ".mp4";
        }
    }

    public static final class RecorderConfigBuilder {
        private int cameraFacing = CAMERA_FACE_BACK;
        private int outputFormat = MediaRecorder.OutputFormat.MPEG_4;
        private int bitRate = 100;
        private int duration;
        private int orientation;
        private float scale = 1f;
        private int resolution;

        public RecorderConfigBuilder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public RecorderConfigBuilder setOutputFormat(int outputFormat) {
            this.outputFormat = outputFormat;
            return this;
        }

        public RecorderConfigBuilder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public RecorderConfigBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public RecorderConfigBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public RecorderConfigBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public RecorderConfigBuilder setResolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public RecorderConfig build() {
            return new RecorderConfig(this);
        }
    }
}
