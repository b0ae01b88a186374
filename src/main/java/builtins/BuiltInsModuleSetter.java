package builtins;

import impl.ModuleBinding;

import kotlin.jvm.functions.Function0;

import platform.ModuleDescriptorImpl;

public final class BuiltInsModuleSetter implements Function0 {
    public final ModuleBinding builtInsModule;
    public final ModuleDescriptor module;

    public BuiltInsModuleSetter(ModuleDescriptorImpl moduleDescriptorImpl, ModuleBinding moduleBinding) {
        this.module = moduleDescriptorImpl;
        this.builtInsModule = moduleBinding;
    }

    /**
     * Sets the built-ins module once; a second call throws AssertionError and keeps the first
     * value.
     */
    @Override // functions.Function0
    public final Object invoke() {
        ModuleDescriptor moduleDescriptor = this.module;
        ModuleBinding moduleBinding = moduleDescriptor.builtInsModule;
        ModuleBinding moduleBinding2 = this.builtInsModule;
        // Only a null field counts as unset, so assigning null leaves it settable again.
        if (moduleBinding == null) {
            moduleDescriptor.builtInsModule = moduleBinding2;
            return null;
        }
        throw new AssertionError("Built-ins module is already set: " + this.module.builtInsModule + " (attempting to reset to " + moduleBinding2 + ")");
    }
}
