// Stand-in for CameraX's androidx.camera.core.impl.MutableOptionsBundle (CameraX is not to be had here): only the members
// the SDK calls. An OptionsBundle whose options can be set.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;

public final class MutableOptionsBundle extends OptionsBundle implements MutableConfig {

    private MutableOptionsBundle() {
        super(new LinkedHashMap<>());
    }

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    public static MutableOptionsBundle from(Config config) {
        MutableOptionsBundle bundle = new MutableOptionsBundle();
        if (config instanceof OptionsBundle) {
            bundle.mOptions.putAll(((OptionsBundle) config).mOptions);
        }
        return bundle;
    }

    @Override
    public <T> void insertOption(Option<T> id, T value) {
        mOptions.put(id, value);
    }
}
