package builtins;

import lookup.LookupLocation;

import scopes.MemberScope;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;

import kotlin.jvm.functions.Function1;

import names.FqName;
import names.Name;

public final class BuiltInClassFinder implements Function1 {
    public final ModuleDescriptor module;

    public BuiltInClassFinder(ModuleDescriptor moduleDescriptor) {
        this.module = moduleDescriptor;
    }

    /**
     * Resolves a Name to a class in the built-ins package; any other outcome throws AssertionError
     * rather than returning null.
     */
    @Override // functions.Function1
    public final Object invoke(Object o) {
        Name name = (Name) o;
        FqName fqName = Gift.BUILT_INS_PACKAGE_FQ_NAME;
        MemberScope memberScope = this.module.getBuiltInsModule().getPackage(Gift.BUILT_INS_PACKAGE_FQ_NAME).getMemberScope();
        if (memberScope == null) {
            // If reportError returns, throw null still stops here with a NullPointerException.
            ModuleDescriptor.reportError(11);
            throw null;
        }
        ClassifierDescriptor classifier = memberScope.getContributedClassifier(name, LookupLocation.FROM_BUILTINS);
        if (classifier == null) {
            throw new AssertionError("Built-in class " + fqName.child(name) + " is not found");
        }
        // Non-class classifiers are rejected, so callers always get a ClassDescriptor.
        if (!(classifier instanceof ClassDescriptor)) {
            throw new AssertionError("Must be a class descriptor " + name + ", but was " + classifier);
        }
        return (ClassDescriptor) classifier;
    }
}
