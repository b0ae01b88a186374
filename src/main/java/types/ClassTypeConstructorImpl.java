package types;

import java.util.Collection;
import java.util.List;

import descriptors.ClassDescriptor;

/**
 * The type constructor of a class: the class, its type parameters and its supertypes.
 */
public final class ClassTypeConstructorImpl {

    public final ClassDescriptor classDescriptor;
    public final List<?> parameters;
    public final Collection<KotlinType> supertypes;
    public final Object storageManager;

    public ClassTypeConstructorImpl(ClassDescriptor classDescriptor, List<?> parameters, Collection<KotlinType> supertypes, Object storageManager) {
        this.classDescriptor = classDescriptor;
        this.parameters = parameters;
        this.supertypes = supertypes;
        this.storageManager = storageManager;
    }
}
