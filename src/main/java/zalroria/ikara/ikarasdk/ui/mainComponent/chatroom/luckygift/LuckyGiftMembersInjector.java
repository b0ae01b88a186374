/*
 * Injects a ViewModelProvider.Factory into LuckyGiftFragment for Dagger: injectMembers fetches a
 * factory from the stored provider and hands it to injectFactory, which writes the fragment's
 * factory field directly.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LuckyGiftMembersInjector implements MembersInjector<LuckyGiftFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public LuckyGiftMembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<LuckyGiftFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new LuckyGiftMembersInjector(factoryProvider);
  }

  public static void injectFactory(LuckyGiftFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(LuckyGiftFragment instance) {
    // The fetch happens per call, so a fragment injected twice receives the result of a second
    // get.
    injectFactory(instance, factoryProvider.get());
  }
}
