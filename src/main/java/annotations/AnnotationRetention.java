package annotations;

import com.google.crypto.tink.shaded.protobuf.k1_2;

import enums.EnumEntries;

/**
 * Declaration order fixes the ordinals: RUNTIME 0, BINARY 1, SOURCE 2.
 */
public enum AnnotationRetention {

    RUNTIME,
    BINARY,
    SOURCE;

    private final static EnumEntries ENTRIES;

    static {
        ENTRIES = k1_2.B(values());
    }
}
