// Stand-in for CameraX's androidx.camera.core.impl.MutableTagBundle (CameraX is not to be had here): only the members
// the SDK calls. A TagBundle whose tags can be set.
package androidx.camera.core.impl;

import java.util.HashMap;

public final class MutableTagBundle extends TagBundle {

    private MutableTagBundle() {
        super(new HashMap<>());
    }

    public static MutableTagBundle create() {
        return new MutableTagBundle();
    }

    public void putTag(String key, Object value) {
        mTagMap.put(key, value);
    }
}
