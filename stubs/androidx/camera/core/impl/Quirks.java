// Stand-in for CameraX's androidx.camera.core.impl.Quirks (CameraX is not to be had here): only the members
// the SDK calls. The quirks a device has.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public class Quirks {

    private final List<Quirk> mQuirks;

    public Quirks(List<Quirk> quirks) {
        mQuirks = new ArrayList<>(quirks);
    }

    /** True when one of the quirks is of that class. */
    public boolean contains(Class<? extends Quirk> quirkClass) {
        for (Quirk quirk : mQuirks) {
            if (quirkClass.isAssignableFrom(quirk.getClass())) {
                return true;
            }
        }
        return false;
    }
}
