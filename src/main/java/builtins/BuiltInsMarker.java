/*
 * Declares no members beyond those of DescriptorMarker and serves only as a type tag.
 */
package builtins;

import descriptors.DescriptorMarker;

public interface BuiltInsMarker extends DescriptorMarker {
}
