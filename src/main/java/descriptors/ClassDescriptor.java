package descriptors;

import types.SimpleType;

/**
 * A class, interface or object; its default type is the class used with its own type parameters.
 */
public interface ClassDescriptor extends ClassifierDescriptor {

    SimpleType getDefaultType();
}
