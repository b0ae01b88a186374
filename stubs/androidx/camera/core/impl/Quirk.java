// Stand-in for CameraX's androidx.camera.core.impl.Quirk (CameraX is not to be had here): only what the
// SDK uses. A device problem that the camera code works around.
package androidx.camera.core.impl;

public interface Quirk {
}
