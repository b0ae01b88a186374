package descriptors;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes the ordinals: PRETTY 0, DEBUG 1, NONE 2.
 */
public enum RenderMode {

    PRETTY,
    DEBUG,
    NONE;

    private final static EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
