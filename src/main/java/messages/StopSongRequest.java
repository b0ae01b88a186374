/*
 * Holds a room id and a Song, plus a typeStopSong string.
 */
package messages;

import model.Song;

public final class StopSongRequest extends GiftListRequest {
    public String roomId;
    public Song song;
    public String typeStopSong;
}
