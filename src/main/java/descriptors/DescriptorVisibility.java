package descriptors;

/**
 * A declaration's visibility, known by its name.
 */
public final class DescriptorVisibility {

    public final String name;

    public DescriptorVisibility(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
