/*
 * Holds one string field, unblockedUserId, which is null until assigned.
 */
package messages;

public final class UnblockRequest extends GiftListRequest {
    public String unblockedUserId;
}
