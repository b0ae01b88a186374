/*
 * Pairs a lucky gift id with a target id, both strings.
 */
package messages;

public final class LuckyGiftRequest extends GiftListRequest {
    public String luckyGiftId;
    public String targetId;
}
