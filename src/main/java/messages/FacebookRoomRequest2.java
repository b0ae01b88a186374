/*
 * The same user identifier and room id strings as FacebookRoomJoinRequest.
 */
package messages;

public final class FacebookRoomRequest2 extends GiftListRequest {
    public String facebookId;
    public String roomId;
}
