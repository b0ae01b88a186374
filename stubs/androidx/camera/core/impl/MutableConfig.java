// Stand-in for CameraX's androidx.camera.core.impl.MutableConfig (CameraX is not to be had here): only the members
// the SDK calls. A Config whose options can be set.
package androidx.camera.core.impl;

public interface MutableConfig extends Config {

    <T> void insertOption(Option<T> id, T value);
}
