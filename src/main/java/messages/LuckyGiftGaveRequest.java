/*
 * The same single boxed Long id as GiftGaveRequest, in a separate type.
 */
package messages;

public final class LuckyGiftGaveRequest extends GiftListRequest {
    public Long luckyGiftGaveId;
}
