/*
 * Three annotation retention levels; ENTRIES caches them once as a Kotlin EnumEntries list.
 */
package annotations;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnnotationRetention {

    RUNTIME,
    BINARY,
    SOURCE;

    private final static EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
