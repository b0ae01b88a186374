package zoom;

import android.hardware.camera2.TotalCaptureResult;

import options.CaptureOptions;

/**
 * Keeps a camera's zoom: its range, its current value, and the request option that applies it.
 */
public interface ZoomHandler {

    void onCaptureResult(TotalCaptureResult totalCaptureResult);

    float getMinZoom();

    float getMaxZoom();

    void resetZoom();

    void addRequestOption(CaptureOptions.Builder builder);
}
