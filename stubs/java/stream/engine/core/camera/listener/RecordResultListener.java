// Stand-in for the librestreaming camera library (not served): told of each clip the stand-in recorder finishes.
package stream.engine.core.camera.listener;

public interface RecordResultListener {

    void onRecordResult(String path);
}
