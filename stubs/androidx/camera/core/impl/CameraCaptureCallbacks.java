// Stand-in for CameraX's androidx.camera.core.impl.CameraCaptureCallbacks (CameraX is not to be had here): only the members
// the SDK calls. Several CameraCaptureCallbacks told together.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public final class CameraCaptureCallbacks {

    private CameraCaptureCallbacks() {
    }

    public static final class ComboCameraCaptureCallback extends CameraCaptureCallback {

        private final List<CameraCaptureCallback> mCallbacks = new ArrayList<>();

        public List<CameraCaptureCallback> getCallbacks() {
            return mCallbacks;
        }
    }
}
