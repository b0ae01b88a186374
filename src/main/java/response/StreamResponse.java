package response;

import java.io.Serializable;

/**
 * The live-stream server's answer to a stream request; bitrate is the rate to send at.
 */
public final class StreamResponse implements Serializable {
    public Long bitrate;
}
