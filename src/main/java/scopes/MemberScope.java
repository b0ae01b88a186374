package scopes;

import descriptors.ClassifierDescriptor;
import lookup.LookupLocation;
import names.Name;

/**
 * The declarations of a package or class, looked up by name.
 */
public interface MemberScope {

    ClassifierDescriptor getContributedClassifier(Name name, LookupLocation location);
}
