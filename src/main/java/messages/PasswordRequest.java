/*
 * Holds a password string together with sender and recipient identifier strings.
 */
package messages;

public final class PasswordRequest extends GiftListRequest {
    public String fromFacebookId;
    public String password;
    public String toFacebookId;
}
