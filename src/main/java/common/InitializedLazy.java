/*
 * A Lazy whose value is given at construction, so getValue simply returns it and computes nothing.
 */
package common;

import java.io.Serializable;

public final class InitializedLazy<T> implements Lazy<T>, Serializable {
    public final T value;

    public InitializedLazy(T value) {
        this.value = value;
    }

    @Override // common.Lazy
    public final T getValue() {
        return this.value;
    }

    /**
     * A null value prints as "null" through String.valueOf.
     */
    public final String toString() {
        return String.valueOf(getValue());
    }
}
