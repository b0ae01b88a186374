/*
 * Flattens a CameraX capture callback into a flat list, turning adapters back into their original
 * camera2 callbacks.
 */
package app.bridge2;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureCallbacks;

import java.util.ArrayList;

public final class CaptureCallbackUtils {
    /**
     * Recurses through combo callbacks, so nested combos are flattened depth first in their stored
     * order. Any other callback that is not an adapter is wrapped in a new LyricWord before it is
     * appended.
     */
    public static void addToCallbacks(CameraCaptureCallback cameraCallback, ArrayList callbacks) {
        if (cameraCallback instanceof CameraCaptureCallbacks.ComboCameraCaptureCallback) {
            CameraCaptureCallbacks.ComboCameraCaptureCallback comboCallback = (CameraCaptureCallbacks.ComboCameraCaptureCallback) cameraCallback;
            for (CameraCaptureCallback callback : comboCallback.getCallbacks()) {
                addToCallbacks(callback, callbacks);
            }
            return;
        }
        if (cameraCallback instanceof CaptureCallbackAdapter) {
            // Appends the camera2 callback the adapter holds instead of wrapping it a second time.
            callbacks.add(((CaptureCallbackAdapter) cameraCallback).callback);
        } else {
            callbacks.add(new LyricWord(cameraCallback));
        }
    }
}
