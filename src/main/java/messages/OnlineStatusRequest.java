package messages;

/**
 * Marks the user online (true) or offline (false).
 */
public final class OnlineStatusRequest extends GiftListRequest {
    public Boolean status;

    public OnlineStatusRequest(Boolean status) {
        this.status = status;
    }
}
