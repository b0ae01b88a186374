/*
 * Injects a ViewModelProvider.Factory into GiftGridPageFragment for Dagger: on each injectMembers
 * call the stored provider supplies a factory, and injectFactory assigns it to the fragment's
 * factory field.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftSheetMembersInjector implements MembersInjector<GiftGridPageFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  /**
   * Stores only the provider; no factory is requested until injectMembers runs.
   */
  public GiftSheetMembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<GiftGridPageFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new GiftSheetMembersInjector(factoryProvider);
  }

  public static void injectFactory(GiftGridPageFragment instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(GiftGridPageFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }
}
