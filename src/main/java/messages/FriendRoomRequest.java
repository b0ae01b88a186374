/*
 * Pairs a user identifier with a room id, both strings.
 */
package messages;

public final class FriendRoomRequest extends GiftListRequest {
    public String facebookId;
    public String roomId;
}
