/*
 * Acts as the success callback that DeepAR initialization receives from openCamera: it moves to
 * the UI thread of the hosting RecordActivity, then marks the view ready, sizes the surface and
 * notifies the listener.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import app.ui.binding.RecordCameraBinding

import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity

class InitSuccessCallback(
    private val cameraView: CameraFlutterView,
    private val binding: RecordCameraBinding
) : () -> Unit {
    override fun invoke() {
        // The cast throws if the view is hosted outside RecordActivity.
        val recordActivity = cameraView.context as RecordActivity
        recordActivity.runOnUiThread { runInitSuccess(cameraView, binding) }
    }

    companion object {
        fun runInitSuccess(view: CameraFlutterView, binding: RecordCameraBinding) {
            view.deepARInitSuccess = true
            val mVideoWidth: Int
            val mVideoHeight: Int
            if (view.isUsingPrepRecordNew) {
                mVideoWidth = view.videoWidth
                mVideoHeight = view.videoHeight
                view.deepArUtils?.setParameter(view.listFilterParams)
            } else {
                // The older path uses a square buffer, videoWidth by videoWidth, and does not
                // apply the filter parameters.
                mVideoWidth = view.videoWidth
                mVideoHeight = view.videoWidth
            }
            binding.surfaceDeepar.holder.setFixedSize(mVideoWidth, mVideoHeight)
            view.listener?.get()?.onInitSuccess()
        }
    }


}
