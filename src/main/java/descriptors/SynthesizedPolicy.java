package descriptors;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes the ordinals: ALL 0, ONLY_NON_SYNTHESIZED 1, NONE 2.
 */
public enum SynthesizedPolicy {

    ALL,
    ONLY_NON_SYNTHESIZED,
    NONE;

    private final static EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
