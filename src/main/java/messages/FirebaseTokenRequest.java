package messages;

/**
 * Asks for a Firebase sign-in token; password comes first in the constructor.
 */
public final class FirebaseTokenRequest extends GiftListRequest {
    public String password;
    public String facebookId;

    public FirebaseTokenRequest(String password, String facebookId) {
        this.password = password;
        this.facebookId = facebookId;
    }
}
