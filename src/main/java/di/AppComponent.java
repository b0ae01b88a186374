/*
 * Builds one dependency graph per AppComponent and injects screens from it. DoubleCheck wraps the
 * REST service, the remote source and the repository, so each is built on its first get and then
 * reused. SpUtils and the view-model factory are created in the constructor and handed out as the
 * same instances. inject works in a fixed order: a BaseActivity gets its fragment injector first,
 * then each class in the target's chain runs its generated injector from MEMBERS_INJECTORS, and
 * last any field still null is filled by its exact type.
 */
package di;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import zalroria.ikara.ikarasdk.core.api.RetrofitService;
import zalroria.ikara.ikarasdk.core.repository.Repository;
import zalroria.ikara.ikarasdk.core.repository.RepositoryFactory;
import zalroria.ikara.ikarasdk.core.repository.remote.RemoteSource2;
import zalroria.ikara.ikarasdk.core.repository.remote.RemoteSourceFactory;
import zalroria.ikara.ikarasdk.ui.base.BaseActivity;
import zalroria.ikara.ikarasdk.ui.base.FragmentMembersInjector;
import zalroria.ikara.ikarasdk.utils.SpUtils;

/**
 * The app component, written by hand in place of the one Dagger would generate: one SpUtils, one
 * Repository (over RemoteSource2, the REST service and the database) and one view-model factory for
 * the whole process.
 *
 * inject(target) runs the generated members injectors of the target's classes, found by name in
 * MEMBERS_INJECTORS (so that the component does not need every screen to compile), then fills the
 * target's remaining @Inject fields and view-model factory fields by their type.
 */
public final class AppComponent {
    /**
     * Keys are compared with Class.getName, so a screen moved or renamed away from these names
     * gets no generated injector and depends only on the by-type fill.
     */
    private static final String CHATROOM = "zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.";

    /** Target class name to the name of its generated members injector. */
    static final Map<String, String> MEMBERS_INJECTORS = new HashMap<>();

    static {
        // Each class in the target's chain is looked up, so a subclass of a listed fragment also
        // runs that fragment's injector.
        MEMBERS_INJECTORS.put(CHATROOM + "ChatRoomFragment2", CHATROOM + "ChatRoomMembersInjector");
        MEMBERS_INJECTORS.put(CHATROOM + "ChatRoomFragment", CHATROOM + "ChatFragmentMembersInjector");
        MEMBERS_INJECTORS.put(CHATROOM + "PassWordFragment", CHATROOM + "PassWordFragmentMembersInjector");
        MEMBERS_INJECTORS.put(CHATROOM + "luckygift.LuckyGiftFragment", CHATROOM + "luckygift.LuckyGiftMembersInjector");
        MEMBERS_INJECTORS.put(CHATROOM + "gift.GiftGridFragment", CHATROOM + "gift.GiftMembersInjector");
        MEMBERS_INJECTORS.put(CHATROOM + "gift.GiftGridPageFragment", CHATROOM + "gift.GiftSheetMembersInjector");
    }

    private final Application application;
    private final SpUtils spUtils;
    private final Provider<SpUtils> spUtilsProvider;
    /**
     * Memoized: the first get builds the remote source and the repository, and later gets return
     * that same instance.
     */
    private final Provider<Repository> repositoryProvider;
    private final ViewModelProvider.Factory viewModelFactory;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    /**
     * Each get builds a new dispatching injector with empty maps.
     */
    private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

    AppComponent(Application application) {
        this.application = application;
        this.spUtils = new SpUtils(application);
        this.spUtilsProvider = () -> spUtils;
        Provider<RetrofitService> newService =
                () -> RetrofitService.Companion.create(RetrofitService.Companion.baseUrl());
        Provider<RetrofitService> serviceProvider = DoubleCheck.provider(newService);
        Provider<FirebaseDatabase> databaseProvider = FirebaseDatabase::getInstance;
        Provider<RemoteSource2> remoteSourceProvider =
                DoubleCheck.provider(RemoteSourceFactory.create(serviceProvider, databaseProvider));
        this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(remoteSourceProvider));
        // Takes providers, not instances, so building the factory does not yet create the
        // Repository.
        this.viewModelFactory = new ViewModelFactory(repositoryProvider, spUtilsProvider);
        this.viewModelFactoryProvider = () -> viewModelFactory;
        // No fragment of the SDK is injected through the activity's injector, so its maps are empty.
        this.fragmentInjectorProvider =
                () -> DispatchingAndroidInjector_Factory.newInstance(new HashMap<>(), new HashMap<>());
    }

    public Application getApplication() {
        return application;
    }

    public SpUtils getSpUtils() {
        return spUtils;
    }

    public Repository getRepository() {
        return repositoryProvider.get();
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /** Fills the members of an activity, fragment or service of the SDK. */
    public void inject(Object target) {
        if (target instanceof BaseActivity) {
            FragmentMembersInjector.create(fragmentInjectorProvider).injectMembers((BaseActivity) target);
        }
        // Walks from the runtime class up to, but not including, Object, so a subclass's injector
        // runs before its superclass's. For example, a ChatRoomFragment target matches its own
        // name and runs the ChatFragmentMembersInjector class.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            String injectorName = MEMBERS_INJECTORS.get(type.getName());
            if (injectorName != null) {
                // The injector is looked up by reflection again on each call; none is cached.
                membersInjector(injectorName).injectMembers(target);
            }
        }
        // Runs after every generated injector, so fill only touches fields they left null.
        // getDeclaredFields skips inherited fields, which is why the chain is walked a second
        // time.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Factory fields count even without @Inject, but only when declared exactly as
                // ViewModelProvider.Factory.
                boolean wanted = field.isAnnotationPresent(Inject.class)
                        || field.getType() == ViewModelProvider.Factory.class;
                if (wanted) {
                    fill(target, field);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private MembersInjector<Object> membersInjector(String className) {
        try {
            Method create = Class.forName(className).getMethod("create", Provider.class);
            // The class must have a public static create(Provider) method, and it receives only
            // the view-model factory provider.
            return (MembersInjector<Object>) create.invoke(null, viewModelFactoryProvider);
        } catch (ReflectiveOperationException e) {
            // A listed injector class that is missing, or whose create throws, makes inject throw
            // and leaves later injectors unrun.
            throw new IllegalStateException("No members injector " + className, e);
        }
    }

    /** Sets a field the injectors left empty, by its type. */
    private void fill(Object target, Field field) {
        try {
            field.setAccessible(true);
            // A field that is already set, by a generated injector or by the target itself, is
            // kept.
            if (field.get(target) != null) {
                return;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Object value;
        Class<?> type = field.getType();
        if (type == ViewModelProvider.Factory.class) {
            value = viewModelFactory;
        } else if (type == Repository.class) {
            value = repositoryProvider.get();
        } else if (type == SpUtils.class) {
            value = spUtils;
        } else {
            // A still-null @Inject field of any other type makes inject throw, and fields filled
            // before it stay set.
            throw new IllegalStateException("Nothing to inject into " + field);
        }
        try {
            field.setAccessible(true);
            if (field.get(target) == null) {
                field.set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
