package requests;

import java.io.Serializable;

/**
 * Extra information shown with a stream: a title, a label and a link.
 */
public final class MoreInfoRequest implements Serializable {
    public String streamId;
    public String facebookId;
    public String facebookName;
    public String streamName;
    public String fromServer;
}
