package messages;

import java.io.Serializable;

/**
 * Base of the request bodies: the device id (userId), package, platform and language that every
 * caller fills in from SpUtils. Sent as is when a request needs nothing more, e.g. the gift list.
 */
public class GiftListRequest implements Serializable {
    public String language;
    public String packageName;
    public String platform;
    public String userId;
}
