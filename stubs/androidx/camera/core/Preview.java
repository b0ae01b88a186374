// Stand-in for CameraX's androidx.camera.core.Preview (CameraX is not to be had here): only the members the
// SDK calls. A preview use case keeps its target resolution and surface provider; no frames flow.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {

    /** Gives the preview a surface when the camera asks for one. */
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private final Size targetResolution;
    private SurfaceProvider surfaceProvider;

    Preview(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {

        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution);
        }
    }
}
