package descriptors;

import com.google.crypto.tink.shaded.protobuf.k1_2;

import enums.EnumEntries;

/**
 * Declaration order fixes the ordinals; reordering changes the value of ordinal().
 */
public enum OverrideRenderMode {

    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE;

    private final static EnumEntries ENTRIES;

    static {
        ENTRIES = k1_2.B(values());
    }
}
