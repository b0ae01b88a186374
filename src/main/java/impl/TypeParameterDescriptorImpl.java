/*
 * Holds one type parameter of a class, with every field fixed at construction. createTypeParameter
 * is the only way to make one, since the constructor is private.
 */
package impl;

import names.Name;
import support.SourceElement;
import types.Variance;

/**
 * A type parameter of a class: its name, variance and position.
 */
public final class TypeParameterDescriptorImpl {

    public final ClassDescriptorImpl containingDeclaration;
    public final Variance variance;
    public final Name name;
    /**
     * Stored as given; nothing here checks it against the owner's declaredTypeParameters or for
     * negative values.
     */
    public final int index;
    public final SourceElement source;

    private TypeParameterDescriptorImpl(ClassDescriptorImpl containingDeclaration, Variance variance, Name name, int index, SourceElement source) {
        this.containingDeclaration = containingDeclaration;
        this.variance = variance;
        this.name = name;
        this.index = index;
        this.source = source;
    }

    public static TypeParameterDescriptorImpl createTypeParameter(ClassDescriptorImpl containingDeclaration, Variance variance, Name name, int index, SourceElement source) {
        return new TypeParameterDescriptorImpl(containingDeclaration, variance, name, index, source);
    }
}
