package zalroria.ikara.ikarasdk.ui.base;

import wp.MembersInjector;
import ws.Provider;

/**
 * Despite the class name, this injects into BaseActivity and sets its fragmentInjector field.
 */
public final class FragmentMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<xp.b_2<Object>> fragmentInjectorProvider;

    public FragmentMembersInjector(Provider<xp.b_2<Object>> fragmentInjectorProvider) {
        this.fragmentInjectorProvider = fragmentInjectorProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<xp.b_2<Object>> fragmentInjectorProvider) {
        return new FragmentMembersInjector(fragmentInjectorProvider);
    }

    public static void injectFragmentInjector(BaseActivity instance, xp.b_2<Object> fragmentInjector) {
        // Direct field assignment, so fragmentInjector must stay visible to this package.
        instance.fragmentInjector = fragmentInjector;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // Asks the provider on every injection.
        injectFragmentInjector(instance, fragmentInjectorProvider.get());
    }
}
