package descriptors;

import com.google.crypto.tink.shaded.protobuf.k1_2;

import enums.EnumEntries;

/**
 * Declaration order fixes the ordinals: PRETTY 0, DEBUG 1, NONE 2.
 */
public enum RenderMode {

    PRETTY,
    DEBUG,
    NONE;

    private final static EnumEntries ENTRIES;

    static {
        ENTRIES = k1_2.B(values());
    }
}
