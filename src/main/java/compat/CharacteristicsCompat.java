/*
 * Wraps one CameraCharacteristics and passes each key lookup straight to it. get returns null when
 * the camera does not report that key.
 */
package compat;

import android.hardware.camera2.CameraCharacteristics;

/**
 * A camera's characteristics, read by key.
 */
public final class CharacteristicsCompat {

    private final CameraCharacteristics characteristics;

    public CharacteristicsCompat(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
