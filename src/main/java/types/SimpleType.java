package types;

/**
 * A type made of a type constructor alone, such as the default type of a class.
 */
public final class SimpleType implements KotlinType {

    public final ClassTypeConstructorImpl constructor;

    public SimpleType(ClassTypeConstructorImpl constructor) {
        this.constructor = constructor;
    }
}
