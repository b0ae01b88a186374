package app.bridge2;

import java.util.ArrayList;

public final class CaptureCallbackUtils {
    /**
     * Adapters are unwrapped to their Camera2 callback; any other callback is wrapped in
     * LyricWord.
     */
    public static void addToCallbacks(androidx.camera.core.impl.j_2 cameraCallback, ArrayList callbacks) {
        if (cameraCallback instanceof androidx.camera.core.impl.k) {
            androidx.camera.core.impl.k comboCallback = (androidx.camera.core.impl.k) cameraCallback;
            comboCallback.getClass();
            throw null;
        }
        if (cameraCallback instanceof CaptureCallbackAdapter) {
            callbacks.add(((CaptureCallbackAdapter) cameraCallback).callback);
        } else {
            callbacks.add(new LyricWord(cameraCallback));
        }
    }
}
