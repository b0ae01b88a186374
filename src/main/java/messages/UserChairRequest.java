/*
 * Pairs a chair and a room id with a User object.
 */
package messages;

import model.User;

public final class UserChairRequest extends GiftListRequest {
    public String chair;
    public String roomId;
    public User user;
}
