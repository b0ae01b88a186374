/*
 * Pairs a kind string with a boxed Long room id.
 */
package messages;

public final class KindRoomRequest extends GiftListRequest {
    public String kind;
    public Long roomId;
}
