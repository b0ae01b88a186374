// Stand-in for DeepAR's ai.deepar.ar.AREventListener (DeepAR, a native renderer, is not to be had here):
// the events the SDK's listener overrides. The stand-in DeepAR never initialises; it reports error(...).
package ai.deepar.ar;

import android.graphics.Bitmap;
import android.media.Image;

public interface AREventListener {

    void screenshotTaken(Bitmap bitmap);

    void videoRecordingStarted();

    void videoRecordingFinished();

    void videoRecordingPrepared();

    void shutdownFinished();

    void initialized();

    void faceVisibilityChanged(boolean visible);

    void imageVisibilityChanged(String gameObjectName, boolean visible);

    void frameAvailable(Image frame);

    void error(ARErrorType errorType, String error);

    void effectSwitched(String slot);
}
