/*
 * Holds a single room id string, which is null until assigned.
 */
package messages;

public final class RoomIdRequest extends GiftListRequest {
    public String roomId;
}
