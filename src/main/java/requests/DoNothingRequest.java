package requests;

import java.io.Serializable;

/**
 * Keeps a stream alive: names the stream (by id or name) and the user.
 */
public final class DoNothingRequest implements Serializable {
    public String streamId;
    public String streamName;
    public String facebookId;
}
