/*
 * Carries a boxed room id, a version string and a nested UserCredentials.
 */
package messages;

public final class UserVersionRequest extends GiftListRequest {
    public Long roomId;
    public UserCredentials user;
    public String version;
}
