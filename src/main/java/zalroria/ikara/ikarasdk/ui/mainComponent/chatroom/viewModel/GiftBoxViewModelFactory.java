/*
 * Dagger factory producing FirebaseViewModel: get fetches a Repository and an SpUtils from the
 * stored providers and forwards them to newInstance, which constructs the view model.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import zalroria.ikara.ikarasdk.core.repository.Repository;

import zalroria.ikara.ikarasdk.utils.SpUtils;

public final class GiftBoxViewModelFactory implements Factory<FirebaseViewModel> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<SpUtils> spUtilsProvider;

  public GiftBoxViewModelFactory(Provider<Repository> repositoryProvider,
      Provider<SpUtils> spUtilsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static GiftBoxViewModelFactory create(Provider<Repository> repositoryProvider,
      Provider<SpUtils> spUtilsProvider) {
    return new GiftBoxViewModelFactory(repositoryProvider, spUtilsProvider);
  }

  /**
   * Static, so a caller holding both dependencies can build the view model without providers; each
   * call makes a new instance.
   */
  public static FirebaseViewModel newInstance(Repository repository, SpUtils spUtils) {
    return new FirebaseViewModel(repository, spUtils);
  }

  @Override
  public FirebaseViewModel get() {
    // Arguments are fetched left to right: Repository first, then SpUtils.
    return newInstance(repositoryProvider.get(), spUtilsProvider.get());
  }
}
