/*
 * A data holder that pairs a chair value with a room id, both strings.
 */
package messages;

public final class ChairRequest extends GiftListRequest {
    public String chair;
    public String roomId;
}
