package descriptors;

import names.Name;

/**
 * A declaration that names a type: a class or a type parameter.
 */
public interface ClassifierDescriptor {

    Name getName();
}
