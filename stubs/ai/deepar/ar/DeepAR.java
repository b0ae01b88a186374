// Stand-in for DeepAR's ai.deepar.ar.DeepAR (a native renderer with a licence check, not to be had here):
// only the members the SDK calls. The licence check stays in force: like a licence server, the stand-in
// refuses every key, so initialize(...) never reports initialized() but error(...), on the main looper.
// Effects, stickers and their parameters are accepted and kept; no frame is rendered or recorded.
package ai.deepar.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeepAR {

    /** Called with the faces found in a rendered frame; the stand-in renders none. */
    public interface FaceTrackedCallback {
        void faceTracked(FaceData[] faceData);
    }

    /** One tracked face. */
    public static class FaceData {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> effects = new LinkedHashMap<>();
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private String licenseKey;
    private AREventListener listener;
    private FaceTrackedCallback faceTrackedCallback;
    private Surface renderSurface;
    private boolean released;

    public DeepAR(Context context) {
    }

    public void setLicenseKey(String key) {
        licenseKey = key;
    }

    public void setAREventListener(AREventListener listener) {
        this.listener = listener;
    }

    public void setFaceTrackedCallback(FaceTrackedCallback callback) {
        faceTrackedCallback = callback;
    }

    /** Checks the licence key; the stand-in accepts none and reports the refusal as an error. */
    public void initialize(Context context, AREventListener listener) {
        this.listener = listener;
        final String key = licenseKey;
        mainHandler.post(() -> {
            AREventListener current = this.listener;
            if (!released && current != null) {
                current.error(ARErrorType.ERROR, "The license key " + key + " is not valid.");
            }
        });
    }

    /** Puts an effect file (a path, or null to clear) in a slot; kept. */
    public void switchEffect(String slot, String path) {
        effects.put(slot, path);
    }

    /** Puts an effect read from a stream in a slot; the stream is kept, not read. */
    public void switchEffect(String slot, InputStream stream) {
        effects.put(slot, stream);
    }

    public void changeParameterFloat(String gameObject, String component, String parameter, float value) {
        parameters.put(key(gameObject, component, parameter), value);
    }

    public void changeParameterVec3(String gameObject, String component, String parameter,
                                    float x, float y, float z) {
        parameters.put(key(gameObject, component, parameter), new float[]{x, y, z});
    }

    public void changeParameterVec4(String gameObject, String component, String parameter,
                                    float x, float y, float z, float w) {
        parameters.put(key(gameObject, component, parameter), new float[]{x, y, z, w});
    }

    public void changeParameterBool(String gameObject, String component, String parameter, boolean value) {
        parameters.put(key(gameObject, component, parameter), value);
    }

    public void changeParameterTexture(String gameObject, String component, String parameter, Bitmap image) {
        parameters.put(key(gameObject, component, parameter), image);
    }

    public void setRenderSurface(Surface surface, int width, int height) {
        renderSurface = surface;
    }

    /** Nothing renders, so no recording starts. */
    public void startVideoRecording(String filePath, Rect subframe, int outputWidth, int outputHeight,
                                    boolean recordAudio) {
    }

    public void stopVideoRecording() {
    }

    public void pauseVideoRecording() {
    }

    public void resumeVideoRecording() {
    }

    public void release() {
        released = true;
        listener = null;
        faceTrackedCallback = null;
        renderSurface = null;
        effects.clear();
        parameters.clear();
    }

    private static String key(String gameObject, String component, String parameter) {
        return gameObject + "/" + component + "/" + parameter;
    }
}
