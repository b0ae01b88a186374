/*
 * A single-method interface that returns a value of type T through getValue.
 */
package common;

public interface Lazy<T> {
    T getValue();
}
