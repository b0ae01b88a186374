// Stand-in for CameraX's androidx.camera.core.SurfaceRequest (CameraX is not to be had here): a preview's
// request for a surface to draw the camera frames on. The stand-in camera sends no frames, so none is made.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {

    private final Size resolution;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /** Takes the surface; the stand-in draws nothing on it and never reports it done with. */
    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
    }

    public boolean willNotProvideSurface() {
        return true;
    }

    /** How the camera finished with a provided surface. */
    public static final class Result {
    }
}
