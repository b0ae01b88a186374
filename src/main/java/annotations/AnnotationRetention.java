package annotations;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes the ordinals: RUNTIME 0, BINARY 1, SOURCE 2.
 */
public enum AnnotationRetention {

    RUNTIME,
    BINARY,
    SOURCE;

    private final static EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
