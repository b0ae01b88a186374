/*
 * Holds six fixed qualified names, each built once when the class loads.
 */
package builtins;

import names.FqName;

/**
 * The qualified names of the built-in packages and of the interface BuiltInInterfaces builds.
 */
public final class Gift {

    public static final FqName BUILT_INS_PACKAGE_FQ_NAME = new FqName("kotlin");
    public static final FqName COLLECTIONS_PACKAGE_FQ_NAME = new FqName("kotlin.collections");
    public static final FqName RANGES_PACKAGE_FQ_NAME = new FqName("kotlin.ranges");
    public static final FqName ANNOTATION_PACKAGE_FQ_NAME = new FqName("kotlin.annotation");
    public static final FqName FUNCTIONS_PACKAGE_FQ_NAME = new FqName("kotlin.coroutines");
    /**
     * The one class-level name here; it lies in the package that FUNCTIONS_PACKAGE_FQ_NAME names.
     */
    public static final FqName INTERFACE_FQ_NAME = new FqName("kotlin.coroutines.Continuation");

    /**
     * The private constructor keeps Gift from being instantiated.
     */
    private Gift() {
    }
}
