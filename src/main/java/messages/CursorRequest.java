/*
 * Carries a cursor and a version string. liveRoomId and type are primitives that default to 0.
 */
package messages;

public final class CursorRequest extends GiftListRequest {
    public String cursor;
    public long liveRoomId;
    public int type;
    public String version;
}
