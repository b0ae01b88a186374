/*
 * Pairs a room id string with a Song object.
 */
package messages;

import model.Song;

public final class SongRequest extends GiftListRequest {
    public String roomId;
    public Song song;
}
