/*
 * Builds a descriptor once, at class initialization, and publishes it in interfaceDescriptor. The
 * descriptor is a public, abstract interface in the functions package with one contravariant type
 * parameter T. The steps run in a fixed order: modality and visibility are set first, then the
 * type parameter list is installed. Only after that is the type constructor created from that
 * list, the supertypes and the storage manager.
 */
package builtins;

import descriptors.ClassKind;
import descriptors.Declaration;
import descriptors.DescriptorVisibilities;
import descriptors.DescriptorVisibility;
import descriptors.Modality;

import impl.ClassDescriptorImpl;
import impl.DeclarationImpl;
import impl.LazyPackageDescriptor;
import impl.TypeParameterDescriptorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import support.SourceElement;

import types.ClassTypeConstructorImpl;
import types.Variance;

import modules.ModuleHolder;

import names.Name;

public final class BuiltInInterfaces {
    /**
     * Assigned only after every step of the static initializer has run, so readers always see a
     * fully built descriptor.
     */
    public static final ClassDescriptorImpl interfaceDescriptor;

    static {
        LazyPackageDescriptor lazyPackageDescriptor = new LazyPackageDescriptor(ModuleHolder.MODULE, Gift.FUNCTIONS_PACKAGE_FQ_NAME);
        // Named by the short name of INTERFACE_FQ_NAME, with NO_SOURCE because no source element
        // backs it.
        ClassDescriptorImpl classDescriptorImpl = new ClassDescriptorImpl(lazyPackageDescriptor, ClassKind.INTERFACE, Gift.INTERFACE_FQ_NAME.shortName(), SourceElement.NO_SOURCE);
        Modality modality = Modality.ABSTRACT;
        if (modality == null) {
            ClassDescriptorImpl.reportError(6);
            throw null;
        }
        classDescriptorImpl.modality = modality;
        DescriptorVisibility descriptorVisibility = DescriptorVisibilities.PUBLIC;
        if (descriptorVisibility == null) {
            ClassDescriptorImpl.reportError(9);
            throw null;
        }
        classDescriptorImpl.visibility = descriptorVisibility;
        // IN_VARIANCE makes T an in parameter, and 0 is its index in the parameter list.
        List<TypeParameterDescriptorImpl> typeParameters = kotlin.collections.CollectionsKt.listOf(TypeParameterDescriptorImpl.createTypeParameter(classDescriptorImpl, Variance.IN_VARIANCE, Name.identifier("T"), 0, SourceElement.NO_SOURCE));
        // Type parameters can be installed only once; a second attempt throws
        // IllegalStateException.
        if (classDescriptorImpl.declaredTypeParameters != null) {
            throw new IllegalStateException("Type parameters are already set for " + classDescriptorImpl.getName());
        }
        // The same copied list becomes declaredTypeParameters and is passed to the type
        // constructor, so both hold identical parameters.
        ArrayList arrayList = new ArrayList(typeParameters);
        classDescriptorImpl.declaredTypeParameters = arrayList;
        // Must run after declaredTypeParameters is set, because the constructor is built from that
        // list.
        classDescriptorImpl.typeConstructor = new ClassTypeConstructorImpl(classDescriptorImpl, arrayList, classDescriptorImpl.supertypes, classDescriptorImpl.storageManager);
        Set<Declaration> emptySet = Collections.emptySet();
        if (emptySet == null) {
            ClassDescriptorImpl.reportError(13);
            throw null;
        }
        Iterator<Declaration> it = emptySet.iterator();
        while (it.hasNext()) {
            ((DeclarationImpl) it.next()).addSupertype(classDescriptorImpl.getDefaultType());
        }
        interfaceDescriptor = classDescriptorImpl;
    }
}
