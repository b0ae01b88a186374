package builtins;

import names.Name;

/**
 * The primitive types, each with its type name and its array type's name.
 */
public enum PrimitiveType {
    BOOLEAN("Boolean"),
    CHAR("Char"),
    BYTE("Byte"),
    SHORT("Short"),
    INT("Int"),
    FLOAT("Float"),
    LONG("Long"),
    DOUBLE("Double");

    private final Name typeName;
    private final Name arrayTypeName;

    PrimitiveType(String typeName) {
        this.typeName = Name.identifier(typeName);
        this.arrayTypeName = Name.identifier(typeName + "Array");
    }

    public Name getTypeName() {
        return typeName;
    }

    public Name getArrayTypeName() {
        return arrayTypeName;
    }
}
