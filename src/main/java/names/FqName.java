/*
 * Holds a dotted name as one string; child appends a segment, shortName takes the text after the
 * last dot, and equality and hashing go by the whole text.
 */
package names;

/**
 * A dot-separated qualified name, such as kotlin.collections.
 */
public final class FqName {

    private final String fqName;

    public FqName(String fqName) {
        this.fqName = fqName;
    }

    public FqName child(Name name) {
        // An empty name gets no leading dot, so kotlin then collections gives kotlin.collections.
        return new FqName(fqName.isEmpty() ? name.asString() : fqName + "." + name.asString());
    }

    public Name shortName() {
        // With no dot, lastIndexOf gives -1 and the whole string is returned.
        return Name.identifier(fqName.substring(fqName.lastIndexOf('.') + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FqName && ((FqName) o).fqName.equals(fqName);
    }

    @Override
    public int hashCode() {
        return fqName.hashCode();
    }

    @Override
    public String toString() {
        return fqName;
    }
}
