// Stand-in for CameraX's androidx.camera.core.impl.UseCaseConfig (CameraX is not to be had here): only the members
// the SDK calls. The configuration of a use case.
package androidx.camera.core.impl;

public interface UseCaseConfig<T> extends Config {

    CaptureConfig getDefaultCaptureConfig(CaptureConfig valueIfMissing);
}
