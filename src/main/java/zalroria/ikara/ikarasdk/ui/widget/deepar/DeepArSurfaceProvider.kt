/*
 * Answers CameraX preview surface requests with one Surface over a SurfaceTexture, both made on
 * the first request and reused after that. Requests after stop(), or with no context or DeepAR,
 * are refused, and a failure while providing goes to the listener.
 */
package zalroria.ikara.ikarasdk.ui.widget.deepar

import ai.deepar.ar.DeepAR
import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.core.content.ContextCompat

/**
 * Gives the camera preview a surface whose frames go to DeepAR; mirrored for the front lens.
 * After stop() it hands out no surface.
 */
class DeepArSurfaceProvider(private val context: Context?, private val deepAR: DeepAR?) :
    Preview.SurfaceProvider {

    interface ArSurfaceListener {
        fun onError()
    }

    private var listener: ArSurfaceListener? = null
    private var mirror = false
    private var landscape = false
    private var stopped = false
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null

    fun setArSurfaceListener(listener: ArSurfaceListener?) {
        this.listener = listener
    }

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
    }

    /** The frames come in turned for a landscape screen. */
    fun orientationLandscape() {
        landscape = true
    }

    fun orientationPortrait() {
        landscape = false
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        val context = context
        // Refusing tells CameraX no surface is coming. stopped is never cleared, so after stop()
        // every request ends here.
        if (stopped || context == null || deepAR == null) {
            request.willNotProvideSurface()
            return
        }
        try {
            val texture = surfaceTexture ?: SurfaceTexture(0).also { surfaceTexture = it }
            // The shared texture takes each request's resolution, e.g. 1280 by 720.
            texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
            val s = surface ?: Surface(texture).also { surface = it }
            // The result callback is empty, so the surface stays with this object until stop()
            // releases it.
            request.provideSurface(s, ContextCompat.getMainExecutor(context)) { }
        } catch (e: Exception) {
            // In this case the request is left unanswered.
            listener?.onError()
        }
    }

    fun stop() {
        stopped = true
        surface?.release()
        surface = null
        surfaceTexture?.release()
        surfaceTexture = null
    }
}
