// Stand-in for CameraX's androidx.camera.core.impl.OptionsBundle (CameraX is not to be had here): only the members
// the SDK calls. A Config held in a map.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class OptionsBundle implements Config {

    protected final Map<Option<?>, Object> mOptions;

    OptionsBundle(Map<Option<?>, Object> options) {
        mOptions = options;
    }

    public static OptionsBundle emptyBundle() {
        return new OptionsBundle(new LinkedHashMap<>());
    }

    /** A copy of the options of another bundle; any other Config gives an empty one. */
    public static OptionsBundle from(Config config) {
        if (config instanceof OptionsBundle) {
            return new OptionsBundle(new LinkedHashMap<>(((OptionsBundle) config).mOptions));
        }
        return emptyBundle();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T retrieveOption(Option<T> id, T valueIfMissing) {
        return mOptions.containsKey(id) ? (T) mOptions.get(id) : valueIfMissing;
    }
}
