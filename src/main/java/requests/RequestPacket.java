package requests;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The envelope of a live-stream socket request: an HTTP-like method and named parameters
 * (action, streamName and the encrypted parameters).
 */
public final class RequestPacket implements Serializable {
    public String method;
    public HashMap<String, String> params = new HashMap<>();

    public void setParam(String key, String value) {
        params.put(key, value);
    }
}
