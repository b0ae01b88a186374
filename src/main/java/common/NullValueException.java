/*
 * A NullPointerException subtype, created with or without a message, that adds no state.
 */
package common;

public final class NullValueException extends NullPointerException {
    public NullValueException() {
    }

    public NullValueException(String str) {
        super(str);
    }
}
