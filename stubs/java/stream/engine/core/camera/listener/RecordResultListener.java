// Stand-in for the librestreaming camera library (not served): told of a clip the stand-in camera view ends itself.
package stream.engine.core.camera.listener;

public interface RecordResultListener {

    void onRecordResult(String path);
}
