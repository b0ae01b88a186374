package descriptors;

/**
 * Marker for descriptor types; it has no members.
 */
public interface DescriptorMarker {
}
