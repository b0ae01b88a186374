/*
 * Holds shared visibility instances; only PUBLIC exists, and the class cannot be instantiated.
 */
package descriptors;

public final class DescriptorVisibilities {

    public static final DescriptorVisibility PUBLIC = new DescriptorVisibility("public");

    private DescriptorVisibilities() {
    }
}
