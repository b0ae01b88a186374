/*
 * Holds combo gift fields. The boxed Long and Boolean fields stay null until set, unlike primitive
 * fields.
 */
package messages;

public final class ComboGiftRequest extends GiftListRequest {
    public String comboId;
    public String facebookIdDuet;
    public String giftId;
    public Boolean isFinishCombo;
    public Long liveRoomId;
    public Long noItem;
    public Long noItemSent;
    public String toFacebookId;
}
