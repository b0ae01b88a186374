/*
 * Pairs a room id with a user identifier, both strings.
 */
package messages;

public final class UserRoomRequest extends GiftListRequest {
    public String roomId;
    public String userFacebookId;
}
