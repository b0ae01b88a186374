package builtins;

import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import types.SimpleType;

public final class PrimitiveArrayTypes implements Function0 {
    public final ModuleDescriptor module;

    public PrimitiveArrayTypes(ModuleDescriptor moduleDescriptor) {
        this.module = moduleDescriptor;
    }

    @Override // functions.Function0
    public final Object invoke() {
        EnumMap enumMap = new EnumMap(PrimitiveType.class);
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        // Builds three views of the same pairs: primitive to array type, element type to array
        // type, and array type back to element type.
        for (PrimitiveType primitiveType : PrimitiveType.values()) {
            // Both types are looked up by name in this module each time invoke runs.
            SimpleType findType = ModuleDescriptor.findType(this.module, primitiveType.getTypeName().asString());
            SimpleType findType2 = ModuleDescriptor.findType(this.module, primitiveType.getArrayTypeName().asString());
            enumMap.put(primitiveType, findType2);
            hashMap.put(findType, findType2);
            hashMap2.put(findType2, findType);
        }
        return new ModuleDescriptor.PrimitiveTypeMaps(enumMap, hashMap, hashMap2);
    }
}
