/*
 * Two read steps, READLENGTH and READDATA, with getEntries returning an EnumEntries list built
 * once from values().
 */
package zalroria.ikara.nativelib.livestream;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ReadStep {
    READLENGTH,
    READDATA;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ReadStep> getEntries() {
        return $ENTRIES;
    }
}
