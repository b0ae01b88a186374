package quirks;

import androidx.camera.core.impl.Quirk;

/**
 * A device on which a capture session's overridden descriptors are read from the original.
 */
public final class SessionQuirk implements Quirk {
}
