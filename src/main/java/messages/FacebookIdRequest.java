/*
 * The same single identifier string field as FacebookIdOnlyRequest, in a separate type.
 */
package messages;

public final class FacebookIdRequest extends GiftListRequest {
    public String facebookId;
}
