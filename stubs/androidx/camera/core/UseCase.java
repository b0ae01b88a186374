// Stand-in for CameraX's androidx.camera.core.UseCase (CameraX is not to be had here): the base of what a
// camera can be bound to.
package androidx.camera.core;

public abstract class UseCase {
}
