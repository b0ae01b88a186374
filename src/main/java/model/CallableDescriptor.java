package model;

import java.util.Collection;

/**
 * A function or property: the declaration it was copied from, and those it overrides.
 */
public interface CallableDescriptor {

    CallableDescriptor getOriginal();

    Collection<? extends CallableDescriptor> getOverriddenDescriptors();
}
