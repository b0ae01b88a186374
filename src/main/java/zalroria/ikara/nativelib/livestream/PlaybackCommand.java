/*
 * Two playback commands, play and pause, with getEntries returning an EnumEntries list built once
 * from values().
 */
package zalroria.ikara.nativelib.livestream;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PlaybackCommand {
    play,
    pause;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaybackCommand> getEntries() {
        return $ENTRIES;
    }
}
