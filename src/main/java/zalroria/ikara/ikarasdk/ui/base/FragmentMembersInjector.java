/*
 * Fills the fragmentInjector field of a BaseActivity after the activity is constructed:
 * injectMembers takes a DispatchingAndroidInjector from the provider and assigns it through the
 * static injectFragmentInjector.
 */
package zalroria.ikara.ikarasdk.ui.base;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class FragmentMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

    public FragmentMembersInjector(Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider) {
        this.fragmentInjectorProvider = fragmentInjectorProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider) {
        return new FragmentMembersInjector(fragmentInjectorProvider);
    }

    public static void injectFragmentInjector(BaseActivity instance, DispatchingAndroidInjector<Object> fragmentInjector) {
        // Writes the field directly, so fragmentInjector in BaseActivity must stay visible to this
        // package; any earlier value is overwritten.
        instance.fragmentInjector = fragmentInjector;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        injectFragmentInjector(instance, fragmentInjectorProvider.get());
    }
}
