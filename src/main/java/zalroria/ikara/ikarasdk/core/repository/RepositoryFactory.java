/*
 * Supplies Repository objects for dependency injection: get() pulls a RemoteSource2 from the
 * stored provider and hands it to newInstance, so each call builds a new Repository.
 */
package zalroria.ikara.ikarasdk.core.repository;

import zalroria.ikara.ikarasdk.core.repository.remote.RemoteSource2;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<Repository> {
    private final Provider<RemoteSource2> remoteSourceProvider;

    public RepositoryFactory(Provider<RemoteSource2> remoteSourceProvider) {
        this.remoteSourceProvider = remoteSourceProvider;
    }

    public static RepositoryFactory create(Provider<RemoteSource2> remoteSourceProvider) {
        return new RepositoryFactory(remoteSourceProvider);
    }

    public static Repository newInstance(RemoteSource2 remoteSource) {
        return new Repository(remoteSource);
    }

    @Override
    public Repository get() {
        // The provider is consulted on every get() call, not once at construction, so each
        // Repository receives whatever source the provider yields at that moment.
        return newInstance(remoteSourceProvider.get());
    }
}
