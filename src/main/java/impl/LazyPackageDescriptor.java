package impl;

import builtins.ModuleDescriptor;
import names.FqName;

/**
 * A package of a module, known by its name.
 */
public final class LazyPackageDescriptor {

    public final ModuleDescriptor module;
    public final FqName fqName;

    public LazyPackageDescriptor(ModuleDescriptor module, FqName fqName) {
        this.module = module;
        this.fqName = fqName;
    }
}
