/*
 * The same two string fields, chair and roomId, in a separate request type.
 */
package messages;

public final class ChairRoomRequest extends GiftListRequest {
    public String chair;
    public String roomId;
}
