/*
 * Runs a karaoke recording screen that shows scrolling lyrics, an optional camera preview and, for
 * duets, a second video kept in step with the recording. onCreateView inflates the binding.
 * onViewCreated then sets up the solo or duet lyric layout and loads the song. After that it runs
 * a five-second countdown that starts recording when it ends. The overridden RecordFragment hooks
 * mostly call the superclass first, then pass the new state to the bound lyric, header, button and
 * camera views. A single countDownTimer field is shared by the first countdown and the restart
 * countdown, so either can be cancelled.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.lyric

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import databinding.FragmentRecordLyricBinding
import di.AppComponentHolder
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils

internal class RecordWithLyricFragmentNew : RecordFragment() {

    /**
     * Set in onCreateView. Only cancelVideo checks isInitialized; every other member assumes the
     * view already exists.
     */
    lateinit var binding: FragmentRecordLyricBinding
    /**
     * Offset in ms added to the recording position when seeking the duet video. It moves in 20 ms
     * steps and stays between -200 and 200 (twice maxSeek either way).
     */
    private var extDuet: Long = 0
    /**
     * Drift in ms between the duet video and the recording that is tolerated before a correcting
     * seek.
     */
    private val maxSeek = 100L
    /**
     * Kept so that onDestroyView and handleRestartRecord can cancel a countdown that is still
     * running.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        val binding: FragmentRecordLyricBinding = FragmentRecordLyricBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lyric view is put into solo or duet mode here, before any lyrics are loaded into it
        // below.
        initViewsLyric()
        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
        // Duet and ask-duet both use duet lyrics. song!! throws if no song has been set by this
        // point.
        if (isDuet() || isAskDuet()) {
            binding.lyricView.updateLyricDuet(song!!)
        } else {
            binding.lyricView.updateLyricSolo(song!!)
        }

        // Five seconds in one-second ticks. The first tick arrives at about 4999 ms, which gives 4
        // and shows the 3s image. Later ticks show 2s, 1s and 0s. The last tick, at about 999 ms,
        // gives 0 and changes nothing.
        val mCountDownTimer: CountDownTimer = object : CountDownTimer(5000, 1000) {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onTick(millisUntilFinished: Long) {
                // Called on every tick so that playback stays held for the whole countdown.
                binding.buttonView.pauseRecord()

                when ((millisUntilFinished / 1000).toInt()) {
                    4 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
                    }
                    3 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_2s)
                    }
                    2 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_1s)
                    }
                    1 -> {
                        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_0s)
                    }
                    else -> {}
                }
            }

            // In audio mode recording starts at once. In camera mode it starts here only if DeepAR
            // is ready and no recording exists yet; otherwise onInitSuccess starts it later.
            override fun onFinish() {
                setCountDown(false)
                binding.buttonView.playRecord()
                binding.rlCountDown.visibility = View.GONE
                if (!isRecordCamera()) {
                    onStartRecord()
                }
                if (binding.cameraView.deepARInitSuccess &&
                    currentRecording == null
                ) {
                    onStartRecord()
                }
            }
        }
        countDownTimer = mCountDownTimer
        mCountDownTimer.start()
        // When a new size is chosen, it is applied and the karaoke display is reset so the lyrics
        // lay out again at that size.
        initDialogFontSize(binding.lyricView.karaokeDisplay.fontSize) { size ->
            binding.lyricView.karaokeDisplay.setLyricSize(size)
            binding.lyricView.karaokeDisplay.reset()
        }
        initChooseLyricDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens in onAttach so that dependencies are in place before onCreateView and
        // onViewCreated run.
        AppComponentHolder.appComponent.inject(this)
    }

    override fun onDestroyView() {
        // Cancelling stops onTick and onFinish from touching the binding after the view is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    private fun initViewsLyric() {
        if (isDuet()) {
            // Pick the duet part ("m"/"f") sung by the current user
            var gender = recording?.sex
            // Worked cases: no user gender gives "m"; a female user with "f" gives "m"; a male
            // user with "m" gives "f"; a male user with anything else keeps recording.sex. Every
            // other case, such as a female user with "m", also keeps recording.sex.
            if (user?.gender == null) {
                gender = "m"
            } else if (user?.gender == "female" && recording?.sex == "f") {
                gender = "m"
            } else if (user?.gender == "male" && recording?.sex == "m") {
                gender = "f"
            } else if (user?.gender == "male" && recording?.sex != "m") {
                gender = recording?.sex
            }
            binding.lyricView.setupLyricDuet(
                performanceType,
                user?.profileImageLink,
                recording?.owner?.profileImageLink,
                askDuetLyricGender = gender,
            )
        } else if (isAskDuet()) {
            // For ask-duet only a "female" user gets "f". Any other value, null included, gives
            // "m".
            var gender = "f"
            if ("female" != user?.gender) {
                gender = "m"
            }
            binding.lyricView.setupLyricDuet(
                performanceType,
                user?.profileImageLink,
                null,
                askDuetLyricGender = gender,
            )
        } else {
            binding.lyricView.setupLyricSolo()
        }

        binding.headerView.setData(song?.songName.toString(), false)

        // The casts throw if the fragment is hosted by anything other than RecordActivity.
        binding.cameraView.setData(
            user,
            (requireActivity() as RecordActivity).openToRecord?.cameraEffects,
            (requireActivity() as RecordActivity).openToRecord?.isUsingFrontCamera,
            (requireActivity() as RecordActivity).isUsingFlutterPrepareRecord,
        )

        // This fragment receives the callbacks of all three views.
        binding.buttonView.setListener(this)
        binding.headerView.setListener(this)
        binding.cameraView.setListener(this)

        Glide.with(requireContext()).load(DrawableRes.phonghat_bg_ikara)
            .centerCrop()
            .into(binding.imgBgPlayer)

        // Picks the starting layout from the record mode: camera preview or audio only.
        if (isRecordCamera()) {
            viewCamera()
        } else {
            viewAudio()
        }
    }

    override fun cancelVideo() {
        super.cancelVideo()
        // The guard lets the superclass cancel video even before the view has been inflated.
        if (::binding.isInitialized) {
            binding.cameraView.cancelVideo()
        }
    }

    override fun handleStartRecordCameraDeepAr() {
        super.handleStartRecordCameraDeepAr()
        // If DeepAR has not finished initializing, the user gets a message and nothing is
        // recorded.
        if (binding.cameraView.deepARInitSuccess) {
            prepareRecordingItem()
            recordVideo()
        } else {
            MessageUtils.displayMessage(
                requireActivity(),
                getString(StringRes.prepare_init_deepar),
            )
        }
    }

    /**
     * Restarts with the same countdown images. Its onFinish differs from the first countdown:
     * camera mode starts video straight away, and both modes then call onPlayRecordRestart.
     */
    override fun handleRestartRecord() {
        super.handleRestartRecord()
        binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
        binding.rlCountDown.visibility = View.VISIBLE
        val mCountDownTimer: CountDownTimer =
            object : CountDownTimer(5000, 1000) {
                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onTick(millisUntilFinished: Long) {
                    binding.buttonView.pauseRecord()

                    when ((millisUntilFinished / 1000).toInt()) {
                        4 -> {
                            binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_3s)
                        }
                        3 -> {
                            binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_2s)
                        }
                        2 -> {
                            binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_1s)
                        }
                        1 -> {
                            binding.imgCountDown.setBackgroundResource(DrawableRes.count_down_0s)
                        }
                        else -> {}
                    }
                }

                override fun onFinish() {
                    setCountDown(false)
                    binding.buttonView.playRecord()
                    binding.rlCountDown.visibility = View.GONE
                    if (isRecordCamera()) {
                        recordVideo()
                    }
                    onPlayRecordRestart()
                }
            }
        // The old timer is cancelled first, so two timers cannot both reach onFinish.
        countDownTimer?.cancel()
        countDownTimer = mCountDownTimer
        mCountDownTimer.start()
    }

    override fun handleErrorDeepAr() {
        super.handleErrorDeepAr()
        // When DeepAR fails, the camera is released and the screen falls back to the audio layout.
        binding.cameraView.releaseVideo()
        viewAudio()
    }

    override fun destroyDeepAr() {
        super.destroyDeepAr()
        binding.cameraView.destroyVideo()
    }

    override fun handleGetLyricSuccess() {
        super.handleGetLyricSuccess()
        // Reloads the fetched lyrics using the same duet or solo rule as onViewCreated.
        if (isDuet() || isAskDuet()) {
            binding.lyricView.updateLyricDuet(song!!)
        } else {
            binding.lyricView.updateLyricSolo(song!!)
        }
    }

    override fun handlePlayPause(isPlayPause: Boolean) {
        super.handlePlayPause(isPlayPause)
        // Only pauses the camera in camera mode when isPlayPause is true; a false value leaves the
        // camera untouched here.
        if (isRecordCamera() && isPlayPause) {
            binding.cameraView.pauseVideo()
        }
    }

    override fun handleChangeRecordingType(isAudio: Boolean) {
        super.handleChangeRecordingType(isAudio)
        with(binding) {
            if (isAudio) {
                viewAudio()
            } else {
                viewCamera()
            }
        }
    }

    override fun recordVideo() {
        super.recordVideo()
        // The camera view records to the videoUrl held by the superclass.
        binding.cameraView.recordVideo(videoUrl)
    }

    private fun viewCamera() {
        val msg = resources.getString(StringRes.setting_permission_camera)
        // The camera view is shown and opened only inside the requestPermission callback; until
        // that callback runs, the layout stays as it was.
        requestPermission(Manifest.permission.CAMERA, msg) {
            binding.cameraView.visibility = View.VISIBLE
            binding.cameraView.openCamera()
            binding.buttonView.setBackgroundResource(DrawableRes.gradient_bottom_to_top)
            binding.lyricView.setLayoutVideo()
        }
    }

    private fun viewAudio() {
        binding.cameraView.visibility = View.GONE
        // Resource 0 clears the gradient that viewCamera set.
        binding.buttonView.setBackgroundResource(0)
        binding.lyricView.setLayoutAudio()
    }

    @SuppressLint("SetTextI18n")
    override fun showRecordView() {
        super.showRecordView()
        binding.buttonView.visibility = View.VISIBLE
        binding.lyricView.setViewRecord()
        binding.headerView.setViewRecord()
        // Shows a zero position and a zero duration until updatePositionVideo supplies real
        // values.
        binding.headerView.setViewPosition(
            getString(StringRes.msg_info_recording) + " " +
                CommonUtils.convertMilisecond2String(0) +
                "/" +
                CommonUtils.convertMilisecond2String(0),
        )
    }

    override fun restartRecord() {
        super.restartRecord()
        // Reloads the lyrics from the start, resets the buttons and, in camera mode, restarts the
        // camera video.
        if (isDuet() || isAskDuet()) {
            binding.lyricView.updateLyricDuet(song!!)
        } else {
            binding.lyricView.updateLyricSolo(song!!)
        }
        binding.buttonView.restartRecord()
        if (isRecordCamera()) {
            binding.cameraView.restartVideo()
        }
    }

    override fun onHideEditLyricDialog() {
        // The button state switches back to playing before the superclass hides the dialog.
        binding.buttonView.playRecord()
        super.onHideEditLyricDialog()
    }

    override fun onEditLyricClick() {
        // The button state pauses before the superclass opens the lyric editor.
        binding.buttonView.pauseRecord()
        super.onEditLyricClick()
    }

    override fun pauseRecord() {
        super.pauseRecord()
        binding.buttonView.onPauseRecord()
    }

    override fun resumeVideoRecord() {
        super.resumeVideoRecord()
        binding.cameraView.resumeVideo()
    }

    override fun recordVideoAfterAudio() {
        super.recordVideoAfterAudio()
        showRecordView()
        binding.cameraView.resumeVideo()
    }

    override fun handleShowDialogEffect(isShow: Boolean) {
        super.handleShowDialogEffect(isShow)
        binding.buttonView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onInitSuccess() {
        super.onInitSuccess()
        // Covers the case where DeepAR finishes after the countdown. Recording starts only once
        // the countdown view is gone and no recording exists.
        if (binding.rlCountDown.visibility == View.GONE && currentRecording == null) {
            onStartRecord()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updatePositionVideo(position: Int, duration: Int) {
        super.updatePositionVideo(position, duration)
        // The first update while the duet video is playing but hidden rewinds it to 0 and makes it
        // visible.
        if (playLinkVideoDuet.isPlaying() &&
            binding.cvVideoDuet.visibility == View.GONE
        ) {
            playLinkVideoDuet.seekTo(0)
            binding.cvVideoDuet.visibility = View.VISIBLE
        }
        // Keep the duet video in sync with the recording, shifting the offset by 20 ms steps
        if (recording?.mixedRecordingVideoUrl != null) {
            // Example: position 1000 and duet at 1150 give a drift of 150, which is over 100.
            // extDuet goes from 0 to -20 and the video seeks to 980. The check below then sees
            // -20, which is within range, so it does nothing.
            if (playLinkVideoDuet.currentPosition - position > maxSeek) {
                if (extDuet > -maxSeek * 2) {
                    extDuet -= 20
                }
                playLinkVideoDuet.seekTo(position + extDuet)
            }
            if (playLinkVideoDuet.currentPosition - position < -maxSeek) {
                if (extDuet < maxSeek * 2) {
                    extDuet += 20
                }
                playLinkVideoDuet.seekTo(position + extDuet)
            }
        }

        // Lyrics and the header position update on every call, duet or not.
        binding.lyricView.updatePositionLyric(position, duration)
        binding.headerView.setViewPosition(
            getString(StringRes.msg_info_recording) + " " +
                CommonUtils.convertMilisecond2String(position) +
                "/" +
                CommonUtils.convertMilisecond2String(duration),
        )
    }

    override fun stopVideo() {
        super.stopVideo()
        // Stopping also releases the camera view's video.
        binding.cameraView.releaseVideo()
    }

    override fun updateVolumeVocal(maxVolume: Int) {
        super.updateVolumeVocal(maxVolume)
        // Passes the vocal volume level to the header view.
        binding.headerView.updateBassBoots(maxVolume)
    }
}
