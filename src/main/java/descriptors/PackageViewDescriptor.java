package descriptors;

import scopes.MemberScope;

/**
 * A package as seen from a module: the scope of the declarations in it.
 */
public interface PackageViewDescriptor {

    MemberScope getMemberScope();
}
