package requests;

import java.io.Serializable;

/**
 * A stream event with the time it was sent (epoch ms).
 */
public final class StreamDataRequest implements Serializable {
    public String streamId;
    public String facebookId;
    public long timestamp;
}
