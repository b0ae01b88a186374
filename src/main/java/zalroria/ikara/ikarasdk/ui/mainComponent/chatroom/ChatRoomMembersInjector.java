/*
 * Injects a ViewModelProvider.Factory into ChatRoomFragment2 for Dagger: each injectMembers call
 * asks the stored provider for a factory and passes it to injectFactory, which sets the fragment's
 * factory field.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatRoomMembersInjector implements MembersInjector<ChatRoomFragment2> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ChatRoomMembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ChatRoomFragment2> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ChatRoomMembersInjector(factoryProvider);
  }

  public static void injectFactory(ChatRoomFragment2 instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @Override
  public void injectMembers(ChatRoomFragment2 instance) {
    // The provider is queried on every call; whether fragments share one factory depends on its
    // binding.
    injectFactory(instance, factoryProvider.get());
  }
}
