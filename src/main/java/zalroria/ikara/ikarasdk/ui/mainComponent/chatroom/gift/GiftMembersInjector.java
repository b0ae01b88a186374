/*
 * Injects a ViewModelProvider.Factory into GiftGridFragment for Dagger: injectMembers asks the
 * stored provider for a factory and passes it to the static injectFactory, which sets the
 * fragment's factory field.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftMembersInjector implements MembersInjector<GiftGridFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public GiftMembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<GiftGridFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new GiftMembersInjector(factoryProvider);
  }

  /**
   * Callable without an injector instance, for example when a component already holds a factory.
   */
  public static void injectFactory(GiftGridFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(GiftGridFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }
}
