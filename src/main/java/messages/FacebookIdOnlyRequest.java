/*
 * Carries a single user identifier string, which is null until assigned.
 */
package messages;

public final class FacebookIdOnlyRequest extends GiftListRequest {
    public String facebookId;
}
