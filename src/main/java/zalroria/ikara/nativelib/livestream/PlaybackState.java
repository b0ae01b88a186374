package zalroria.ikara.nativelib.livestream;

import com.google.crypto.tink.shaded.protobuf.k1_2;

import entries.EntryList;

public enum PlaybackState {
    BUFFERING,
    PLAYING,
    PAUSE;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EntryList $ENTRIES = k1_2.B(values());

    /**
     * Returns the same instance on every call.
     */
    public static EntryList<PlaybackState> getEntries() {
        return $ENTRIES;
    }
}
