// Stand-in for CameraX's androidx.camera.core.impl.CaptureConfig (CameraX is not to be had here): only the members
// the SDK calls. The surfaces, options, template and callbacks of a capture request.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CaptureConfig {

    public static final Config.Option<Integer> OPTION_ROTATION = Config.Option.create("camerax.core.captureConfig.rotation", int.class);

    final List<?> mSurfaces;
    final Config mImplementationOptions;
    final int mTemplateType;
    final List<CameraCaptureCallback> mCameraCaptureCallbacks;
    final boolean mUseRepeatingSurface;
    final TagBundle mTagBundle;
    final Object mCameraCaptureResult;

    public CaptureConfig(List<?> surfaces, Config implementationOptions, int templateType, List<CameraCaptureCallback> cameraCaptureCallbacks, boolean useRepeatingSurface, TagBundle tagBundle, Object cameraCaptureResult) {
        mSurfaces = surfaces;
        mImplementationOptions = implementationOptions;
        mTemplateType = templateType;
        mCameraCaptureCallbacks = cameraCaptureCallbacks;
        mUseRepeatingSurface = useRepeatingSurface;
        mTagBundle = tagBundle;
        mCameraCaptureResult = cameraCaptureResult;
    }

    public Config getImplementationOptions() {
        return mImplementationOptions;
    }

    public int getTemplateType() {
        return mTemplateType;
    }

    public List<CameraCaptureCallback> getCameraCaptureCallbacks() {
        return mCameraCaptureCallbacks;
    }

    /** Builds a CaptureConfig. */
    public static final class Builder {

        private MutableConfig mImplementationOptions = MutableOptionsBundle.create();
        private int mTemplateType = -1;
        private final List<CameraCaptureCallback> mCameraCaptureCallbacks = new ArrayList<>();

        public void setImplementationOptions(Config config) {
            mImplementationOptions = MutableOptionsBundle.from(config);
        }

        public void addImplementationOptions(Config config) {
            // This stub merges only when the given Config is an OptionsBundle; options from any
            // other Config are silently dropped. CameraX's own builder inserts every option listed
            // by any Config it is given.
            if (config instanceof OptionsBundle && mImplementationOptions instanceof MutableOptionsBundle) {
                ((MutableOptionsBundle) mImplementationOptions).mOptions.putAll(((OptionsBundle) config).mOptions);
            }
        }

        public void setTemplateType(int templateType) {
            mTemplateType = templateType;
        }

        public void addCameraCaptureCallback(CameraCaptureCallback callback) {
            if (!mCameraCaptureCallbacks.contains(callback)) {
                mCameraCaptureCallbacks.add(callback);
            }
        }

        public void addAllCameraCaptureCallbacks(Collection<CameraCaptureCallback> callbacks) {
            for (CameraCaptureCallback callback : callbacks) {
                addCameraCaptureCallback(callback);
            }
        }
    }

    /** Fills a Builder from a use case's configuration. */
    public interface OptionUnpacker {

        void unpack(UseCaseConfig<?> config, Builder builder);
    }
}
