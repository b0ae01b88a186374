/*
 * Injects a ViewModelProvider.Factory into ChatRoomFragment for Dagger: injectMembers pulls one
 * factory from the stored provider and hands it to injectFactory, which assigns the fragment's
 * factory field directly.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragmentMembersInjector implements MembersInjector<ChatRoomFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ChatFragmentMembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ChatRoomFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ChatFragmentMembersInjector(factoryProvider);
  }

  /**
   * Static, so callers can inject without an instance; the direct assignment requires the field to
   * be visible within this package.
   */
  public static void injectFactory(ChatRoomFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(ChatRoomFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }
}
