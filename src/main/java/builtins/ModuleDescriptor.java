package builtins;

import java.util.EnumMap;
import java.util.HashMap;

import descriptors.ClassDescriptor;
import impl.ModuleBinding;
import names.Name;
import types.SimpleType;

/**
 * A module and the module holding its built-in declarations, set once by BuiltInsModuleSetter.
 */
public class ModuleDescriptor {

    public ModuleBinding builtInsModule;

    public ModuleBinding getBuiltInsModule() {
        return builtInsModule;
    }

    /**
     * Reports a null where a value is required; the number tells which one.
     */
    public static void reportError(int argument) {
        throw new IllegalStateException("Value " + argument + " must not be null");
    }

    /**
     * The default type of the built-in class with that name.
     */
    public static SimpleType findType(ModuleDescriptor module, String name) {
        return ((ClassDescriptor) new BuiltInClassFinder(module).invoke(Name.identifier(name))).getDefaultType();
    }

    /**
     * The primitive types and their array types, as PrimitiveArrayTypes builds them.
     */
    public static final class PrimitiveTypeMaps {

        public final EnumMap<PrimitiveType, SimpleType> primitiveTypeToArrayType;
        public final HashMap<SimpleType, SimpleType> primitiveKotlinTypeToKotlinArrayType;
        public final HashMap<SimpleType, SimpleType> kotlinArrayTypeToPrimitiveKotlinType;

        public PrimitiveTypeMaps(EnumMap<PrimitiveType, SimpleType> primitiveTypeToArrayType, HashMap<SimpleType, SimpleType> primitiveKotlinTypeToKotlinArrayType, HashMap<SimpleType, SimpleType> kotlinArrayTypeToPrimitiveKotlinType) {
            this.primitiveTypeToArrayType = primitiveTypeToArrayType;
            this.primitiveKotlinTypeToKotlinArrayType = primitiveKotlinTypeToKotlinArrayType;
            this.kotlinArrayTypeToPrimitiveKotlinType = kotlinArrayTypeToPrimitiveKotlinType;
        }
    }
}
