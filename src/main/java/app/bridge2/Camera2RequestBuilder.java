package app.bridge2;

import android.hardware.camera2.CameraCaptureSession;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import options.CaptureOptions;

import requests.RequestOptions;

public class Camera2RequestBuilder implements androidx.camera.core.impl.h0_2.b_2 {
    public static final Camera2RequestBuilder INSTANCE = new Camera2RequestBuilder();

    @Override // androidx.camera.core.impl.h0_2.b_2
    public void a(androidx.camera.core.impl.u0 config, androidx.camera.core.impl.h0_2.a_2 builder) {
        androidx.camera.core.impl.h0_2 defaultCaptureConfig = config.B();
        androidx.camera.core.impl.k0_2 implementationOptions = androidx.camera.core.impl.i1_2.A;
        androidx.camera.core.impl.d_2 templateOption = androidx.camera.core.impl.h0_2.h;
        HashSet surfaces = new HashSet<>();
        androidx.camera.core.impl.f1_2 mutableOptions = androidx.camera.core.impl.f1_2.B();
        // -1 means no template; it is kept unless the default capture config supplies one.
        int templateType = -1;
        ArrayList callbacks = new ArrayList<>();
        androidx.camera.core.impl.v1_2 tagBundle = androidx.camera.core.impl.g1_2.c();
        ArrayList surfaceList = new ArrayList<>(surfaces);
        androidx.camera.core.impl.i1_2 immutableOptions = androidx.camera.core.impl.i1_2.A(mutableOptions);
        androidx.camera.core.impl.v1_2 emptyBundle = androidx.camera.core.impl.v1_2.b;
        ArrayMap bundleMap = new ArrayMap<>();
        for (String key : tagBundle.b()) {
            bundleMap.put(key, tagBundle.a(key));
        }
        androidx.camera.core.impl.v1_2 bundleCopy = new androidx.camera.core.impl.v1_2(bundleMap);
        new androidx.camera.core.impl.h0_2(surfaceList, immutableOptions, -1, callbacks, false, bundleCopy, null);
        // Without a default capture config, the builder keeps the initial options and template -1.
        if (defaultCaptureConfig != null) {
            builder.a((List) defaultCaptureConfig.d);
            templateType = defaultCaptureConfig.c;
            implementationOptions = defaultCaptureConfig.b;
        }
        builder.b = androidx.camera.core.impl.f1_2.C(implementationOptions);
        Object templateTypeOption = CaptureOptions.TEMPLATE_TYPE_OPTION;
        Integer defaultTemplate = templateType;
        // An explicit template option in config overrides the template from the default config.
        builder.c = (Integer) config.d(CaptureOptions.TEMPLATE_TYPE_OPTION, defaultTemplate);
        DefaultCaptureCallback defaultCallback = new DefaultCaptureCallback();
        // Falls back to a new DefaultCaptureCallback when config sets no session callback.
        CameraCaptureSession.CaptureCallback callback = config.d(CaptureOptions.SESSION_CAPTURE_CALLBACK_OPTION, defaultCallback);
        // Wrapped in CaptureCallbackAdapter, which rejects a null callback.
        builder.b(new CaptureCallbackAdapter(callback));
        builder.c(RequestOptions.Builder.from(config).build());
    }
}
