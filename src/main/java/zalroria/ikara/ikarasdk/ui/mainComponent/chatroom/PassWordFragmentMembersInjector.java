/*
 * Injects a ViewModelProvider.Factory into PassWordFragment for Dagger: injectMembers gets a
 * factory from the stored provider and passes it to injectFactory, which writes the fragment's
 * factory field.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassWordFragmentMembersInjector implements MembersInjector<PassWordFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public PassWordFragmentMembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<PassWordFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new PassWordFragmentMembersInjector(factoryProvider);
  }

  public static void injectFactory(PassWordFragment instance, ViewModelProvider.Factory factory) {
    // This assignment overwrites any factory already set, so injecting twice keeps only the latest
    // one.
    instance.factory = factory;
  }

  @Override
  public void injectMembers(PassWordFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }
}
