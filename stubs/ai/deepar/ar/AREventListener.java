// Stand-in for DeepAR's ai.deepar.ar.AREventListener (DeepAR, a native renderer, is not to be had here):
// only the events the SDK reacts to. The stand-in DeepAR never initialises; it reports error(...).
package ai.deepar.ar;

public interface AREventListener {

    void initialized();

    void error(ARErrorType errorType, String error);

    void videoRecordingStarted();

    void videoRecordingFinished();

    void videoRecordingFailed();
}
