/*
 * Builds RemoteSource2 objects for dependency injection from two providers, one for the
 * RetrofitService and one for the FirebaseDatabase; get() resolves both and passes them to
 * newInstance, which constructs a new RemoteSource2 every time.
 */
package zalroria.ikara.ikarasdk.core.repository.remote;

import com.google.firebase.database.FirebaseDatabase;

import zalroria.ikara.ikarasdk.core.api.RetrofitService;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class RemoteSourceFactory implements Factory<RemoteSource2> {
    private final Provider<RetrofitService> serviceProvider;
    private final Provider<FirebaseDatabase> firebaseDatabaseProvider;

    public RemoteSourceFactory(Provider<RetrofitService> serviceProvider, Provider<FirebaseDatabase> firebaseDatabaseProvider) {
        this.serviceProvider = serviceProvider;
        this.firebaseDatabaseProvider = firebaseDatabaseProvider;
    }

    public static RemoteSourceFactory create(Provider<RetrofitService> serviceProvider, Provider<FirebaseDatabase> firebaseDatabaseProvider) {
        return new RemoteSourceFactory(serviceProvider, firebaseDatabaseProvider);
    }

    /**
     * Static entry that bypasses the providers, for callers that already hold both dependencies.
     */
    public static RemoteSource2 newInstance(RetrofitService service, FirebaseDatabase firebaseDatabase) {
        return new RemoteSource2(service, firebaseDatabase);
    }

    @Override
    public RemoteSource2 get() {
        // Java evaluates arguments left to right, so the service provider is resolved before the
        // database provider.
        return newInstance(serviceProvider.get(), firebaseDatabaseProvider.get());
    }
}
