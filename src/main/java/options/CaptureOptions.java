/*
 * Declares the Camera2 option ids kept in a CameraX options bundle: two fixed ids for the request
 * template and the session capture callback, and a builder that files each capture-request key
 * under an id made from the key's own name.
 */
package options;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;

/**
 * The Camera2 options of a use case: the request template, the session's capture callback, and
 * capture-request keys set one by one.
 */
public final class CaptureOptions {

    public static final Config.Option<Integer> TEMPLATE_TYPE_OPTION = Config.Option.create("camera2.captureRequest.templateType", int.class);

    public static final Config.Option<CameraCaptureSession.CaptureCallback> SESSION_CAPTURE_CALLBACK_OPTION = Config.Option.create("camera2.cameraCaptureSession.captureCallback", CameraCaptureSession.CaptureCallback.class);

    private CaptureOptions() {
    }

    public static final class Builder {

        public final MutableOptionsBundle options = MutableOptionsBundle.create();

        public <T> Builder setCaptureRequestOption(CaptureRequest.Key<T> key, T value) {
            // The id is this prefix plus the key name, such as
            // camera2.captureRequest.option.android.control.aeMode, typed as Object so one id form
            // fits every value type.
            options.insertOption(Config.Option.create("camera2.captureRequest.option." + key.getName(), Object.class), value);
            return this;
        }
    }
}
