/*
 * Holds a primitive room id, which defaults to 0 when unset.
 */
package messages;

public final class LiveRoomRequest extends GiftListRequest {
    public long liveRoomId;
}
