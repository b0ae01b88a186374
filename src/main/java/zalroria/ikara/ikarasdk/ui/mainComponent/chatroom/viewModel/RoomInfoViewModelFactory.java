/*
 * Dagger factory producing LiveStreamViewModel: get obtains a Repository and an SpUtils from the
 * stored providers and passes them to newInstance, which constructs the view model. A new
 * LiveStreamViewModel comes from every get call; whether the two dependencies are shared depends
 * on their providers' bindings.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import zalroria.ikara.ikarasdk.core.repository.Repository;

import zalroria.ikara.ikarasdk.utils.SpUtils;

public final class RoomInfoViewModelFactory implements Factory<LiveStreamViewModel> {
  /**
   * Held as providers so nothing is fetched until get runs.
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<SpUtils> spUtilsProvider;

  public RoomInfoViewModelFactory(Provider<Repository> repositoryProvider,
      Provider<SpUtils> spUtilsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  public static RoomInfoViewModelFactory create(Provider<Repository> repositoryProvider,
      Provider<SpUtils> spUtilsProvider) {
    return new RoomInfoViewModelFactory(repositoryProvider, spUtilsProvider);
  }

  public static LiveStreamViewModel newInstance(Repository repository, SpUtils spUtils) {
    return new LiveStreamViewModel(repository, spUtils);
  }

  @Override
  public LiveStreamViewModel get() {
    return newInstance(repositoryProvider.get(), spUtilsProvider.get());
  }
}
