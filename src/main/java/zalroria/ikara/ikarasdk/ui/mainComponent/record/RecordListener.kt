package zalroria.ikara.ikarasdk.ui.mainComponent.record

import model.Effect

/** What the record screen's camera view (CameraFlutterView) reports to its fragment. */
interface RecordListener {
    fun onInitSuccess()
    fun onFinishVideo()
    fun onFailedVideo()
    fun onErrorDeepAr()
    fun onErrorRecordVideo()
    fun onDelayValue(value: Int)
    fun onResetSubBeautySuccess(mEffect: Effect?)
    fun onRecordAudio()
    fun onCancelAudio()
}
