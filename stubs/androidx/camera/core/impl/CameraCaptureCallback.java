// Stand-in for CameraX's androidx.camera.core.impl.CameraCaptureCallback (CameraX is not to be had here): only the members
// the SDK calls. Told of the captures of a request.
package androidx.camera.core.impl;

public abstract class CameraCaptureCallback {
}
