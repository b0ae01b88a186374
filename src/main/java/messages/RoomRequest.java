/*
 * The same single room id string as RoomIdRequest, in a separate type.
 */
package messages;

public final class RoomRequest extends GiftListRequest {
    public String roomId;
}
