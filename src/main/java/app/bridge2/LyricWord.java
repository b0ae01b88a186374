package app.bridge2;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.core.impl.CameraCaptureCallback;

/**
 * A Camera2 capture callback that stands for a CameraX capture callback.
 */
public final class LyricWord extends CameraCaptureSession.CaptureCallback {

    public final CameraCaptureCallback callback;

    public LyricWord(CameraCaptureCallback callback) {
        this.callback = callback;
    }
}
