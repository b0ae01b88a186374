/*
 * The same room id and Song fields as SongRequest, in a separate type.
 */
package messages;

import model.Song;

public final class SongRoomRequest extends GiftListRequest {
    public String roomId;
    public Song song;
}
