/*
 * Dagger factory producing MicMcViewModel: get asks each stored provider for its value, a
 * Repository and an SpUtils, and hands both to newInstance, which runs the constructor.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import zalroria.ikara.ikarasdk.core.repository.Repository;

import zalroria.ikara.ikarasdk.utils.SpUtils;

public final class GiftViewModelFactory implements Factory<MicMcViewModel> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<SpUtils> spUtilsProvider;

  public GiftViewModelFactory(Provider<Repository> repositoryProvider,
      Provider<SpUtils> spUtilsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static GiftViewModelFactory create(Provider<Repository> repositoryProvider,
      Provider<SpUtils> spUtilsProvider) {
    // create and the public constructor do the same thing; neither fetches anything until get
    // runs.
    return new GiftViewModelFactory(repositoryProvider, spUtilsProvider);
  }

  public static MicMcViewModel newInstance(Repository repository, SpUtils spUtils) {
    return new MicMcViewModel(repository, spUtils);
  }

  @Override
  public MicMcViewModel get() {
    // Every get returns a fresh MicMcViewModel.
    return newInstance(repositoryProvider.get(), spUtilsProvider.get());
  }
}
