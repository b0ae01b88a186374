package zalroria.ikara.nativelib.livestream;

import com.google.crypto.tink.shaded.protobuf.k1_2;

import entries.EntryList;

public enum ReadStep {
    READLENGTH,
    READDATA;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final EntryList $ENTRIES = k1_2.B(values());

    /**
     * Returns the same instance on every call.
     */
    public static EntryList<ReadStep> getEntries() {
        return $ENTRIES;
    }
}
