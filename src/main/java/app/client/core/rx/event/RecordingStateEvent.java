package app.client.core.rx.event;

import app.rx.event.BusEvent;

/**
 * Posted by AudioService when recording starts or stops, and in answer to a status query.
 */
public class RecordingStateEvent extends BusEvent {

    /**
     * Both values are fixed at construction; startTime is carried as given, with no check against
     * recording.
     */
    private final boolean recording;
    private final long startTime;

    public RecordingStateEvent(boolean recording, long startTime) {
        this.recording = recording;
        this.startTime = startTime;
    }

    public boolean isRecording() {
        return recording;
    }

    public long getStartTime() {
        return startTime;
    }
}
