package messages;

/**
 * A comment to post in a room; commentId names the comment replied to and targetId its author.
 */
public final class AddCommentRequest extends GiftListRequest {
    public String commentId;
    public String message;
    public String roomId;
    public String targetId;
}
