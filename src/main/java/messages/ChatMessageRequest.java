/*
 * Holds a chat message with its type, its sender and recipient users, and an id string.
 */
package messages;

import model.User;

public final class ChatMessageRequest extends GiftListRequest {
    public String firebaseId;
    public User fromUser;
    public String message;
    public User toUser;
    public String type;
}
