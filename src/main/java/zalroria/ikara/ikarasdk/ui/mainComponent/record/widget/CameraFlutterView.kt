/*
 * Hosts a DeepAR render surface inside a ConstraintLayout, drives video recording through a
 * DeepArUtils holder and reports events to a weakly held RecordListener. Callers first call
 * setData to create the DeepArUtils, then openCamera to initialize DeepAR and register this view
 * as the SurfaceHolder callback, after which surfaceChanged hands each surface to DeepAR. A global
 * layout listener keeps videoWidth and videoHeight in step with the measured size, and those
 * values set both the surface buffer size and the recording rectangle. Teardown goes through
 * cancelVideo or destroyVideo, and destroyVideo also runs on detach.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.RecordCameraBinding

import di.AppComponentHolder

import java.lang.ref.WeakReference

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import model.Effect
import model.Effect as EffectItem
import model.User

import repository.EffectRepository

import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordListener
import zalroria.ikara.ikarasdk.ui.widget.deepar.DeepArUtils
import zalroria.ikara.ikarasdk.utils.SpUtils

@SuppressLint("ViewConstructor")
class CameraFlutterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs), SurfaceHolder.Callback {
    private val binding: RecordCameraBinding =
        RecordCameraBinding.inflate(LayoutInflater.from(context), this)
    var spUtils: SpUtils = AppComponentHolder.getAppComponent().getSpUtils()

    internal var deepArUtils: DeepArUtils? = null
    private var usingFrontCamera = false
    /**
     * Held weakly so the view does not keep the listener alive; it is cleared on detach, so later
     * callbacks reach no one.
     */
    internal var listener: WeakReference<RecordListener>? = null
    /**
     * Set only by the layout listener and zero until the first layout, so sizing or recording
     * before layout uses 0.
     */
    internal var videoHeight: Int = 0
    internal var videoWidth: Int = 0
    internal var listFilterParams: List<EffectItem>? = null
    var user: User? = null
    var deepARInitSuccess = false
    /**
     * Chooses between the two branches in runInitSuccess and decides whether setData migrates
     * stored list data.
     */
    internal var isUsingPrepRecordNew = true

    init {
        isUsingPrepRecordNew = true

        binding.gradientCamera.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            context.resources.getDimension(DimenRes.dp_360).toInt()
        )
        // Record size follows the view's aspect ratio, with the width capped at 576
        viewTreeObserver.addOnGlobalLayoutListener {
            // Example: a measured size of 1080x1920 gives videoWidth 576 and videoHeight
            // 576*1920/1080 = 1024, using integer division.
            videoWidth = min(measuredWidth, 576)
            // Skips the division while the width is still 0; videoHeight then keeps its previous
            // value.
            if (measuredWidth != 0)
                videoHeight = videoWidth * measuredHeight / measuredWidth
        }
    }

    /**
     * Only stops a recording in progress when DeepAR exists; stopVideo delegates here.
     */
    fun restartVideo() {
        if (deepArUtils?.deepAR != null) {
            deepArUtils?.deepAR?.stopVideoRecording()
        }
    }

    fun onResetBeauty() {
        // Runs on the main dispatcher so DeepArUtils is called from the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            deepArUtils?.setBeauty(EffectRepository.effectBeautyNone, false)
        }
    }

    /**
     * Routes by the effect's slot and ignores effects in any other slot; a null isUpdate becomes
     * false for filters but is passed unchanged for beauty.
     */
    fun opUpdateEffect(effect: Effect, isUpdate: Boolean?) {
        CoroutineScope(Dispatchers.Main).launch {
            if (effect.slot == EffectRepository.slotFilter) {
                deepArUtils?.setFilter(effect, isUpdate ?: false)
            } else if (effect.slot == EffectRepository.slotBeauty) {
                deepArUtils?.setBeauty(effect, isUpdate)
            }
        }
    }

    /**
     * Does nothing until DeepAR exists; otherwise it stops recording, releases DeepAR and
     * unregisters the callback so surfaceChanged no longer reaches it.
     */
    fun cancelVideo() {
        if (deepArUtils?.deepAR == null)
            return
        deepArUtils?.deepAR?.stopVideoRecording()
        deepArUtils?.releaseDeepAR()
        binding.surfaceDeepar.holder.removeCallback(this)
    }

    /**
     * Landscape shrinks the surface to a 150dp square drawn above the window's other surfaces;
     * changeLayoutPortrait restores full size and normal Z order.
     */
    fun changeLayoutLandScape() {
        deepArUtils?.cameraOrientationLandscape()
        binding.surfaceDeepar.layoutParams = RelativeLayout.LayoutParams(
            resources.getDimension(DimenRes.dp_150).toInt(),
            resources.getDimension(DimenRes.dp_150).toInt()
        )
        binding.surfaceDeepar.setZOrderOnTop(true)
    }

    fun changeLayoutPortrait() {
        deepArUtils?.cameraOrientationPortrait()
        binding.surfaceDeepar.layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        binding.surfaceDeepar.setZOrderOnTop(false)


    }

    fun destroyVideo() {
        deepArUtils?.releaseDeepAR()
        binding.surfaceDeepar.holder.removeCallback(this)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listener before release means callbacks fired during teardown are dropped.
        listener = null
        destroyVideo()
    }

    fun onHandleSurfaceViewRecord() {
        with(binding) {
            // Fixes the surface buffer at the layout-derived size, which then arrives in
            // surfaceChanged and is passed to DeepAR.
            surfaceDeepar.holder.setFixedSize(
                videoWidth,
                videoHeight
            )
        }
    }

    fun onSelectedSticker(parentBeauty: Effect) {
        deepArUtils?.setEffect(parentBeauty)
    }

    fun onUpdateListBeautyFilterLocal() {
        deepArUtils?.onUpdateListBeautyFilterLocal()
    }

    fun openCamera() {
        with(binding) {
            try {
                // Initializes only when no DeepAR instance exists, so repeated calls just re-add
                // the callback and show the surface; without setData first, deepArUtils is null
                // and nothing is initialized.
                if (deepArUtils?.deepAR == null)
                    deepArUtils?.initializeDeepAR(
                        context as RecordActivity,
                        listFilterParams,
                        spUtils.getVideoWidth(),
                        spUtils.getVideoHeight(),
                        usingFrontCamera,
                        isUsingPrepRecordNew,
                        InitSuccessCallback(this@CameraFlutterView, binding),
                        {
                            // This callback pauses recording and then reports a delay of zero.
                            pauseVideo()
                            listener?.get()?.onDelayValue(0)
                        },
                        { listener?.get()?.onFinishVideo() },
                        {
                            listener?.get()?.onFailedVideo()
                        },
                        {
                            listener?.get()?.onErrorDeepAr()
                        }
                    )
                // Registered after initialization so that surfaceChanged can set the render
                // surface on the new DeepAR instance.
                surfaceDeepar.holder.addCallback(this@CameraFlutterView)
                surfaceDeepar.visibility = View.VISIBLE
            } catch (e: Exception) {
                // Any exception here, including a failed cast of context to RecordActivity, is
                // reported as a record error.
                listener?.get()?.onErrorRecordVideo()
            }
        }
    }

    fun pauseVideo() {
        deepArUtils?.deepAR?.pauseVideoRecording()
    }

    fun recordVideo(videoUrl: String?) {
        // Matches the render surface size set from videoWidth and videoHeight.
        val height = videoHeight
        // Records the whole frame from the origin at the layout-derived size, matching the fixed
        // surface size.
        deepArUtils?.deepAR?.startVideoRecording(
            videoUrl,
            Rect(0, 0, videoWidth, height),
            videoWidth,
            height,
            false
        )
    }

    fun releaseVideo() {
        if (deepArUtils?.deepAR != null) {
            deepArUtils?.deepAR?.stopVideoRecording()
        }
    }

    fun removeSurfaceView() {
        // Hides the surface and clears the init flag, but does not release DeepAR.
        deepARInitSuccess = false
        binding.surfaceDeepar.visibility = View.GONE
    }


    fun resetSubBeauty(parentBeauty: Effect, idCurrentEffect: String) {
        val effectReset: Effect?
        if (idCurrentEffect == "LIPSTICK") {
            effectReset = deepArUtils?.resetLipStick()
        } else {
            effectReset = deepArUtils?.resetSubEffect(parentBeauty)
        }
        listener?.get()?.onResetSubBeautySuccess(effectReset)
    }


    fun resumeVideo() {
        deepArUtils?.deepAR?.resumeVideoRecording()
    }

     fun setData(
        user: User?,
        listFilterParams: List<EffectItem>?,
        isUpdatePrefs: Boolean?,
        isUsingPrepRecordNew: Boolean
    ) {
        this@CameraFlutterView.listFilterParams = listFilterParams
        // A null isUpdatePrefs keeps the current camera facing.
        usingFrontCamera = isUpdatePrefs ?: usingFrontCamera
        this@CameraFlutterView.isUsingPrepRecordNew = isUsingPrepRecordNew
        this@CameraFlutterView.user = user
        with(binding) {
            // Each call creates a new DeepArUtils, so openCamera must follow for it to be
            // initialized.
            deepArUtils = DeepArUtils()
            surfaceDeepar.visibility = View.VISIBLE
            // Only the older path migrates list data from SpUtils.
            if (!isUsingPrepRecordNew)
                deepArUtils?.migrationListData(spUtils)
        }

    }


    fun setListener(listener: RecordListener) {
        this.listener = WeakReference(listener)
    }

    fun stopVideo() {
        restartVideo()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Passes the new surface and its size to DeepAR; before initialization this is skipped.
        deepArUtils?.deepAR?.setRenderSurface(holder.surface, width, height)
    }

    override fun surfaceCreated(p0: SurfaceHolder) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (deepArUtils?.deepAR != null) {
            // Detaches DeepAR from the destroyed surface by passing null with zero size.
            deepArUtils?.deepAR?.setRenderSurface(null, 0, 0)
        }
    }

    fun switchCamera() {
        deepArUtils?.switchCamera()
    }

}
