/*
 * Wraps a camera2 session capture callback as a CameraX CameraCaptureCallback and keeps the
 * original in a public field, so CaptureCallbackUtils can unwrap it.
 */
package app.bridge2;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.core.impl.CameraCaptureCallback;

import java.util.Objects;

public final class CaptureCallbackAdapter extends CameraCaptureCallback {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackAdapter(CameraCaptureSession.CaptureCallback captureCallback) {
        // Rejects null at construction, so callback is never null.
        Objects.requireNonNull(captureCallback, "captureCallback is null");
        this.callback = captureCallback;
    }
}
