package impl;

import descriptors.PackageViewDescriptor;
import names.FqName;

/**
 * The module that holds the built-in declarations; its packages are found by name.
 */
public interface ModuleBinding {

    PackageViewDescriptor getPackage(FqName fqName);
}
