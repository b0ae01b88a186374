package zalroria.ikara.ikarasdk.ui.widget.deepar

import android.graphics.Bitmap
import android.media.Image
import b.a_2
import b.b_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import model2.Effect
import model.EffectItem
import zalroria.ikara.ikarasdk.IkaraSdk

class DeepArUtils {
    /**
     * Does nothing when subEffects is null.
     */
    private suspend fun resetSubEffect(parentEffect: Effect) = coroutineScope {
        parentEffect.subEffects?.forEach {
            setBeauty(it)
        }
    }

    inner class InitListener(
        private val onRecordVideoStart: () -> Unit,
        private val onFinishVideo: () -> Unit,
        private val onFailedVideo: () -> Unit,
        private val onError: () -> Unit,
        private val isUsingPrepRecordNew: Boolean,
        private val listEffect: List<EffectItem>?
    ) : b_2 {
        override fun screenshotTaken(bitmap: Bitmap?) {

        }

        override fun videoRecordingPrepared() {
        }

        override fun videoRecordingStarted() {
            onRecordVideoStart()
        }

        override fun videoRecordingFinished() {
            onFinishVideo()
        }

        fun videoRecordingFailed() {
            onFailedVideo()
        }

        override fun initialized() {
            // The camera is set up before any effect is loaded, on both paths.
            setupCamera(onError)
            if (!isUsingPrepRecordNew) {
                // Runs off the main thread in this order, so initialized() returns before the
                // beauty, filter and effect setup finish.
                CoroutineScope(Dispatchers.IO).launch {
                    setInitBeauty()
                    setInitFilter()
                    updateEffect()
                }
            } else {
                // With a null list, no effect is loaded.
                listEffect?.let {
                    for (i in it.indices) {
                        val effectFilePath = if (!it.get(i).path.startsWith("flutter://")) {
                            val file = File(it[i].path)
                            val assetStream = FileInputStream(file)
                            val stream = encryptUtils.getByteFromFileInFlutterAsset(
                                mContext,
                                assetStream
                            )
                            encryptUtils.decrypt(stream)
                        } else {
                            // Strip the "flutter://" prefix to get the key of the Flutter asset
                            val keyAsset =
                                it[i].path.substring(10, it[i].path.length)
                            val assetFilePathInFlutter =
                                IkaraSdk.findKaraokeSDKRecordListener()?.getAssetFileInputStream(
                                    keyAsset
                                )
                            if (assetFilePathInFlutter != null) {
                                val stream = encryptUtils.getByteFromFileInFlutterAsset(
                                    mContext,
                                    assetFilePathInFlutter
                                )
                                encryptUtils.decrypt(stream)
                            } else {
                                // When the listener is missing or has no stream for the key, this
                                // entry is skipped and its slot is left unchanged.
                                continue
                            }
                        }
                        deepAR?.switchEffect(it[i].slot, effectFilePath)
                    }
                }
            }
        }

        override fun faceVisibilityChanged(visible: Boolean) {
        }

        override fun imageVisibilityChanged(name: String?, visible: Boolean) {

        }

        override fun frameAvailable(image: Image?) {

        }

        /**
         * Every error, whatever its type or message, is reported through the same onError
         * callback.
         */
        override fun error(errorType: a_2, message: String) {
            onError()
        }

        override fun effectSwitched(slot: String?) {
        }

        override fun shutdownFinished() {
        }
    }

    /**
     * Shared callback for listener parameters that need no action.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
}
