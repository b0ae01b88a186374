package resolve;

/**
 * Helpers over descriptors; DEFAULT is the value read before a walk.
 */
public final class DescriptorUtils {

    public static final int DEFAULT = 0;

    private DescriptorUtils() {
    }
}
