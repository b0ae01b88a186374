package modules;

import platform.ModuleDescriptorImpl;

/**
 * The module that descriptors with no module of their own belong to.
 */
public final class ModuleHolder {

    public static final ModuleDescriptorImpl MODULE = new ModuleDescriptorImpl();

    private ModuleHolder() {
    }
}
