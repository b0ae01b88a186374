/*
 * Holds the current zoom ratio and the device's zoom ratio range for the ZoomHandler interface.
 * The range gives the minimum and maximum zoom, and the ratio is written into each capture request
 * options builder passed in.
 */
package app.bridge2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;

import compat.CharacteristicsCompat;

import options.CaptureOptions;

import zoom.ZoomHandler;

public final class ZoomState implements ZoomHandler {
    public float zoomRatio = 1.0f;
    /**
     * Read once from CONTROL_ZOOM_RATIO_RANGE at construction. getMinZoom and getMaxZoom return
     * its lower and upper bounds.
     */
    public final Range<Float> zoomRatioRange;

    public ZoomState(CharacteristicsCompat characteristics) {
        this.zoomRatioRange = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    @Override // zoom.ZoomHandler
    public final void onCaptureResult(TotalCaptureResult totalCaptureResult) {
    }

    @Override // zoom.ZoomHandler
    public final float getMinZoom() {
        return this.zoomRatioRange.getLower().floatValue();
    }

    @Override // zoom.ZoomHandler
    public final void resetZoom() {
        // After this call, addRequestOption requests a ratio of 1.0 again.
        this.zoomRatio = 1.0f;
    }

    @Override // zoom.ZoomHandler
    public final void addRequestOption(CaptureOptions.Builder builder) {
        // Boxed to Float because CONTROL_ZOOM_RATIO is a Float-typed request key.
        builder.setCaptureRequestOption(CaptureRequest.CONTROL_ZOOM_RATIO, Float.valueOf(this.zoomRatio));
    }

    @Override // zoom.ZoomHandler
    public final float getMaxZoom() {
        return this.zoomRatioRange.getUpper().floatValue();
    }
}
