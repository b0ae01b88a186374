/*
 * Holds two plain string fields, doneObject and fromAPI, both null by default.
 */
package messages;

public final class DoneRequest extends GiftListRequest {
    public String doneObject;
    public String fromAPI;
}
