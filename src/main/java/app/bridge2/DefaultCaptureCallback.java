package app.bridge2;

import android.hardware.camera2.CameraCaptureSession;

/**
 * A session capture callback that does nothing; used when a use case sets none.
 */
public final class DefaultCaptureCallback extends CameraCaptureSession.CaptureCallback {
}
