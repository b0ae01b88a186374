/*
 * An unchecked exception that carries only a message, passed on to RuntimeException.
 */
package common;

public final class LazyValueException extends RuntimeException {
    public LazyValueException(String msg) {
        super(msg);
    }
}
