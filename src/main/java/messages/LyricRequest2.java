/*
 * Holds a single lyric key string, which is null until assigned.
 */
package messages;

public final class LyricRequest2 extends GiftListRequest {
    public String lyricKey;
}
