package platform;

import builtins.ModuleDescriptor;

/**
 * A module of descriptors.
 */
public class ModuleDescriptorImpl extends ModuleDescriptor {
}
