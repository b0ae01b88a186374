package zalroria.ikara.ikarasdk.ui.widget.deepar

import ai.deepar.ar.ARErrorType
import ai.deepar.ar.AREventListener
import android.graphics.Bitmap
import android.media.Image

/**
 * DeepAR's events in the form DeepArUtils.initializeDeepAR takes them: initialisation done or
 * failed (an error before initialisation counts as a failure), and the video recording's start,
 * end and failure. The other events are ignored.
 */
abstract class AbstractInitializationCallbacks : AREventListener {
    private var initialized = false

    abstract fun onInitialize()
    abstract fun onInitializeFailed()
    open fun onRecordVideoStart() {}
    open fun onFinishedVideoRecording(videoFilePath: String?) {}
    open fun onFailedVideoRecording(errorMessage: String?) {}

    override fun initialized() {
        initialized = true
        onInitialize()
    }

    override fun error(errorType: ARErrorType?, error: String?) {
        if (!initialized) onInitializeFailed() else onFailedVideoRecording(error)
    }

    override fun videoRecordingStarted() = onRecordVideoStart()
    override fun videoRecordingFinished() = onFinishedVideoRecording(null)
    override fun screenshotTaken(bitmap: Bitmap?) {}
    override fun videoRecordingPrepared() {}
    override fun shutdownFinished() {}
    override fun faceVisibilityChanged(visible: Boolean) {}
    override fun imageVisibilityChanged(gameObjectName: String?, visible: Boolean) {}
    override fun frameAvailable(frame: Image?) {}
    override fun effectSwitched(slot: String?) {}
}
