/*
 * Pairs a boxed Boolean flag with a boxed Long room id.
 */
package messages;

public final class TouchRequest extends GiftListRequest {
    public Boolean isTouch;
    public Long roomId;
}
