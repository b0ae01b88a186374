package builtins;

import kotlin.jvm.functions.Function0;

import java.util.Arrays;

public final class SpecialTypesFactory implements Function0 {
    public final ModuleDescriptor module;

    public SpecialTypesFactory(ModuleDescriptor moduleDescriptor) {
        this.module = moduleDescriptor;
    }

    /**
     * Returns the built-ins, collections, ranges and annotation packages in that order, as a
     * fixed-size list from Arrays.asList.
     */
    @Override // functions.Function0
    public final Object invoke() {
        return Arrays.asList(this.module.getBuiltInsModule().getPackage(Gift.BUILT_INS_PACKAGE_FQ_NAME), this.module.getBuiltInsModule().getPackage(Gift.COLLECTIONS_PACKAGE_FQ_NAME), this.module.getBuiltInsModule().getPackage(Gift.RANGES_PACKAGE_FQ_NAME), this.module.getBuiltInsModule().getPackage(Gift.ANNOTATION_PACKAGE_FQ_NAME));
    }
}
