// Stand-in for CameraX's androidx.camera.core.Camera (CameraX is not to be had here): the camera that
// ProcessCameraProvider.bindToLifecycle opened.
package androidx.camera.core;

public interface Camera {
}
