package messages;

import java.io.Serializable;

/**
 * Room uid and password; travels as the data of a ResponseWrapper, not as a GiftListRequest.
 */
public final class AuthenPasswordRequest implements Serializable {
    public String pass;
    public String uid;
}
