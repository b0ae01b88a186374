package types;

/**
 * A type as the descriptors see it.
 */
public interface KotlinType {
}
