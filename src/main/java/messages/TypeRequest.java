/*
 * A serializable holder of one type string. Unlike its sibling types, it does not extend
 * GiftListRequest.
 */
package messages;

import java.io.Serializable;

public final class TypeRequest implements Serializable {
    public String type;
}
