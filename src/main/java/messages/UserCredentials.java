/*
 * A serializable holder of a token string and a password string.
 */
package messages;

import java.io.Serializable;

public final class UserCredentials implements Serializable {
    public String firebaseToken;
    public String password;
}
