/*
 * Holds one boxed Long id, which is null when unset rather than 0.
 */
package messages;

public final class GiftGaveRequest extends GiftListRequest {
    public Long luckyGiftGaveId;
}
