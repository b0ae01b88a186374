/*
 * Runs one karaoke recording session inside a RecordActivity, for audio only or, through subclass
 * hooks, for camera video. onCreate reads the song, user and base recording from the host activity
 * and prepares the recorder. Starting builds a fresh Recording with effect settings from SpUtils,
 * and progress then arrives through positionRecordObs until the frame count is reached. Stopping
 * or saving refreshes the effects, and finishRecorder writes file paths and metadata into the
 * activity's edit model, hands it to the SDK listener and closes the activity. The flags isRecord,
 * isRestart, isSaveRecord and isRecordDone are shared between the callbacks and decide how finish,
 * back and error events are handled.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.ViewHolder
import java.util.Date
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog2
import zalroria.ikara.ikarasdk.ui.dialog.EffectCustomRecordDialog
import zalroria.ikara.ikarasdk.ui.dialog.EditLyricMenuDialog as LyricMenuDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricEditorActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.adapter.LyricAdapter
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.ButtonView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderIkaraView
import zalroria.ikara.ikarasdk.utils.DialogUtils
import zalroria.ikara.ikarasdk.utils.EffectPresets
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.video.MixVideoListener
import zalroria.ikara.ikarasdk.video.MixVideoPlayer
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.EffectViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.record.viewModel.RecordPlayerViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.record.viewModel.RecordViewModel
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.record.IkaraRecorder
import response.AudioConfig
import model.Effect
import model.Recording
import model.Song
import model.User
import effect.EffectPreset
import effect.EffectSettings
import di.AppComponentHolder

/**
 * Base fragment whose open no-op hooks (handle*, stopVideo, cancelVideo, updatePositionVideo and
 * others) let a subclass add video or camera behaviour, while this class keeps the recording state
 * and the audio flow.
 */
open class RecordFragment : Fragment(), ButtonView.ButtonListener, HeaderIkaraView.HeaderIkaraListener, RecordListener,
    RecordPlayerViewModel.RecordListener {
    companion object {
        /**
         * Request code passed to startActivityForResult when the lyric editor is opened from the
         * edit-lyric menu.
         */
        const val REQUEST_CODE = 100
    }

    /**
     * All three view models are built from factory, so factory must be assigned before onCreate
     * first reads playerRecordViewModel.
     */
    private val recordViewModel: RecordViewModel by viewModels { factory }
    protected val effectViewModel: EffectViewModel by viewModels { factory }
    private val playerRecordViewModel: RecordPlayerViewModel by viewModels { factory }

    /**
     * Starts true, so back presses are ignored until setCountDown(false) is called.
     */
    private var isCountDown = true
    lateinit var playLinkBeat: MixVideoPlayer
    lateinit var playLinkVideoDuet: MixVideoPlayer
    /**
     * True from the moment audio or video recording starts until finishRecorder. It decides
     * whether back asks for confirmation and whether camera errors are reported.
     */
    private var isRecord = false
    private var isRecordDone = false
    /**
     * Set just before restartRecord so that the next onFinishVideo is treated as part of the
     * restart instead of an end of recording, and cleared there.
     */
    private var isRestart = false
    private var isRunOnBackground = false
    private var isRegisterBroadcastReceiver = false
    /**
     * Set when the user confirms saving, so onFinishVideo accepts a video that stopped before its
     * last frame.
     */
    private var isSaveRecord = false
    @JvmField var recording: Recording? = null
    @JvmField var videoUrl: String? = null
    /**
     * Video of the recording being joined, picked in setPathMixRecordingVideoUrl and prepared in
     * onPlayLinkVideoDuet.
     */
    private var mixVideoRecord: String? = null
    @JvmField var song: Song? = null
    @JvmField var performanceType: String? = null
    @JvmField var user: User? = null
    @JvmField var currentRecording: Recording? = null
    private var effectRecordDialog: EffectDialog2? = null
    private var editLyricMenuDialog: LyricMenuDialog? = null
    private lateinit var dialogSelectLyric: DialogPlus
    private var effectCustomRecordDialog: EffectCustomRecordDialog? = null
    private var dialogBack: ConfirmDialog2? = null
    private lateinit var dialogFontSize: DialogPlus


    lateinit var factory: ViewModelProvider.Factory
    var spUtils: SpUtils = AppComponentHolder.appComponent.spUtils

    /**
     * One receiver instance serves both the system broadcasts and the local ones, so onDestroy has
     * to unregister it from both.
     */
    private val recordReceiver = RecordBroadcastReceiver(this)

    /**
     * Builds a new filter on every read. It covers headset plug and screen off plus the custom
     * native-toast, notification and stop-record actions.
     */
    private val intentFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction("SHOW_TOAST_NATIVE")
            intentFilter.addAction("ON_NOTIFICATION")
            intentFilter.addAction("STOP_RECORD")
            return intentFilter
        }

    /**
     * Actions delivered only through LocalBroadcastManager, inside the app process.
     */
    private val intentLocalFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction("SEEK_VIDEO_BEAT_TO_ZERO")
            intentFilter.addAction("RESUME_AUDIO_AND_VIDEO")
            intentFilter.addAction("FINISH_RECORD")
            return intentFilter
        }

    /**
     * Routes a Resource to the callback that matches its subtype. Any other subtype is ignored,
     * and onConfig has no default, so every caller has to pass it.
     */
    private fun <T> Resource<T>.handleNetworkResult(
        onSuccess: (Resource.Success<T>) -> Unit = {},
        onLoading: () -> Unit = {},
        onConfig: (Resource.ConfigResource<T>) -> Unit,
        onError: (Resource.ErrorResult<T>) -> Unit = {}
    ) {
        return when (this) {
            is Resource.Success -> {
                onSuccess.invoke(this)
            }

            is Resource.Loading -> {
                onLoading.invoke()
            }

            is Resource.ErrorResult -> {
                onError.invoke(this)
            }

            is Resource.ConfigResource -> {
                onConfig.invoke(this)
            }

            else -> {}
        }
    }

    /**
     * Asks for one runtime permission through Dexter and runs callbackSuccess only if it is
     * granted. A denial or a request error opens the settings dialog with errorsMessage. When a
     * rationale is due the request simply continues with no extra UI, and onSameThread delivers
     * the callbacks on the calling thread.
     */
    fun requestPermission(
        permission: String,
        errorsMessage: String,
        callbackSuccess: () -> Unit,
    ) {
        Dexter.withContext(requireContext())
            .withPermission(permission)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    callbackSuccess.invoke()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    DialogUtils.showSettingsDialog(
                        context = requireContext(),
                        message = errorsMessage)
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissionRequest: PermissionRequest?,
                    permissionToken: PermissionToken?,
                ) {
                    permissionToken?.continuePermissionRequest()
                }

            })
            .withErrorListener {
                DialogUtils.showSettingsDialog(
                    context = requireContext(),
                    message = errorsMessage)
            }.onSameThread()
            .check()
    }


    /**
     * Reads everything from the host cast to RecordActivity, so any other host throws. Both
     * players are created before the null check because onCancelAudio stops them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playLinkBeat = MixVideoPlayer(requireActivity(),spUtils.getPackageName())
        playLinkVideoDuet = MixVideoPlayer(requireActivity(),spUtils.getPackageName())
        recording = (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.recordingModel
        performanceType = (requireActivity() as RecordActivity).performanceType
        user = (requireActivity() as RecordActivity).user
        song = (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.songModel

        // Without a user or a song no recording can be built, so the session ends at once.
        // onCancelAudio still runs because the fragment is already added when onCreate is called.
        if (user == null || song == null) {
            Toast.makeText(context, resources.getString(R.string.error_happen), Toast.LENGTH_SHORT)
                .show()
            onCancelAudio()
            return
        }
        // The beat is played from the local file the activity downloaded, not from the song's
        // online URL.
        song?.localSongUrl = ((requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.localPathInfo?.localBeatPath)
        playerRecordViewModel.setDataContext(context!!)
        playerRecordViewModel.setListener(this)
        // Gives the recorder the song, the base recording, the local beat path and the user's
        // role. Recorder events come back through the RecordListener methods of this class.
        playerRecordViewModel.initRecorder(
            song,
            recording,
            (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.localPathInfo?.localBeatPath.toString(),
            user?.role
        )
        setPathMixRecordingVideoUrl()
    }

    /**
     * Registers the broadcast receivers and the back handler. It runs from onViewCreated after
     * every view creation.
     */
    @SuppressLint("SetTextI18n", "NewApi", "WrongConstant", "UnspecifiedRegisterReceiverFlag")
    private fun initViews() {
        // The flag keeps the receiver from being registered twice when the view is recreated.
        // onDestroy clears it after unregistering.
        if (!isRegisterBroadcastReceiver) {
            activity?.let {
                // Registered as not exported, so only broadcasts from inside the app reach it,
                // including the custom actions.
                ContextCompat.registerReceiver(
                    it,
                    recordReceiver,
                    intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            LocalBroadcastManager.getInstance(context!!)
                .registerReceiver(recordReceiver, intentLocalFilter)
            isRegisterBroadcastReceiver = true
        }

        // Tied to the activity's lifecycle, so back presses reach onBackClick until the activity
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            requireActivity(),
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackClick()
                }
            })
    }

    /**
     * Views and receivers must be set up before subscribeUI starts observing the view models and
     * sends the latency request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeUI()
    }

    open fun handleChangeRecordingType(isAudio: Boolean) {}

    open fun handleHideTypeView(onHide: Boolean) {}

    open fun handleErrorDeepAr() {}

    open fun handlePlayPause(isPlayPause: Boolean) {}

    open fun handleRestartRecord() {}

    open fun handleGetLyricSuccess() {}

    open fun handleStartRecordCameraDeepAr() {}


    /**
     * Back is ignored during countdown. While recording in landscape it only rotates to portrait.
     * While recording in portrait it asks for confirmation before cancelling. When nothing is
     * recording it cancels at once.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackClick() {
        if (isCountDown) return
        if (isRecord) {
            if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                onShowFullScreenIcon()
            } else {
                // Leaves the dialog that is already showing instead of stacking a second
                // confirmation.
                if (dialogBack?.isShowDialog() == true) return
                dialogBack = ConfirmDialog2(
                    requireContext(),
                    getString(R.string.msg_info_out_recording),
                    true,
                    confirmClickListener = { onCancelAudio() },
                    cancelClickListener = {})
            }
        } else {
            onCancelAudio()
        }
    }

    open fun onShowFullScreenIcon() {}

    /**
     * Throws away the session: deletes the video file, stops both players and the recorder, lets a
     * camera subclass cancel its video, then closes the activity. It does nothing once the
     * fragment is detached, because requireActivity would throw.
     */
    override fun onCancelAudio() {
        if (isAdded) {
            FileUtils.removeFileFromSdcard(videoUrl)
            if (this::playLinkVideoDuet.isInitialized) playLinkVideoDuet.stop()
            if (this::playLinkBeat.isInitialized) playLinkBeat.stop()
            playerRecordViewModel.cancelRecorder()
            if (isRecordCamera()) cancelVideo()
            onFinishActivity()
        }
    }

    open fun cancelVideo() {}

    /**
     * Builds, without showing, the lyric picker listing song.lyrics. Choosing an entry stores it
     * as selectedLyric and asks recordViewModel to load it, and the result reaches
     * handleGetLyricSuccess through getLyricRequestObserver. It must run before the edit menu's
     * choose-lyric action, since dialogSelectLyric is lateinit.
     */
    fun initChooseLyricDialog() {
        val builder =
            DialogPlus.newDialog(requireContext()).setContentHolder(ListHolder())
                .setAdapter(LyricAdapter(requireContext(), song?.lyrics))
                .setOnItemClickListener { dialog1, _, _, position ->
                    song?.selectedLyric = song?.lyrics?.get(position)
                    recordViewModel.getLyric(song?.selectedLyric?.key)
                    dialog1.dismiss()
                }.setOnDismissListener {
                    onHideEditLyricDialog()
                }.setOnCancelListener {
                    onHideEditLyricDialog()
                }
        dialogSelectLyric = builder.create()
    }

    /**
     * Builds the font-size dialog, which changes the size in steps of 5. The text view holds the
     * current value, so 20 becomes 15 on minus and 25 on plus, and each new value is passed to
     * onSizeChange.
     */
    open fun initDialogFontSize(fontSizeLyric: Int, onSizeChange: (Int) -> Unit) {
        val inflaterCustom = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewCustomIncrease = inflaterCustom.inflate(R.layout.item_font_size, null)
        val builder =
            DialogPlus.newDialog(requireContext()).setContentHolder(ViewHolder(viewCustomIncrease))
                .setOnDismissListener {
                    onHideEditLyricDialog()
                }.setOnCancelListener {
                    onHideEditLyricDialog()
                }
        dialogFontSize = builder.create()
        val drMinus = ContextCompat.getDrawable(requireContext(), R.drawable.ic_minus)
        // setCompoundDrawables draws nothing unless the drawable has bounds, so both icons get a
        // fixed 27 by 27 pixel box.
        drMinus?.setBounds(0, 0, 27, 27)
        val drPlus = ContextCompat.getDrawable(requireContext(), R.drawable.edit_effect_plus)
        drPlus?.setBounds(0, 0, 27, 27)
        val tvFontSize = viewCustomIncrease.findViewById<TextView>(R.id.tvFontSize)
        tvFontSize.text = "$fontSizeLyric"
        viewCustomIncrease.findViewById<TextView>(R.id.minusFontsize)
            .setCompoundDrawables(drMinus, null, null, null)
        viewCustomIncrease.findViewById<TextView>(R.id.minusFontsize).setOnClickListener {
            // the font size never goes below 5
            if (tvFontSize.text.toString().toInt() > 5) {
                val fontSize = tvFontSize.text.toString().toInt() - 5
                tvFontSize.text = "$fontSize"
                onSizeChange.invoke(fontSize)
            }
        }
        viewCustomIncrease.findViewById<TextView>(R.id.plusFontsize)
            .setCompoundDrawables(drPlus, null, null, null)
        viewCustomIncrease.findViewById<TextView>(R.id.plusFontsize).setOnClickListener {
            // No upper limit is checked, so the size keeps growing as long as plus is pressed.
            val fontSize = tvFontSize.text.toString().toInt() + 5
            tvFontSize.text = "$fontSize"
            onSizeChange.invoke(fontSize)
        }
        viewCustomIncrease.findViewById<ImageView>(R.id.noButton).setOnClickListener {
            dialogFontSize.dismiss()
        }
    }

    /**
     * A camera-effect failure is reported only before recording starts. Once recording, the error
     * is not shown here.
     */
    override fun onErrorDeepAr() {
        if (!isRecord && isAdded) {
            handleErrorDeepAr()
            MessageUtils.displayMessage(
                requireActivity(),
                getString(R.string.msg_error_record_camera)
            )
        }
    }

    /**
     * Native audio errors can arrive off the main thread, so handling is posted to the UI thread,
     * and nothing happens if the activity is already gone.
     */
    override fun onErrorAudio(statusError: Int) {
        activity?.runOnUiThread {
            when (statusError) {
                // Status 0 is out of memory and always ends the session.
                0 -> {
                    MessageUtils.displayMessage(
                        requireActivity(),
                        getString(R.string.msg_error_out_of_memory)
                    )
                    onCancelAudio()
                }

                // Statuses 1 and 2 pause an audio-only recording if it is playing, but end a
                // camera recording with the incoming-call message. Any other status is ignored.
                1, 2 -> {
                    if (!isRecordCamera()) {
                        if (effectViewModel.getIsPlaying()) pauseRecord()
                    } else {
                        MessageUtils.displayMessage(
                            requireActivity(),
                            getString(R.string.msg_error_phone_incomming)
                        )
                        onCancelAudio()
                    }
                }
            }
        }
    }

    /**
     * Shows the incoming-call message and ends the session. It is also the path onFinishVideo
     * takes when a video stops early.
     */
    override fun onErrorRecordVideo() {
        if (isAdded) {
            MessageUtils.displayMessage(
                requireActivity(),
                getString(R.string.msg_error_phone_incomming)
            )
            onCancelAudio()
        }
    }

    override fun onPrePareFileSuccess() {

    }

    /**
     * Audio-only start: marks the session as recording and starts the native recorder.
     */
    override fun onRecordAudio() {
        isRecord = true
        playerRecordViewModel.startRecord()
    }

    /**
     * Like onBackClick but with no countdown check and no confirmation. Only landscape recording
     * is rotated back; every other case cancels.
     */
    fun onCloseRecord() {
        if (isRecord && requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            onShowFullScreenIcon()
        } else {
            onCancelAudio()
        }
    }

    /**
     * Cleans up like onCancelAudio but without the isAdded and initialization checks.
     */
    override fun onFailedVideo() {
        FileUtils.removeFileFromSdcard(videoUrl)
        playLinkVideoDuet.stop()
        playLinkBeat.stop()
        playerRecordViewModel.cancelRecorder()
        onFinishActivity()
    }

    /**
     * Finishing is ignored after detach. After a restart the one finish event caused by the
     * restart is consumed. Otherwise a video that stopped before the last frame without a
     * confirmed save counts as an error, for example frame 100 of 300 with isSaveRecord false. Any
     * other case stops the audio and the camera effects.
     */
    override fun onFinishVideo() {
        if (isAdded) {
            if (!isRestart) {
                if (IkaraRecorder.getCurrentFrame() < IkaraRecorder.getFrames() && !isSaveRecord) {
                    onErrorRecordVideo()
                } else {
                    stopAudio()
                    destroyDeepAr()
                }
            } else {
                isRestart = false
            }
        }
    }

    override fun onHideTypeView(onHide: Boolean) {
        handleHideTypeView(onHide)
    }

    /**
     * Pauses the native recorder and the UI before opening the lyric menu, and
     * onHideEditLyricDialog resumes both. The menu is built once with three actions (font size,
     * lyric editor, choose lyric) and reused afterwards.
     */
    override fun onEditLyricClick() {
        IkaraRecorder.pause()
        onPlayPause(true)
        if (editLyricMenuDialog == null) {
            editLyricMenuDialog = LyricMenuDialog(requireActivity(),
                performanceType,
                { dialogFontSize.show() },
                {
                    val intent = Intent(context, LyricEditorActivity::class.java)
                    // The editor receives the song as JSON and is started by the host activity,
                    // which receives the result for REQUEST_CODE.
                    intent.putExtra("song", GsonUtils.serialize(getSong()))
                    (context as RecordActivity).startActivityForResult(intent, REQUEST_CODE)
                },
                { dialogSelectLyric.show() })
        } else {
            editLyricMenuDialog?.showDialog()
        }
    }

    /**
     * Shows titleError and ends the session on the UI thread. It does nothing if the activity is
     * already gone.
     */
    override fun cancelRecordWhenError(titleError: String) {
        activity?.runOnUiThread {
            MessageUtils.displayMessage(requireContext(), titleError)
            onCancelAudio()
        }
    }


    /**
     * Tells the subclass the effect panel is opening, then builds the dialog once or shows the
     * existing one again. The dialog is built only if currentRecording already has a tone shift,
     * which prepareRecordingItem sets to 0. Until then the field stays null and the next call
     * tries again.
     */
    override fun onShowDialogEffect(type: String) {
        handleShowDialogEffect(false)
        if (effectRecordDialog == null) {
            effectRecordDialog =
                currentRecording?.newEffects?.toneShift?.let { toneShift ->
                    EffectDialog2(requireActivity(),
                        type,
                        spUtils.getPresetSelected(),
                        spUtils.getEarBackUser(),
                        spUtils.getBeatVolume(),
                        spUtils.getVocalVolume(),
                        toneShift,
                        { handleShowDialogEffect(true) },
                        {
                            // Each slider writes into currentRecording's effect settings and also
                            // pushes the value to effectViewModel, so the saved recording matches
                            // what was heard.
                            this@RecordFragment.getCurrentRecording()?.newEffects?.toneShift = it
                            effectViewModel.updateTone(it)
                        },
                        {
                            effectViewModel.updateEarBack(it)
                        },
                        {
                            this@RecordFragment.getCurrentRecording()?.newEffects?.vocalVolume =
                                it
                            effectViewModel.updateVocalVolume(it)
                        },
                        {
                            this@RecordFragment.getCurrentRecording()?.newEffects?.beatVolume =
                                it
                            effectViewModel.updateBeatVolume(it)
                        },
                        {
                            // Preset 4 is the one backed by the stored custom values (see
                            // finishRecorder), so choosing it also opens the custom editor before
                            // the preset is applied.
                            if (it == 4) {
                                openDialogCustomEffect()
                            }
                            effectViewModel.onApplyPresetEffect(it)
                        },
                        isRecordCamera())
                }
        } else {
            effectRecordDialog?.showDialog(isRecordCamera(), type)
        }
    }

    /**
     * Creates the custom-effect dialog only when none exists. Closing it clears the field and
     * reopens the effect dialog on its EFFECT tab. Each change is saved in SpUtils and sent to
     * effectViewModel, and stopAudio and finishRecorder later read the saved values back.
     */
    private fun openDialogCustomEffect() {
        effectCustomRecordDialog ?: {
            effectCustomRecordDialog = EffectCustomRecordDialog(
                requireActivity(),
                { effectCustomRecordDialog = null
                    effectRecordDialog?.showDialog(isRecordCamera(), "EFFECT") },
                {
                    spUtils.setEchoSPValue(it)
                    effectViewModel.updateEchoValue(it)
                },
                {
                    spUtils.setDelaySPValue(it)
                    effectViewModel.updateDelayValue(it)
                },
                {
                    spUtils.setBassSPValue(it)
                    effectViewModel.updateBassValue(it)
                },
                {
                    spUtils.setTrebleSPValue(it)
                    effectViewModel.updateTrebleValue(it)
                },
            )
        }.invoke()
    }

    /**
     * Camera recording is started by the subclass. Audio recording goes through
     * prepareRecordingItem, then showRecordView, then onRecordAudio.
     */
    fun onStartRecord() {
        if (isRecordCamera()) {
            handleStartRecordCameraDeepAr()
        } else {
            prepareRecordingItem()
        }
    }

    open fun recordVideoAfterAudio() {

    }

    /**
     * Builds a new Recording for this take. Its id, song, type, volumes, latency delay and the
     * KARAOKE vocal effect all come from the host activity and SpUtils, and for duets from the
     * base recording. The effects map is keyed by preset name, so a later put with KARAOKE
     * replaces this entry.
     */
    fun prepareRecordingItem() {
        if (!isAdded) return
        currentRecording = Recording()
        currentRecording?.recordingIDLocal =
            (requireActivity() as RecordActivity).recordingIDLocal
        currentRecording?.theVoiceId =
            (requireActivity() as RecordActivity).theVoiceId
        currentRecording?.song = song
        if (isRecordCamera()) {
            currentRecording?.recordingType =
                RecordingType.VIDEO_RECORDING
        } else {
            currentRecording?.recordingType =
                RecordingType.AUDIO_RECORDING
        }
        currentRecording?.performanceType = performanceType
        currentRecording?.newEffects = EffectSettings()
        currentRecording?.newEffects?.toneShift = 0
        currentRecording?.newEffects?.beatVolume = spUtils.getBeatVolume()
        currentRecording?.newEffects?.vocalVolume = spUtils.getVocalVolume()

        val eqhfEffect = EffectPreset()
        eqhfEffect.name = "KARAOKE"
        eqhfEffect.type = "VOCAL"
        eqhfEffect.preset = "DEFAULT"
        eqhfEffect.parameters["BASS"] = spUtils.getBassSPValue().toString()
        eqhfEffect.parameters["TREBLE"] = spUtils.getTrebleSPValue().toString()
        eqhfEffect.parameters["ECHO"] = spUtils.getEchoSPValue().toString()
        eqhfEffect.parameters["DELAY"] = spUtils.getDelaySPValue().toString()
        currentRecording?.newEffects?.effects?.put(eqhfEffect.name, eqhfEffect)
        currentRecording?.newEffects?.delay =
            spUtils.getLatency().toInt()

        // A duet links to the original recording, and the singer takes the other part. Original
        // "f" gives "m", and any other value, null included, gives "f". VIP accounts sing over the
        // original's MP3 instead of the plain beat.
        if (isDuet()) {
            currentRecording?.apply {
                originalRecording = recording?.recordingId
                owner2 = recording?.owner
                thumbnailImageUrl = recording?.thumbnailImageUrl
            }
            if (user?.accountType == "VIP") {
                currentRecording?.song?.songUrl = recording?.onlineMp3Recording
            }
            if ("f" == recording?.sex) {
                currentRecording?.sex = "m"
            } else {
                currentRecording?.sex = "f"
            }
        } else if (isAskDuet()) {
            if ("female" != user?.gender) {
                currentRecording?.sex = "m"
            } else {
                currentRecording?.sex = "f"
            }
        }
        currentRecording?.recordDevice = "HEADSET"
        showRecordView()
    }

    fun getVideoUrl(): String? {
        return videoUrl
    }


    open fun pauseRecord() {}

    open fun handleShowDialogEffect(isClick: Boolean) {}

    open fun handleVideoBeatPrepare(mp4Link: String?) {

    }

    open fun handleVideoDuetPrepare(mp4Link: String?) {

    }

    open fun handleVideoBeatPlay() {

    }

    open fun handleVideoDuetPlay() {

    }

    open fun updateVolumeVocal(maxVolume: Int) {

    }

    /**
     * Only onPlay is forwarded, to handleVideoBeatPlay. Preparing the song's MP4 is left to the
     * subclass.
     */
    fun onPlayLinkBeat() {
        playLinkBeat.setMixVideoListener(object : MixVideoListener {
            override fun onPlay() {
                handleVideoBeatPlay()
            }

            override fun updatePosition(position: Int, duration: Int) {

            }

            override fun onComplete() {

            }

            override fun onError() {
            }

            override fun updateRealVolume(volume: Float) {

            }
        })
        handleVideoBeatPrepare(song?.mp4link)
    }

    /**
     * Same as onPlayLinkBeat but for the joined recording's video, using mixVideoRecord.
     */
    fun onPlayLinkVideoDuet() {
        playLinkVideoDuet.setMixVideoListener(object : MixVideoListener {
            override fun onPlay() {
                handleVideoDuetPlay()
            }

            override fun updatePosition(position: Int, duration: Int) {

            }

            override fun onComplete() {

            }

            override fun onError() {
            }

            override fun updateRealVolume(volume: Float) {

            }
        })
        handleVideoDuetPrepare(mixVideoRecord)
    }

    /**
     * Updates the recorder timer and state, then the subclass. Both players are paused here, but
     * resuming them (isPause false) is left to handlePlayPause.
     */
    override fun onPlayPause(isPause: Boolean) {
        playerRecordViewModel.updateTimer(isPause)
        playerRecordViewModel.handlePlayPause(isPause)
        handlePlayPause(isPause)
        if (isPause) {
            playLinkVideoDuet.pause()
            playLinkBeat.pause()
        }
    }

    /**
     * The restart flag is set before restartRecord so that the finish event the restart causes is
     * not taken as the end of the recording.
     */
    override fun onRestart() {
        ConfirmDialog2(
            requireContext(),
            getString(R.string.msg_reset_record),
            true,
            confirmClickListener = {
                setRestart(true)
                restartRecord()
            },
            cancelClickListener = {})
    }

    /**
     * Moves every source back to 0 and pauses it, deletes a partial camera file, resets the shown
     * position and lets the recorder and the subclass reset their state.
     */
    open fun restartRecord() {
        playLinkBeat.seekTo(0L)
        playLinkBeat.pause()
        playLinkVideoDuet.seekTo(0L)
        playLinkVideoDuet.pause()
        IkaraRecorder.seekTo(0)
        IkaraRecorder.pause()
        if (isRecordCamera()) FileUtils.removeFileFromSdcard(videoUrl)
        updatePositionVideo(0, 0)
        playerRecordViewModel.restartRecorder()
        handleRestartRecord()
    }

    /**
     * Only takes longer than 30000 in recorder position units can be saved. Shorter ones only
     * offer to discard the session.
     */
    override fun onSave() {
        if (IkaraRecorder.getPosition() > 30000) {
            ConfirmDialog2(
                requireContext(),
                getString(R.string.msg_save_record),
                true,
                confirmClickListener = {
                    isSaveRecord = true
                    stopVideo()
                    if (!isRecordCamera()) stopAudio()
                },
                cancelClickListener = {})
        } else {
            ConfirmDialog2(
                requireContext(),
                getString(R.string.msg_info_save_recording_less_30s),
                true,
                false,
                confirmClickListener = {
                    onCancelAudio()
                },
                cancelClickListener = {})
        }

    }

    open fun onPlayRecordRestart() {
        playerRecordViewModel.onRestartRecord()
        playerRecordViewModel.updatePositionRecord()
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed. The latency
     * request is sent last, after its observer is attached.
     */
    fun subscribeUI() {
        recordViewModel.getLyricRequestObserver.observe(viewLifecycleOwner) { res ->
            res.handleNetworkResult(onConfig = {
            }, onSuccess = {
                if (context == null) return@handleNetworkResult
                handleGetLyricSuccess()
            })
        }
        recordViewModel.getAndroidLatencyRequestObserver.observe(viewLifecycleOwner) { res ->
            res.handleNetworkResult(onConfig = {
            }, onSuccess = {
                if (context == null) return@handleNetworkResult
            })
        }
        // The position keeps updating while positionFrame is below durationFrame. Once it reaches
        // the end, isRecordDone makes sure the stop runs only once, for example when several
        // updates come with positionFrame equal to durationFrame.
        playerRecordViewModel.positionRecordObs.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            if (isCheckRecordDuet() && recording?.recordingType == RecordingType.VIDEO_RECORDING) {
                if (it.positionFrame < it.durationFrame) {
                    updatePositionVideo(it.position, it.duration)
                    return@observe
                }
                if (isRecordDone()) return@observe
                setRecordDone(true)
                stopVideo()
                if (!isRecordCamera()) stopAudio()
            } else {
                if (it.positionFrame < it.durationFrame) {
                    updatePositionVideo(it.position, it.duration)
                    return@observe
                }
                if (isRecordDone()) return@observe
                setRecordDone(true)
                stopVideo()
                if (!isRecordCamera())  stopAudio()
            }
        }
        recordViewModel.getAndroidLatency(requireActivity())
    }

    /**
     * Reports false after detach, so late callbacks then take the audio-only path.
     */
    fun isRecordCamera(): Boolean {
        return if (isAdded) (requireActivity() as RecordActivity).openToRecord?.isRecordVideo == true else false
    }

    fun hideResetButton() {

    }

    open fun destroyDeepAr() {

    }

    /**
     * Refreshes the volumes and the KARAOKE effect from SpUtils so changes made during recording
     * are kept, then stops both players and the recorder.
     */
    private fun stopAudio() {
        currentRecording?.newEffects?.beatVolume = spUtils.getBeatVolume()
        currentRecording?.newEffects?.vocalVolume = spUtils.getVocalVolume()

        val eqhfEffect = EffectPreset()
        eqhfEffect.name = "KARAOKE"
        eqhfEffect.type = "VOCAL"
        eqhfEffect.preset = "DEFAULT"
        eqhfEffect.parameters["BASS"] = spUtils.getBassSPValue().toString()
        eqhfEffect.parameters["TREBLE"] = spUtils.getTrebleSPValue().toString()
        eqhfEffect.parameters["ECHO"] = spUtils.getEchoSPValue().toString()
        eqhfEffect.parameters["DELAY"] = spUtils.getDelaySPValue().toString()

        currentRecording?.newEffects?.effects?.put(eqhfEffect.name, eqhfEffect)
        playLinkVideoDuet.stop()
        playLinkBeat.stop()
        playerRecordViewModel.stopRecorder()
    }

    open fun stopVideo() {

    }

    /**
     * Runs on the UI thread. It closes the dialogs, stores the video path (camera only), vocal
     * path and sound ratio in the host's edit model, and fixes the final effect. It then fills the
     * save metadata, passes the model to the SDK record listener and closes the activity.
     * openToRecord is force-unwrapped, so it must be present here.
     */
    fun finishRecorder() {
        activity?.runOnUiThread {
            // If the effect panel is still open, the subclass is told that it closes.
            if (effectRecordDialog?.isShowing == true) handleShowDialogEffect(true)
            effectRecordDialog?.dismissDialog()
            editLyricMenuDialog?.dismissDialog()
            effectRecordDialog = null
            editLyricMenuDialog = null
            isRecord = false
            if (isRecordCamera()) (requireActivity() as RecordActivity).openToRecord!!.nativeEditRecordModel.localPathInfo.localVideoPath = videoUrl
            (requireActivity() as RecordActivity).openToRecord!!.nativeEditRecordModel.localPathInfo.localVocalPath = playerRecordViewModel.getPCMPath()
            (requireActivity() as RecordActivity).openToRecord!!.nativeEditRecordModel.localPathInfo.soundRatio = spUtils.getSoundRatio()
            val presetId = spUtils.getPresetSelected()
            // Presets 1 to 3 come from the built-in table, with preset 2 taking index 1. Preset 4
            // uses the custom values stored in SpUtils. Any other id keeps the effect written by
            // stopAudio.
            when (presetId) {
                1, 2, 3 -> {
                    val effectPresetplus = EffectPresets.presetEffect[presetId - 1]
                    val eqhfEffect = EffectPreset()
                    eqhfEffect.name = "KARAOKE"
                    eqhfEffect.type = "VOCAL"
                    eqhfEffect.preset = "DEFAULT"
                    eqhfEffect.parameters["BASS"] = effectPresetplus.presetEffect.bass.toString()
                    eqhfEffect.parameters["TREBLE"] = effectPresetplus.presetEffect.treble.toString()
                    eqhfEffect.parameters["ECHO"] = effectPresetplus.presetEffect.echo.toString()
                    eqhfEffect.parameters["DELAY"] = effectPresetplus.presetEffect.delay.toString()
                    currentRecording?.newEffects?.effects?.put(eqhfEffect.name, eqhfEffect)
                }
                4 -> {
                    val eqhfEffect = EffectPreset()
                    eqhfEffect.name = "KARAOKE"
                    eqhfEffect.type = "VOCAL"
                    eqhfEffect.preset = "DEFAULT"
                    eqhfEffect.parameters["BASS"] = spUtils.getBassSPValue().toString()
                    eqhfEffect.parameters["TREBLE"] = spUtils.getTrebleSPValue().toString()
                    eqhfEffect.parameters["ECHO"] = spUtils.getEchoSPValue().toString()
                    eqhfEffect.parameters["DELAY"] = spUtils.getDelaySPValue().toString()
                    currentRecording?.newEffects?.effects?.put(eqhfEffect.name, eqhfEffect)
                }
            }
            currentRecording?.newRecordTech = true
            currentRecording?.status = 2
            currentRecording?.bitRate = 44100
            currentRecording?.noChannels = 2
            currentRecording?.ownerId = spUtils.getDeviceId()
            currentRecording?.owner = user
            currentRecording?.ratingCount = 0
            currentRecording?.language = spUtils.getLanguage()
            currentRecording?.totalRating = 0
            currentRecording?.yourRating = null
            currentRecording?.recordingTime = Date()
            currentRecording?.playWithMusic = 1
            (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.newRecording = currentRecording
            // Portrait is forced before leaving so the screen that comes next is not left in
            // landscape.
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            IkaraSdk.findKaraokeSDKRecordListener()
                ?.saveRecording((requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel)
            onFinishActivity()
        }
    }


    open fun updatePositionVideo(position: Int, duration: Int) {

    }

    fun getPerformanceType(): String? {
        return performanceType
    }

    fun getUser(): User? {
        return user
    }

    fun getRecording(): Recording? {
        return recording
    }


    fun setUser(user: User?) {
        this.user = user
    }

    fun setRecording(recording: Recording?) {
        this.recording = recording
    }

    fun setVideoUrl(videoUrl: String?) {
        this.videoUrl = videoUrl
    }

    fun setRecord(record: Boolean) {
        this.isRecord = record
    }

    fun setPerformanceType(performanceType: String?) {
        this.performanceType = performanceType
    }

    fun getCurrentRecording(): Recording? {
        return currentRecording
    }

    fun setCurrentRecording(currentRecording: Recording?) {
        this.currentRecording = currentRecording
    }

    fun setRestart(restart: Boolean) {
        this.isRestart = restart
    }

    fun setCountDown(countDown: Boolean) {
        this.isCountDown = countDown
    }

    fun isCountDown(): Boolean {
        return isCountDown
    }

    fun isRestart(): Boolean {
        return isRestart
    }

    fun isRecord(): Boolean {
        return isRecord
    }

    fun setRecordDone(recordDone: Boolean) {
        this.isRecordDone = recordDone
    }

    fun isRecordDone(): Boolean {
        return isRecordDone
    }

    fun setRunOnBackground(runOnBackground: Boolean) {
        this.isRunOnBackground = runOnBackground
    }

    fun isRunOnBackground(): Boolean {
        return isRunOnBackground
    }


    fun setRegisterBroadcastReceiver(preBroadcastReceiver: Boolean) {
        this.isRegisterBroadcastReceiver = preBroadcastReceiver
    }

    fun isRegisterBroadcastReceiver(): Boolean {
        return isRegisterBroadcastReceiver
    }

    fun setSong(song: Song?) {
        this.song = song
    }

    fun getSong(): Song? {
        return song
    }

    @SuppressLint("SetTextI18n")
    open fun showRecordView() {
        // For audio this starts recording at once. A camera subclass overrides it to show its own
        // view.
        if (!isRecordCamera()) onRecordAudio()
    }

    open fun resumeVideoRecord() {


    }

    /**
     * Marks the session as recording and takes a new output file path. videoUrl is null if no file
     * could be created.
     */
    open fun recordVideo() {
        isRecord = true
        val mediaFile = FileUtils.getOutputMediaFile()
        videoUrl = mediaFile?.path
    }

    /**
     * Both checks compare performanceType exactly with a fixed value.
     */
    fun isAskDuet(): Boolean {
        return performanceType == "ASK4DUET"
    }

    fun isDuet(): Boolean {
        return performanceType == "DUET"
    }

    /**
     * True when the base recording has either mixed video URL, even an empty one.
     */
    fun isCheckRecordDuet(): Boolean {
        return recording?.mixedRecordingVideoUrl != null || recording?.lowMixRecordingVideoUrl != null
    }



    override fun onResetSubBeautySuccess(frKuwaMng: Effect?) {}

    /**
     * Volume levels from the recorder are moved to the UI thread before reaching the subclass.
     */
    override fun updateMaxVolume(maxVolume: Int) {
        activity?.runOnUiThread {
            updateVolumeVocal(maxVolume)
        }
    }

    /**
     * Closes the SDK's native view through the mixing listener, if one is registered, before
     * finishing the host activity.
     */
    open fun onFinishActivity() {
        val karaokeSDKMixingListener = IkaraSdk.findKaraokeSDKMixingListener()
        karaokeSDKMixingListener?.closeNativeView("")
        requireActivity().finish()
    }

    /**
     * Once the recorder reports its delay, video recording starts.
     */
    override fun onDelayValue(delay: Int) {
        playerRecordViewModel.startRecordForVideo()
    }

    /**
     * Prefers the low-quality mix when it is non-empty. Otherwise it falls back to the full mix,
     * which may be null, so a low URL of "" selects the full one.
     */
    private fun setPathMixRecordingVideoUrl() {
        if (recording?.lowMixRecordingVideoUrl != null && !recording?.lowMixRecordingVideoUrl?.isEmpty()!!) {
            mixVideoRecord = recording?.lowMixRecordingVideoUrl
        } else {
            mixVideoRecord = recording?.mixedRecordingVideoUrl
        }
    }

    /**
     * Dropping the dialogs makes onShowDialogEffect and onEditLyricClick build new ones for the
     * next view instead of reusing ones tied to the old view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        effectRecordDialog = null
        editLyricMenuDialog = null
        dialogBack = null
    }

    /**
     * Detaches every callback source: player listeners, both receiver registrations, observers and
     * the recorder listener. After that, late events no longer reach a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        isSaveRecord = false
        playLinkBeat.setMixVideoListener(null)
        playLinkVideoDuet.setMixVideoListener(null)
        if (isRegisterBroadcastReceiver) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(recordReceiver)
            activity?.unregisterReceiver(recordReceiver)
            isRegisterBroadcastReceiver = false
        }
        playerRecordViewModel.positionRecordObs.removeObservers(this)
        recordViewModel.getLyricRequestObserver.removeObservers(this)
        recordViewModel.getAndroidLatencyRequestObserver.removeObservers(this)
        playerRecordViewModel.removeListener()
    }

    /**
     * The recorder reports that it is ready, and the next step is preparing it for video.
     */
    override fun onInitSuccess() {
      playerRecordViewModel.prepareRecorderForVideo()
    }

    /**
     * Going to the background marks the user offline and pauses an active recording. onResume only
     * marks them online again after such a pause.
     */
    override fun onPause() {
        super.onPause()
        recordViewModel.setOnlineStatus(false)
        isRunOnBackground = true
        if (effectViewModel.getIsPlaying()) pauseRecord()
    }

    override fun onResume() {
        super.onResume()
        if (isRunOnBackground) {
            recordViewModel.setOnlineStatus(true)
            isRunOnBackground = false
        }
    }

    override fun getIsPlaying(): Boolean {
        return effectViewModel.getIsPlaying()
    }

    /**
     * Counterpart of the pause in onEditLyricClick: it restarts the native recorder and resumes
     * the UI when a lyric dialog closes.
     */
    open fun onHideEditLyricDialog() {
        IkaraRecorder.start()
        onPlayPause(false)
    }
}
