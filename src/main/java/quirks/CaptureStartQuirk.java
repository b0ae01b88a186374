package quirks;

import androidx.camera.core.impl.Quirk;

/**
 * A device on which a new capture session waits for the first capture to start.
 */
public final class CaptureStartQuirk implements Quirk {
}
