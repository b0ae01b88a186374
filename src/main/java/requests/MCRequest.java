package requests;

import java.io.Serializable;

/**
 * An MC action on a stream, by stream id and user.
 */
public final class MCRequest implements Serializable {
    public String streamId;
    public String facebookId;
}
