/*
 * Creates view models for ViewModelProvider in two ways. A class named in GENERATED is built by
 * its generated factory's static create(Provider, Provider), which receives the repository
 * provider and then the SpUtils provider. Any other class uses the first public constructor found
 * whose parameters are all Repository or SpUtils. Reflection failures become
 * IllegalArgumentException.
 */
package di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;
import zalroria.ikara.ikarasdk.core.repository.Repository;
import zalroria.ikara.ikarasdk.utils.SpUtils;

/**
 * The view-model factory the screens assign to their factory field. A view model with a generated
 * factory (GENERATED, found by name) is made by it; any other gets its constructor's Repository and
 * SpUtils.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    private static final String VIEW_MODEL = "zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.";

    /** View model class name to the name of its generated factory. */
    static final Map<String, String> GENERATED = new HashMap<>();

    static {
        // For example, asking for ChatRoomViewModel looks up its full name here and loads the
        // ChatRoomViewModelFactory class from the same package.
        GENERATED.put(VIEW_MODEL + "ChatRoomViewModel", VIEW_MODEL + "ChatRoomViewModelFactory");
        GENERATED.put(VIEW_MODEL + "FirebaseViewModel", VIEW_MODEL + "GiftBoxViewModelFactory");
        GENERATED.put(VIEW_MODEL + "EffectViewModel", VIEW_MODEL + "RoomStateViewModelFactory");
        GENERATED.put(VIEW_MODEL + "MicMcViewModel", VIEW_MODEL + "GiftViewModelFactory");
        GENERATED.put(VIEW_MODEL + "LiveStreamViewModel", VIEW_MODEL + "RoomInfoViewModelFactory");
        GENERATED.put(VIEW_MODEL + "YoKaraTalkRoomViewModel", VIEW_MODEL + "KaraokeViewModelFactory");
    }

    private final Provider<Repository> repositoryProvider;
    private final Provider<SpUtils> spUtilsProvider;

    public ViewModelFactory(Provider<Repository> repositoryProvider, Provider<SpUtils> spUtilsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.spUtilsProvider = spUtilsProvider;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            String factoryName = GENERATED.get(modelClass.getName());
            if (factoryName != null) {
                Method create = Class.forName(factoryName).getMethod("create", Provider.class, Provider.class);
                Factory<?> factory = (Factory<?>) create.invoke(null, repositoryProvider, spUtilsProvider);
                // A factory that yields another type fails here with ClassCastException, which the
                // catch below does not wrap.
                return modelClass.cast(factory.get());
            }
            // Only public constructors are tried, in the order reflection returns them.
            for (Constructor<?> constructor : modelClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] args = new Object[types.length];
                boolean known = true;
                // For example, (Repository, SpUtils) fills both arguments and is used.
                // (Repository, Context) sets known to false and is skipped, although the
                // repository provider has already been called. A no-argument constructor passes
                // with an empty array.
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Repository.class) args[i] = repositoryProvider.get();
                    else if (types[i] == SpUtils.class) args[i] = spUtilsProvider.get();
                    else known = false;
                }
                if (known) {
                    return modelClass.cast(constructor.newInstance(args));
                }
            }
        } catch (ReflectiveOperationException e) {
            // Also wraps exceptions thrown inside a constructor or a factory, which arrive as
            // InvocationTargetException.
            throw new IllegalArgumentException("Cannot create " + modelClass.getName(), e);
        }
        // Reached when no generated factory is listed and no public constructor qualifies.
        throw new IllegalArgumentException("No way to create " + modelClass.getName());
    }
}
