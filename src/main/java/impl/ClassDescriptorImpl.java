/*
 * Keeps a class declaration's package, kind, name and source fixed from construction. Modality,
 * visibility, type parameters and type constructor are public fields that its builder assigns
 * later. getDefaultType reads typeConstructor at call time, so that field must be set first.
 */
package impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import descriptors.ClassDescriptor;
import descriptors.ClassKind;
import descriptors.DescriptorVisibility;
import descriptors.Modality;
import names.Name;
import support.SourceElement;
import types.ClassTypeConstructorImpl;
import types.KotlinType;
import types.SimpleType;

/**
 * A class descriptor filled in field by field by the code that builds it.
 */
public final class ClassDescriptorImpl implements ClassDescriptor {

    public final LazyPackageDescriptor containingDeclaration;
    public final ClassKind kind;
    public final Name name;
    public final SourceElement source;
    /**
     * Starts empty; callers add the supertypes into this list.
     */
    public final Collection<KotlinType> supertypes = new ArrayList<>();
    public final Object storageManager = null;
    public Modality modality;
    public DescriptorVisibility visibility;
    public List<TypeParameterDescriptorImpl> declaredTypeParameters;
    public ClassTypeConstructorImpl typeConstructor;

    public ClassDescriptorImpl(LazyPackageDescriptor containingDeclaration, ClassKind kind, Name name, SourceElement source) {
        this.containingDeclaration = containingDeclaration;
        this.kind = kind;
        this.name = name;
        this.source = source;
    }

    /**
     * Reports a null passed where a value is required; the number tells which argument.
     */
    public static void reportError(int argument) {
        // Always throws; for example, reportError(2) gives "Argument 2 must not be null".
        throw new IllegalArgumentException("Argument " + argument + " must not be null");
    }

    @Override
    public Name getName() {
        return name;
    }

    @Override
    public SimpleType getDefaultType() {
        // Builds a new SimpleType on each call, and a null typeConstructor is passed on as it is.
        return new SimpleType(typeConstructor);
    }
}
