/*
 * Drives a karaoke prepare-then-record screen that combines a DeepAR camera view, a beat video
 * player, an optional duet video and an audio stage. In prep mode, initViewsDeepar asks for audio
 * and then camera permission, and swipes or button-bar picks move between the solo page (0) and
 * the ask-for-duet page (1) through performanceTypeRecord and currentPage.
 * onStartRecordWhenClickButtonPrep leaves prep mode, lays out the beat view with either the camera
 * or the audio tip, starts the beat, and runs a 5-second countdown that ends in startRecord. While
 * recording, updatePositionVideo updates the time text and pulls the beat and duet players back
 * toward the recording position. The remaining overrides pass the base class's lifecycle and
 * effect events on to cameraView, and rebuild the layout when an audio take is rotated.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.mp4.deepar

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import app.ui.binding.PrepRecordDeeparBinding
import di.AppComponentHolder
import kotlin.math.abs
import kotlinx.coroutines.Job
import model.Effect
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment2
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderViewMode
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.PerformanceType
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.ScreenUtils
import zalroria.ikara.ikarasdk.utils.click

class PrepAndRecordWithDeeparFlutterFragment : RecordFragment2() {

    /**
     * Set in onCreateView. Every method except cancelVideo uses it without checking, so they must
     * run after the view exists.
     */
    lateinit var binding: PrepRecordDeeparBinding

    /**
     * Page index shared by buttonPrepRecord and liveStagePrepRecordAudio: 0 is the solo page and 1
     * is the ask-for-duet page. onSetButtonType also sets it to 1 for camera recordings.
     */
    var currentPage = 0

    /**
     * Kept in a field so the listener can remove itself after its first layout pass, and so
     * onDestroy can remove it if it never fired.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Holds the most recent 5-second countdown, so handleRestartRecord can cancel an earlier one
     * and onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Timer job started by showButtonView to hide the controls again in landscape.
     * resetJobRunningOrientation cancels it and clears it.
     */
    var jobRunningOrientation: Job? = null

    /**
     * Type chosen during prep: "SOLO", "ASK4DUET", or the incoming performanceType such as "DUET".
     * It is copied into performanceType only when recording starts.
     */
    var performanceTypeRecord = "SOLO"

    /**
     * Minimum horizontal travel, in the pixels that MotionEvent.x reports, for a swipe to count. A
     * 100-pixel drag is ignored and a 200-pixel drag switches pages.
     */
    private val MIN_DISTANCE = 150

    /**
     * Drift allowed, in the same millisecond units as the recording position, before
     * updatePositionVideo seeks a player. Twice this value (200) bounds how far ext and extDuet
     * keep stepping.
     */
    private val maxSeek = 100L

    /**
     * Clearing the field after cancel means later isCompleted or isActive reads return null, and
     * onHandleShowHideViewOrientationLandScape treats null as not true.
     */
    private fun resetJobRunningOrientation() {
        jobRunningOrientation?.cancel()
        jobRunningOrientation = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root itself.
        binding = PrepRecordDeeparBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Shows a still image in the duet slot until the duet video starts. It uses the recording
     * thumbnail, then the owner's profile image, then an empty string. showViewVideoDuet hides it
     * later.
     */
    private fun handleAvatarUser2() {
        Glide.with(requireContext())
            .load(recording?.thumbnailImageUrl ?: recording?.owner?.profileImageLink ?: "")
            .into(binding.imgViewUser2)
        // Half the screen width with a 9:16 height, in integer math evaluated left to right: a
        // 1080-pixel screen gives (540 * 16) / 9 = 960, so the view is 540 x 960.
        val lp =
            LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenWidth(context) / 2 * 16 / 9)
        lp.gravity = Gravity.END
        binding.imgViewUser2.layoutParams = lp
        binding.imgViewUser2.visibility = View.VISIBLE
    }

    /**
     * Switches the prep screen between camera and audio stage. It also stores the choice through
     * spUtils.setUsingCamera, which requestAudioPermissionThenCamera and setDataPlayRecord read
     * later.
     */
    private fun handleViewAudioOrVideo(isVideo: Boolean) {
        if (isVideo) {
            binding.buttonFilterSticker.visibility = View.VISIBLE
            spUtils.setUsingCamera(true)
            binding.cameraView.visibility = View.VISIBLE
            binding.liveStagePrepRecordAudio.visibility = View.GONE
            binding.rlBtnPrepRecord.setBackgroundResource(DrawableRes.gradient_bottom_prep_record)
        } else {
            binding.buttonFilterSticker.visibility = View.GONE
            spUtils.setUsingCamera(false)
            binding.liveStagePrepRecordAudio.visibility = View.VISIBLE
            binding.cameraView.visibility = View.GONE
            // Resource 0 clears the gradient, because the audio stage has no camera image behind
            // the buttons.
            binding.rlBtnPrepRecord.setBackgroundResource(0)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity", "ClickableViewAccessibility")
    private fun initViewsDeepar() {
        onSetupViewHeader()
        if (isPrepRecord) {
            // A null incoming type starts the prep screen on the solo page.
            performanceTypeRecord = performanceType ?: "SOLO"
            setBgRecord(false)
            binding.buttonPrepRecord.onInitView(performanceTypeRecord)
            binding.mp4View.visibility = View.GONE
            binding.tipView.visibility = View.GONE
            binding.rlCountDown.visibility = View.GONE
            binding.buttonView.visibility = View.GONE
            binding.liveStagePrepRecordAudio.setDataPerformanceType(performanceTypeRecord)
            binding.liveStagePrepRecordAudio.handleViewRecord(
                user?.profileImageLink,
                recording?.owner?.profileImageLink
            )

            // The permission flow can finish the activity or hide the camera, so it runs before
            // the headphone check.
            onInitCameraVideoOrAudio()
            checkUsedHeadphone()
        }
        binding.headerView.setDataPreRecord(song?.songName.toString())
        binding.buttonView.setListener(this)
        binding.headerView.setListener(this)
        binding.cameraView.setListener(this)
        binding.buttonPrepRecord.setListener(this)
        binding.buttonFilterSticker.setListener(this)

        // While preparing, a horizontal swipe switches between solo and ask-for-duet
        binding.lnBgRecord.setOnTouchListener { _, event ->
            var ret = true
            // Returning true on ACTION_DOWN is what lets the view receive the matching ACTION_UP.
            // Outside prep, or for any other action, the touch is not consumed.
            if (isPrepRecord) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchStartX = event.x

                    }
                    MotionEvent.ACTION_UP -> {
                        touchEndX = event.x

                        // Example: down at x=300 and up at x=100 gives a distance of 200, which is
                        // over 150. Since the end is left of the start, onSwipeLeft selects
                        // ask-for-duet.
                        val distance = abs(touchEndX - touchStartX)

                        if (distance > MIN_DISTANCE) {
                            if (touchEndX > touchStartX) {
                                onSwipeRight()
                            } else {
                                onSwipeLeft()
                            }
                        }
                    }
                    else -> {
                        ret = false
                    }
                }
            } else {
                ret = false
            }
            ret
        }
        // Locking portrait here means onConfigurationChanged only sees landscape once recording
        // code unlocks rotation.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Written on ACTION_DOWN and ACTION_UP of the prep swipe. They only have meaning together,
     * within one gesture.
     */
    private var touchStartX = 0f
    private var touchEndX = 0f

    /**
     * Reached from onBackClick whenever back is not taken by the countdown or recording branches.
     */
    private fun onCancelPrepWhenDontPlay() {
        onCloseActivity()
    }

    /**
     * Acts only when the fragment is attached and the device is in landscape. Header and buttons
     * are hidden either way, but the timer job is cancelled only when the flag is exactly true;
     * null or false leaves it running.
     */
    private fun onHandleShowHideViewOrientationLandScape(isCompletedOrActive: Boolean?) {
        if (isAdded && requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.buttonView.visibility = View.GONE
            binding.headerView.visibility = View.GONE
            if (isCompletedOrActive == true) {
                resetJobRunningOrientation()
            }
        }
    }

    /**
     * Puts the header in audio mode and derives the page from the type: "ASK4DUET" gives 1, and
     * "SOLO" or "DUET" give 0. For "DUET", the live stage keeps its own view type set by
     * setDataPerformanceType.
     */
    private fun onHandleViewAudioPrepRecord() {
        binding.headerView.setViewSelectRecord(HeaderViewMode.AUDIO)
        currentPage = if (performanceTypeRecord == "ASK4DUET") 1 else 0

        binding.buttonPrepRecord.onInitPage(currentPage)
        if (performanceTypeRecord != "DUET") {
            binding.liveStagePrepRecordAudio.handleSelectViewType(currentPage)
        }
    }

    /**
     * Shows the audio view first, then runs the permission chain. Success enables the camera and
     * lets onSetButtonType decide whether to open it. A general denial or coming back from
     * settings finishes the activity. A camera denial for a recording that does not need the
     * camera hides the camera and keeps recording audio-only.
     */
    private fun onInitCameraVideoOrAudio() {
        onHandleViewAudioPrepRecord()
        requestAudioPermissionThenCamera({
            spUtils.setUsingCamera(true)
            onSetButtonType()
        }, {
            onFinishActivity()
        }, {
            onFinishActivity()
        }, {
            binding.buttonFilterSticker.visibility = View.GONE
            spUtils.setUsingCamera(false)
            binding.cameraView.visibility = View.GONE

        })
    }

    private fun onOpenViewCamera() {
        // The cast requires the host to be RecordActivity. Effects and the front-camera flag come
        // from its openToRecord and arrive as null when that is null.
        val activity = (requireActivity() as RecordActivity)
        val effects = activity.openToRecord?.cameraEffects
        binding.cameraView.setData(
            this.user,
            effects,
            activity.openToRecord?.isUsingFrontCamera,
            activity.isUsingFlutterPrepareRecord

        )
        binding.cameraView.openCamera()
    }

    private fun onSetButtonType() {
        // Only camera recordings open the camera. Checking deepARInitSuccess avoids reopening a
        // camera that has already started.
        if (isRecordCamera()) {
            binding.buttonFilterSticker.visibility = View.VISIBLE
            spUtils.setUsingCamera(true)
            binding.cameraView.visibility = View.VISIBLE
            if (!binding.cameraView.deepARInitSuccess) {
                onOpenViewCamera()
            }
            binding.headerView.setViewSelectRecord(HeaderViewMode.VIDEO, isRecordCameraEvent())
            if (isRecordCamera()) {
                currentPage = 1
            }
        }
    }

    /**
     * Pushes the header strip below the status bar by using the status bar height as its top
     * margin.
     */
    private fun onSetupViewHeader() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = ScreenUtils.getStatusBarHeight(requireContext())
        binding.rlStatusBar.layoutParams = params
    }

    /**
     * Ignored when the incoming type is "DUET". Only a real change of type moves the pages, so
     * repeated left swipes do nothing.
     */
    private fun onSwipeLeft() {
        if (performanceType != "DUET") {
            if ("ASK4DUET" != performanceTypeRecord) {
                performanceTypeRecord = "ASK4DUET"
                currentPage = 1
                binding.buttonPrepRecord.onJumpToPage(currentPage)
                binding.liveStagePrepRecordAudio.handleSelectViewType(currentPage)
            }
        }
    }

    /**
     * Mirror of onSwipeLeft: it selects "SOLO" and page 0, with the same "DUET" and no-change
     * guards.
     */
    private fun onSwipeRight() {
        if (performanceType != "DUET") {
            if ("SOLO" != performanceTypeRecord) {
                performanceTypeRecord = "SOLO"
                currentPage = 0
                binding.buttonPrepRecord.onJumpToPage(currentPage)
                binding.liveStagePrepRecordAudio.handleSelectViewType(currentPage)
            }
        }
    }

    private fun requestAudioPermissionThenCamera(
        callbackSuccess: () -> Unit,
        callbackError: () -> Unit,
        onBackWhenOpenSetting: () -> Unit,
        callbackNotRecordVideo: () -> Unit

    ) {

        // Nothing runs while the fragment is detached, so no callback fires in that case.
        if (isAdded && context != null) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When audio is missing it is requested first. Once granted, the camera is
                // requested whatever the camera setting says. The second lambda handles denial and
                // the third handles return from settings, matching requestPermission's argument
                // order.
                val message = this.resources.getString(StringRes.setting_permission_audio)

                requestPermission(Manifest.permission.RECORD_AUDIO, message, {
                    requestCameraPermission(
                        callbackSuccess,
                        callbackError,
                        callbackNotRecordVideo,
                        onBackWhenOpenSetting
                    )
                }, {
                    callbackError()
                }, {
                    onBackWhenOpenSetting()
                })
            } else {
                // With audio already granted, the camera is asked for only when the recording
                // needs it or the camera setting is on. Otherwise no callback runs and the audio
                // view set earlier stays.
                if (isRecordCamera() || spUtils.isUsingCamera()) {
                    requestCameraPermission(
                        callbackSuccess,
                        callbackError,
                        callbackNotRecordVideo,
                        onBackWhenOpenSetting
                    )
                }
            }
        }
    }

    /**
     * The arguments are ordered success, error, not-video, back-from-settings, which differs from
     * requestAudioPermissionThenCamera. Callers pass lambdas in this order.
     */
    private fun requestCameraPermission(
        callbackSuccess: () -> Unit,
        callbackError: () -> Unit,
        callbackNotRecordVideo: () -> Unit,
        onBackWhenOpenSetting: () -> Unit

    ) {
        // An already granted permission calls callbackSuccess immediately, within the same call.
        if (isAdded && context != null) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val message = this.resources.getString(StringRes.setting_permission_camera)
                requestPermission(Manifest.permission.CAMERA, message, {
                    callbackSuccess()
                }, {
                    // A denial is fatal only when the recording requires the camera. Otherwise
                    // callbackNotRecordVideo lets the caller fall back to audio.
                    if (isRecordCamera()) {
                        callbackError()
                    } else {
                        callbackNotRecordVideo()
                    }
                }, {
                    onBackWhenOpenSetting()
                })
            } else {
                callbackSuccess()
            }
        }
    }

    /**
     * true selects the recording background and false selects the prep background.
     */
    private fun setBgRecord(isRecord: Boolean) {
        binding.lnBgRecord.setBackgroundResource(if (isRecord) DrawableRes.bg_record_new else DrawableRes.bg_prep_record)
    }

    /**
     * Turns the camera into a 150dp square at the top end corner, 20dp from the top and 50dp from
     * the right edge (setMargins takes left, top, right, bottom).
     */
    private fun setCameraViewLandscape(binding: PrepRecordDeeparBinding) {
        val params = RelativeLayout.LayoutParams(
            resources.getDimension(DimenRes.dp_150).toInt(),
            resources.getDimension(DimenRes.dp_150).toInt()
        )
        params.setMargins(
            0,
            resources.getDimension(DimenRes.dp_20).toInt(),
            resources.getDimension(DimenRes.dp_50).toInt(),
            0
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        binding.cameraView.layoutParams = params
        binding.cameraView.changeLayoutLandScape()
    }

    private fun setCameraViewPortrait(binding: PrepRecordDeeparBinding) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        binding.cameraView.layoutParams = params
        binding.cameraView.changeLayoutPortrait()
    }

    /**
     * In landscape the content area fills the screen from the bottom, and tapping it brings back
     * the hidden header and buttons through showButtonView.
     */
    private fun setContentBelowMp4Landscape(binding: PrepRecordDeeparBinding) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        binding.rlContentBelowMp4.layoutParams = params
        binding.rlContentBelowMp4.setOnClickListener {
            showButtonView()
        }
    }

    /**
     * In portrait the content sits below mp4View and gets a click handler with an empty body.
     */
    private fun setContentBelowMp4Portrait(binding: PrepRecordDeeparBinding) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.addRule(RelativeLayout.BELOW, ViewIds.mp4View)
        binding.rlContentBelowMp4.layoutParams = params
        binding.rlContentBelowMp4.click {

        }
    }

    /**
     * Changes the header layout, then hides header and buttons only if the device is really in
     * landscape at that moment.
     */
    private fun setHeaderViewLandscape(binding: PrepRecordDeeparBinding) {
        binding.headerView.changeLayoutLandScape()
        if (isAdded && requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.binding.buttonView.visibility = View.GONE
            this.binding.headerView.visibility = View.GONE
        }
    }

    private fun showButtonView() {
        // First tap while hidden: both bars appear and a timer job starts, passing 3500L and 0L to
        // startCoroutineTimer with an empty first callback. A tap while they are visible calls the
        // landscape hide immediately and cancels the job if it is still active.
        if (binding.buttonView.visibility != View.VISIBLE) {
            binding.buttonView.visibility = View.VISIBLE
            binding.headerView.visibility = View.VISIBLE

            // Hide the controls again in landscape once the timer ends
            jobRunningOrientation = CommonUtils.startCoroutineTimer(
                3500L,
                0L,
                {

                }, {
                    onHandleShowHideViewOrientationLandScape(jobRunningOrientation?.isCompleted)
                }
            )
            // Calling start on a Job that is already running returns false and has no effect.
            jobRunningOrientation?.start()

        } else {
            onHandleShowHideViewOrientationLandScape(jobRunningOrientation?.isActive)
        }
    }

    /**
     * Called from updatePositionVideo once the duet player has a positive position, so the
     * placeholder avatar stays until the video is advancing.
     */
    private fun showViewVideoDuet() {
        binding.imgViewUser2.visibility = View.GONE
        binding.videoDuet.visibility = View.VISIBLE
    }

    /**
     * Audio takes show the lyric tip and tear down the camera surface. DeepAR is destroyed only if
     * it finished initialising.
     */
    private fun viewAudio() {
        binding.tipView.visibility = View.VISIBLE
        binding.tipView.setData()
        binding.cameraView.visibility = View.GONE
        binding.cameraView.removeSurfaceView()
        if (binding.cameraView.deepARInitSuccess) {
            binding.cameraView.destroyVideo()
        }
    }

    /**
     * Sizes the camera after the next layout pass, when viewCamareFather has a height. By default
     * the width is 9:16 of that height (1600 gives 900) and the camera is centred.
     */
    private fun viewCamera() {
        binding.tipView.visibility = View.GONE
        binding.buttonFilterSticker.visibility = View.GONE
        binding.cameraView.onHandleSurfaceViewRecord()
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            var height = binding.viewCamareFather.height
            var width = (height * 0.5625f).toInt()
            var gravity = Gravity.CENTER_HORIZONTAL
            // In a camera duet of a video recording the camera takes the left half of the screen
            // at 9:16 (1080 gives 540 x 960), leaving the right half for videoDuet.
            if (isRecordCamera() && isCheckRecordDuet()) {
                if (recording?.recordingType == RecordingType.VIDEO_RECORDING) {
                    width = ScreenUtils.getScreenWidth(context) / 2
                    height = width * 16 / 9
                    gravity = Gravity.START
                    binding.lnViewVideoUser.gravity = Gravity.START
                }
            }
            val lp = LinearLayout.LayoutParams(
                width,
                height
            )
            lp.gravity = gravity
            binding.cameraView.layoutParams = lp
            // Removes itself so the sizing runs only on the first layout pass.
            binding.cameraView.viewTreeObserver.removeOnGlobalLayoutListener(
                globalLayoutListener
            )
        }
        binding.cameraView.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutListener
        )
    }

    override fun cancelVideo() {
        super.cancelVideo()
        // This is the only override here that checks binding, which lets it run before
        // onCreateView has set it.
        if (this::binding.isInitialized) {
            binding.cameraView.cancelVideo()
        }
    }

    override fun destroyDeepAr() {
        super.destroyDeepAr()
        binding.cameraView.destroyVideo()
    }

    /**
     * When DeepAR fails, the camera is released and destroyed, and the prep view falls back to
     * audio: the camera setting goes off, so the record button starts an audio take and the next
     * record screen opens in audio mode.
     */
    override fun handleErrorDeepAr() {
        super.handleErrorDeepAr()
        binding.cameraView.releaseVideo()
        binding.cameraView.destroyVideo()
        handleViewAudioOrVideo(false)
        onHandleViewAudioPrepRecord()
        MessageUtils.displayMessage(
            requireActivity(),
            getString(StringRes.device_not_support_record_video)
        )
    }

    /**
     * Only a pause reaches the camera. Resuming goes through resumeVideoRecord.
     */
    override fun handlePlayPause(isPause: Boolean) {
        super.handlePlayPause(isPause)
        if (isRecordCamera() && isPause) {
            binding.cameraView.pauseVideo()
        }
    }

    /**
     * Shows the 3-second image and starts a fresh 5-second countdown, cancelling any earlier one
     * so two timers never drive the same views.
     */
    override fun handleRestartRecord() {
        super.handleRestartRecord()
        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
        binding.rlCountDown.visibility = View.VISIBLE
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(5000L, 1000L) {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onTick(millisUntilFinished: Long) {
                // Called on every tick to keep the button bar in its paused state while counting.
                binding.buttonView.pauseRecord()
                // The remaining time is floored to whole seconds: a tick at 2980 ms gives 2, which
                // shows count_down_1s. Values 4 to 1 map to images 3s to 0s, and any other value
                // leaves the image unchanged.
                when ((millisUntilFinished / 1000).toInt()) {
                    1 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_0s)
                    }
                    2 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_1s)
                    }
                    3 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_2s)
                    }
                    4 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
                    }
                }
            }

            override fun onFinish() {
                // Clearing isCountDown lets onBackClick handle back again. Camera takes restart
                // filming before the base resumes playback.
                isCountDown = false
                binding.buttonView.playRecord()
                binding.rlCountDown.visibility = View.GONE
                if (isRecordCamera()) {
                    recordVideo()
                }
                onPlayRecordRestart()
            }
        }.start()
    }

    override fun handleShowDialogEffect(isVisible: Boolean) {
        // The button bar follows the dialog flag, but in landscape it is always hidden. Any
        // running animation is cancelled first.
        super.handleShowDialogEffect(isVisible)
        binding.buttonView.isVisible = isVisible

        if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.buttonView.animate().cancel()
            binding.buttonView.visibility = View.GONE
            binding.headerView.visibility = View.GONE
        }
    }

    override fun handleStartRecordCameraDeepAr() {
        super.handleStartRecordCameraDeepAr()
        // Recording starts only once DeepAR is ready. Otherwise the user sees a message and
        // nothing starts.
        if (binding.cameraView.deepARInitSuccess) {
            prepareRecordingItem()
            onPlayRecordVideo()
            recordVideo()
        } else {
            MessageUtils.displayMessage(
                requireActivity(),
                getString(StringRes.prepare_init_deepar)
            )
        }
    }

    override fun handleVideoBeatPlay() {
        super.handleVideoBeatPlay()
        binding.mp4View.videoBeatPlay(playLinkBeat.width, playLinkBeat.height)
    }

    /**
     * A local copy of the song video is preferred over the URL. With no local file and a null link
     * it returns without preparing.
     */
    override fun handleVideoBeatPrepare(mp4link: String?) {
        super.handleVideoBeatPrepare(mp4link)
        val localFileLink = FileUtils.getFileVideoLocal(song?.videoId)
        if (localFileLink != null) {
            playLinkBeat.prepareLocal(localFileLink, binding.mp4View.getExoView())
        } else {
            playLinkBeat.prepareUrl(mp4link ?: return, binding.mp4View.getExoView())
        }
    }

    override fun handleVideoDuetPlay() {
        super.handleVideoDuetPlay()
    }

    /**
     * A null link returns before any layout change. The duet video takes a 540 x 960-style
     * half-width slot aligned END, opposite the camera's START slot from viewCamera.
     */
    override fun handleVideoDuetPrepare(mp4link: String?) {
        super.handleVideoDuetPrepare(mp4link)
        playLinkVideoDuet.prepareUrl(mp4link ?: return, binding.videoDuet)
        val lp =
            LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenWidth(context) / 2 * 16 / 9)
        lp.gravity = Gravity.END
        binding.videoDuet.layoutParams = lp
    }

    /**
     * Dependencies are injected here, before onCreateView and onViewCreated run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponentHolder.appComponent.inject(this)
    }

    /**
     * In prep mode back always closes. While recording, back does nothing during the countdown; in
     * landscape it returns to portrait instead of leaving; in portrait it asks for confirmation
     * before cancelling.
     */
    override fun onBackClick() {
        super.onBackClick()
        if (!isPrepRecord) {
            if (isCountDown) {
                return
            } else if (isRecord) {
                if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    onShowFullScreenIcon()
                } else {
                    ConfirmDialog2(requireContext(), getString(StringRes.msg_info_out_recording), true, {
                        // Beauty filter settings are saved only when DeepAR is initialised, before
                        // the take is cancelled.
                        if (binding.cameraView.deepARInitSuccess) {
                            binding.cameraView.onUpdateListBeautyFilterLocal()
                        }
                        onCancelAudio()
                    }, {

                    })
                }
                return
            }
        }
        onCancelPrepWhenDontPlay()

    }

    /**
     * Only an audio take that is recording in the foreground is re-laid out. Camera takes and the
     * prep screen ignore rotation here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isRecord && !isRecordCamera() && !isRunOnBackground) {
            val layoutParams = binding.mp4View.layoutParams as RelativeLayout.LayoutParams
            val orientation = newConfig.orientation
            // The old BELOW anchor is removed so mp4View follows rlStatusBar in landscape and
            // headerView in portrait.
            layoutParams.removeRule(RelativeLayout.BELOW)
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.rlStatusBar)
                binding.mp4View.layoutParams = layoutParams

                setContentBelowMp4Landscape(binding)
                binding.mp4View.changeLayoutLandScape()
                binding.buttonView.changeLayoutLandScape()
                binding.tipView.visibility = View.GONE
                binding.rlBgContent.visibility = View.GONE

                setHeaderViewLandscape(binding)
                (context as RecordActivity).window.statusBarColor = Color.BLACK
                // Landscape starts with controls hidden and no pending hide job.
                resetJobRunningOrientation()
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.headerView)
                binding.mp4View.layoutParams = layoutParams

                binding.headerView.visibility = View.VISIBLE
                binding.tipView.visibility = View.VISIBLE
                binding.buttonView.visibility = View.VISIBLE
                binding.rlBgContent.visibility = View.VISIBLE
                // Returning to portrait restores the recording views and hides the camera and
                // prep-only widgets, which this path never uses.
                binding.cameraView.visibility = View.GONE
                binding.rlBtnPrepRecord.visibility = View.GONE
                binding.liveStagePrepRecordAudio.visibility = View.GONE
                setContentBelowMp4Portrait(binding)

                binding.mp4View.changeLayoutPortrait(playLinkBeat.width, playLinkBeat.height)
                binding.headerView.changeLayoutPortrait()
                binding.buttonView.changeLayoutPortrait()

                (context as RecordActivity).window.statusBarColor = requireActivity().getColor(
                    ColorRes2.bg_header_record_new
                )
            }
            onChangeDialogScreenLandscape()
        }
    }

    /**
     * Cancelling the countdown stops onFinish from starting a take on a destroyed view. The layout
     * listener is removed here if it never fired.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        if (globalLayoutListener != null) {
            binding.viewCamareFather.viewTreeObserver.removeOnGlobalLayoutListener(
                globalLayoutListener
            )
            globalLayoutListener = null
        }
        binding.tipView.removeRunnable()
    }

    override fun onOpenIconEffect(isOpen: Boolean) {
        super.onOpenIconEffect(isOpen)
        binding.buttonFilterSticker.isVisible = isOpen
    }

    override fun onResetBeauty() {
        super.onResetBeauty()
        binding.cameraView.onResetBeauty()
    }

    override fun onResetSubBeauty(effect: Effect, id: String) {
        super.onResetSubBeauty(effect, id)
        binding.cameraView.resetSubBeauty(effect, id)
    }

    /**
     * Filter settings are saved only when DeepAR has initialised.
     */
    override fun onSaveDataEffectDeepAr() {
        super.onSaveDataEffectDeepAr()
        if (binding.cameraView.deepARInitSuccess) {
            binding.cameraView.onUpdateListBeautyFilterLocal()
        }
    }

    /**
     * Switching to video before DeepAR is ready first asks for the camera. Granted switches the
     * view and opens the camera; denied for a camera-only recording finishes the activity; denied
     * otherwise puts the header back to audio; back from settings finishes. Audio, or video with
     * DeepAR ready, switches directly.
     */
    override fun onSelectRecordAudioOrVideo(mode: HeaderViewMode) {
        super.onSelectRecordAudioOrVideo(mode)
        val showRecordAudio = mode == HeaderViewMode.AUDIO
        if (!showRecordAudio) {
            if (!binding.cameraView.deepARInitSuccess) {
                requestCameraPermission({
                    handleViewAudioOrVideo(true)
                    onOpenViewCamera()
                }, {
                    onFinishActivity()
                }, {
                    binding.headerView.setViewSelectRecord(HeaderViewMode.AUDIO)
                }, {
                    onFinishActivity()
                })
                return
            }
        }
        handleViewAudioOrVideo(!showRecordAudio)
    }

    /**
     * type.name supplies the "SOLO" or "ASK4DUET" string that onSwipeLeft and onSwipeRight compare
     * against. Any type other than SOLO maps to page 1.
     */
    override fun onSelectTypeRecord(type: PerformanceType) {
        super.onSelectTypeRecord(type)
        performanceTypeRecord = type.name
        currentPage = if (type == PerformanceType.SOLO) 0 else 1
        binding.liveStagePrepRecordAudio.handleSelectViewType(currentPage)
    }

    override fun onSelectedSticker(effect: Effect) {
        super.onSelectedSticker(effect)
        binding.cameraView.onSelectedSticker(effect)
    }

    /**
     * Opening an effect dialog hides the reset button and, in landscape, hides the controls and
     * cancels the pending hide job.
     */
    override fun onShowDialogEffect(type: String) {
        super.onShowDialogEffect(type)
        hideResetButton()
        onHandleShowHideViewOrientationLandScape(true)
    }

    override fun onShowFullScreenIcon() {
        super.onShowFullScreenIcon()
        binding.headerView.onShowFullScreenIcon()
    }

    /**
     * Camera takes are blocked until DeepAR is ready. After that the chosen type is committed to
     * performanceType and prep mode ends, which turns off the swipe handling.
     */
    override fun onStartRecordWhenClickButtonPrep() {
        super.onStartRecordWhenClickButtonPrep()
        if (isRecordCamera() && !binding.cameraView.deepARInitSuccess) {
            MessageUtils.displayMessage(
                requireActivity(),
                getString(StringRes.prepare_init_deepar)
            )
            return
        }
        this.performanceType = performanceTypeRecord
        isPrepRecord = false
        setBgRecord(true)
        binding.liveStagePrepRecordAudio.visibility = View.GONE
        binding.rlContentBelowMp4.visibility = View.VISIBLE
        binding.mp4View.setData(song?.thumbnailUrl.toString())
        binding.mp4View.visibility = View.VISIBLE
        binding.rlBtnPrepRecord.visibility = View.GONE
        binding.headerView.setDataPlayRecord(spUtils.isUsingCamera())
        // The content area below mp4View copies viewCamareFather's width and height as measured at
        // this moment.
        val lp = RelativeLayout.LayoutParams(binding.viewCamareFather.width, binding.viewCamareFather.height)
        lp.addRule(RelativeLayout.BELOW, ViewIds.mp4View)
        binding.rlContentBelowMp4.layoutParams = lp
        binding.buttonView.visibility = View.VISIBLE

        if (isRecordCamera()) {
            viewCamera()
        } else {
            viewAudio()
        }
        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
        binding.rlCountDown.visibility = View.VISIBLE

        // The beat starts before the countdown so it is ready when startRecord runs.
        onPlayLinkBeat()
        object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.buttonView.pauseRecord()
                when ((millisUntilFinished / 1000).toInt()) {
                    1 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_0s)
                    }
                    2 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_1s)

                    }
                    3 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_2s)
                    }
                    4 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
                    }

                    else -> {

                    }
                }
            }

            override fun onFinish() {
                startRecord()
            }
        }.let {
            // For a camera duet of a video recording, the duet placeholder is shown and the duet
            // video is prepared during the countdown.
            if (isRecordCamera()) {
                if (isCheckRecordDuet()) {
                    if (recording?.recordingType == RecordingType.VIDEO_RECORDING) {
                        handleAvatarUser2()
                        onPlayLinkVideoDuet()
                    }
                }
            }
            // Stored so handleRestartRecord and onDestroy can cancel it.
            countDownTimer = it
            it.start()
        }
    }

    /** The countdown is over: back works again, the bar shows pause, and the take starts. */
    private fun startRecord() {
        isCountDown = false
        binding.buttonView.playRecord()
        binding.rlCountDown.visibility = View.GONE
        onStartRecord()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSwitchLens() {
        super.onSwitchLens()
        binding.cameraView.switchCamera()
    }

    override fun onUpdateEffect(effect: Effect, itemSelect: Boolean?) {
        super.onUpdateEffect(effect, itemSelect)
        binding.cameraView.opUpdateEffect(effect, itemSelect)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewsDeepar()
    }

    override fun pauseRecord() {
        super.pauseRecord()
        binding.buttonView.onPauseRecord()
    }

    /**
     * The camera writes the take to the base class's videoUrl.
     */
    override fun recordVideo() {
        super.recordVideo()
        binding.cameraView.recordVideo(videoUrl)
    }

    /**
     * The record view is restored before the camera resumes filming after the audio part.
     */
    override fun recordVideoAfterAudio() {
        super.recordVideoAfterAudio()
        showRecordView()
        binding.cameraView.resumeVideo()
    }

    /**
     * Camera takes also restart the camera recording. Audio takes only reset the button bar.
     */
    override fun restartRecord() {
        super.restartRecord()
        binding.buttonView.restartRecord()
        if (isRecordCamera()) {
            binding.cameraView.restartVideo()
        }
    }

    override fun resumeVideoRecord() {
        super.resumeVideoRecord()
        binding.cameraView.resumeVideo()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun showRecordView() {
        // The header time resets to 0/0 until updatePositionVideo reports real values.
        super.showRecordView()
        binding.buttonView.visibility = View.VISIBLE
        binding.mp4View.hideAvatarSong()
        binding.headerView.setViewPosition(
            """${CommonUtils.convertMilisecond2String(0)}/${
                CommonUtils.convertMilisecond2String(0)
            }"""
        )
    }

    override fun stopVideo() {
        super.stopVideo()
        binding.cameraView.releaseVideo()
    }

    /**
     * Posts to the UI thread through the host activity, so the progress update runs on the main
     * thread whichever thread calls it.
     */
    override fun updatePercentDownloadBeat(percentProgress: Int) {
        super.updatePercentDownloadBeat(percentProgress)
        (context as Activity).runOnUiThread {
            binding.buttonPrepRecord.updatePercentProgress(percentProgress)
        }
    }

    /**
     * The position text is formatted as two convertMilisecond2String values joined by "/".
     */
    override fun updatePositionVideo(position: Int, duration: Int) {
        super.updatePositionVideo(position, duration)
        binding.mp4View.setViewPosition(position, duration)
        binding.headerView.setViewPosition(
            """${CommonUtils.convertMilisecond2String(position)}/${
                CommonUtils.convertMilisecond2String(duration)
            }"""
        )

        // The beat video is shown again when the player is playing but getYoutubeVisibility
        // reports GONE.
        if (playLinkBeat.isPlaying()) {
            if (binding.mp4View.getYoutubeVisibility() == View.GONE) {
                binding.mp4View.videoBeatPlay(playLinkBeat.width, playLinkBeat.height)
            }
        }

        if (playLinkVideoDuet.isPlaying()) {
            if (binding.videoDuet.visibility == View.GONE) {
                if (playLinkVideoDuet.currentPosition > 0) {
                    showViewVideoDuet()
                }
            }
        }

        // Nudge the beat player back in sync when it drifts from the recording position
        if (playLinkBeat.currentPosition - position > maxSeek) {
            if (ext > -maxSeek * 2) ext -= 20
            playLinkBeat.seekTo(ext + position)
        }

        // Same rule for a player that lags: ext grows by 20 while it is below 200, then the player
        // seeks to position plus ext.
        if (playLinkBeat.currentPosition - position < -maxSeek) {
            if (ext < maxSeek * 2) ext += 20
            playLinkBeat.seekTo(ext + position)
        }

        // The duet video is corrected only in a camera duet of a video recording, using its own
        // offset extDuet with the same 100 and 200 bounds.
        if (isRecordCamera()) {
            if (isCheckRecordDuet()) {
                if (recording?.recordingType == RecordingType.VIDEO_RECORDING) {
                    if (playLinkVideoDuet.currentPosition - position > maxSeek) {
                        if (extDuet > -maxSeek * 2) extDuet -= 20
                        playLinkVideoDuet.seekTo(extDuet + position)
                    }
                    if (playLinkVideoDuet.currentPosition - position < -maxSeek) {
                        if (extDuet < maxSeek * 2) extDuet += 20
                        playLinkVideoDuet.seekTo(extDuet + position)
                    }
                }
            }
        }
    }

    /**
     * Passes the vocal amplitude to the header's level display.
     */
    override fun updateVolumeVocal(maxAmplitude: Int) {
        super.updateVolumeVocal(maxAmplitude)
        binding.headerView.updateBassBoots(maxAmplitude)
    }
}
