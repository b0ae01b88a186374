package common;

import com.google.crypto.tink.shaded.protobuf.k1_2;

import enums.EnumEntries;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    /**
     * Built once from values() at class load; getEntries returns this same object.
     */
    private static final EnumEntries $ENTRIES = k1_2.B(values());

    public static EnumEntries<LazyThreadSafetyMode> getEntries() {
        return $ENTRIES;
    }
}
