package di;

import android.app.Application;

import zalroria.ikara.ikarasdk.utils.SpUtils;

/**
 * Holds the app component that IkaraSdk.initSDK makes. appComponent is null until init runs.
 */
public final class AppComponentHolder {
    public static AppComponent appComponent;

    private AppComponentHolder() {
    }

    public static void init(Application application) {
        SpUtils.init(application);
        appComponent = new AppComponent(application);
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
