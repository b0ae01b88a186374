package messages;

/**
 * Joins the duet of a song, named by its id and its Firebase key.
 */
public final class DuetSongKeyRequest extends GiftListRequest {
    public Long songId;
    public String firebaseSongKey;

    public DuetSongKeyRequest(Long songId, String firebaseSongKey) {
        this.songId = songId;
        this.firebaseSongKey = firebaseSongKey;
    }
}
