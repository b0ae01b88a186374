/*
 * Fills a CameraX CaptureConfig.Builder from a use-case config, using the shared instance in
 * INSTANCE. When the use case has a default capture config, its callbacks, template type and
 * implementation options seed the builder. Options stored on the use-case config can then override
 * the template type. They also supply a session capture callback, which is wrapped in a
 * CaptureCallbackAdapter. The request options built from the config are added last.
 */
package app.bridge2;

import android.hardware.camera2.CameraCaptureSession;
import android.util.ArrayMap;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.MutableTagBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import options.CaptureOptions;

import requests.RequestOptions;

public class Camera2RequestBuilder implements CaptureConfig.OptionUnpacker {
    /**
     * The unpacker holds no per-call state, so this one shared instance can serve every use case.
     */
    public static final Camera2RequestBuilder INSTANCE = new Camera2RequestBuilder();

    @Override // CaptureConfig.OptionUnpacker
    public void unpack(UseCaseConfig<?> config, CaptureConfig.Builder builder) {
        CaptureConfig defaultCaptureConfig = config.getDefaultCaptureConfig(null);
        Config implementationOptions = OptionsBundle.emptyBundle();
        Config.Option<Integer> templateOption = CaptureConfig.OPTION_ROTATION;
        HashSet surfaces = new HashSet<>();
        MutableOptionsBundle mutableOptions = MutableOptionsBundle.create();
        // Stays -1 when the use case has no default capture config, and is then the fallback
        // handed to retrieveOption below.
        int templateType = -1;
        ArrayList callbacks = new ArrayList<>();
        TagBundle tagBundle = MutableTagBundle.create();
        ArrayList surfaceList = new ArrayList<>(surfaces);
        OptionsBundle immutableOptions = OptionsBundle.from(mutableOptions);
        TagBundle emptyBundle = TagBundle.emptyBundle();
        ArrayMap bundleMap = new ArrayMap<>();
        for (String key : tagBundle.listKeys()) {
            bundleMap.put(key, tagBundle.getTag(key));
        }
        TagBundle bundleCopy = new TagBundle(bundleMap);
        new CaptureConfig(surfaceList, immutableOptions, -1, callbacks, false, bundleCopy, null);
        // With a null default capture config, the builder inherits no callbacks and gets empty
        // implementation options.
        if (defaultCaptureConfig != null) {
            builder.addAllCameraCaptureCallbacks(defaultCaptureConfig.getCameraCaptureCallbacks());
            templateType = defaultCaptureConfig.getTemplateType();
            implementationOptions = defaultCaptureConfig.getImplementationOptions();
        }
        builder.setImplementationOptions(MutableOptionsBundle.from(implementationOptions));
        Object templateTypeOption = CaptureOptions.TEMPLATE_TYPE_OPTION;
        Integer defaultTemplate = templateType;
        // An explicit template option on the use-case config wins. For example, with neither that
        // option nor a default capture config, the builder gets -1.
        builder.setTemplateType((Integer) config.retrieveOption(CaptureOptions.TEMPLATE_TYPE_OPTION, defaultTemplate));
        DefaultCaptureCallback defaultCallback = new DefaultCaptureCallback();
        // Without a session callback option a new DefaultCaptureCallback is used, so this step
        // always adds exactly one adapted callback.
        CameraCaptureSession.CaptureCallback callback = config.retrieveOption(CaptureOptions.SESSION_CAPTURE_CALLBACK_OPTION, defaultCallback);
        builder.addCameraCaptureCallback(new CaptureCallbackAdapter(callback));
        // Added after the template and callbacks, on top of the implementation options taken from
        // the default capture config.
        builder.addImplementationOptions(RequestOptions.Builder.from(config).build());
    }
}
