package descriptors;

/**
 * A declaration that can gain supertypes.
 */
public interface Declaration {
}
