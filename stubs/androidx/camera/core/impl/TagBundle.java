// Stand-in for CameraX's androidx.camera.core.impl.TagBundle (CameraX is not to be had here): only the members
// the SDK calls. Tags (string keys to values) carried by a capture request.
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TagBundle {

    protected final Map<String, Object> mTagMap;

    public TagBundle(Map<String, Object> source) {
        mTagMap = source;
    }

    public static TagBundle emptyBundle() {
        return new TagBundle(new HashMap<>());
    }

    public Object getTag(String key) {
        return mTagMap.get(key);
    }

    public Set<String> listKeys() {
        return mTagMap.keySet();
    }
}
