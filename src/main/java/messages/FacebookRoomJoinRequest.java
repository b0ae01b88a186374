/*
 * Pairs a user identifier string with a room id string.
 */
package messages;

public final class FacebookRoomJoinRequest extends GiftListRequest {
    public String facebookId;
    public String roomId;
}
