package messages;

/**
 * A lyric submitted for a song; parentLyric is the key of the lyric it was edited from.
 */
public final class LyricRequest extends GiftListRequest {
    public Long songId;
    public Integer type;
    public String parentLyric;
    public String lyricContent;
}
