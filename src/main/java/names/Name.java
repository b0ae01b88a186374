/*
 * Wraps one name segment; instances come only from identifier, and two names with equal text are
 * equal and hash alike, so they serve as map keys.
 */
package names;

/**
 * A simple (one-segment) name of a declaration.
 */
public final class Name {

    private final String name;

    private Name(String name) {
        this.name = name;
    }

    public static Name identifier(String name) {
        return new Name(name);
    }

    public String asString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Name && ((Name) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
