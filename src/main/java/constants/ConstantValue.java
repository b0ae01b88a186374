package constants;

/**
 * The value of an annotation argument.
 */
public interface ConstantValue<T> {

    T getValue();
}
