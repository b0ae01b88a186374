/*
 * Runs a karaoke recording screen hosted by RecordActivity. onCreate reads the recording, song and
 * user from the host. onViewCreated wires receivers, LiveData observers and dialogs, and the
 * fragment then reacts to button, header and recorder callbacks. Audio capture goes through
 * RecordPlayerViewModel, live effect changes through EffectViewModel, and lyric, latency and
 * sticker data through RecordViewModel, while camera, video and layout work is left to open hooks
 * with empty bodies. A take starts in prepareRecordingItem, which builds currentRecording, and
 * stopAudio stops the recorder. finishRecorder then writes paths, effects and metadata into the
 * host's model and hands it to the SDK listener, while cancel paths delete the video file and
 * finish the activity instead.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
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
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import zalroria.ikara.ikarasdk.ui.mainComponent.record.adapter.LyricAdapter
import com.orhanobut.dialogplus.ViewHolder
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import di.AppComponentHolder
import effect.EffectPreset
import effect.EffectSettings
import java.util.Date
import model.Effect
import model.LocalPathInfo
import model.Recording
import model.Song
import model.User
import repository.EffectRepository
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.EditLyricMenuDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectCustomRecordDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog2
import zalroria.ikara.ikarasdk.ui.dialog.StickerEffectDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.EffectViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricEditorActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.viewModel.RecordPlayerViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.record.viewModel.RecordViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.ButtonView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderNewView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderViewMode
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.BeautySubEffectDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.ButtonFilterStickerView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.ButtonPrepRecordView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.ConfirmDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.FilterBeautyDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.PerformanceType
import zalroria.ikara.ikarasdk.utils.DialogUtils
import zalroria.ikara.ikarasdk.utils.DownloadUtils
import zalroria.ikara.ikarasdk.utils.EffectPresets
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.UtilsProvider
import zalroria.ikara.ikarasdk.video.MixVideoListener
import zalroria.ikara.ikarasdk.video.MixVideoPlayer
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.record.IkaraRecorder

/**
 * Acts as the listener for the record buttons, the header, the prep and filter buttons and the
 * player view model, so most of its public methods are callbacks. Several overrides, such as
 * onSelectTypeRecord, onSwitchLens and onBackClick, have empty bodies here and do nothing unless a
 * subclass overrides them.
 */
open class RecordFragment2 : Fragment(), ButtonView.ButtonListener,
    HeaderNewView.HeaderNewListener, RecordListener,
    RecordPlayerViewModel.RecordListener,
    ButtonPrepRecordView.ButtonPrepRecordListener,
    ButtonFilterStickerView.ButtonFilterStickerListener {
    /**
     * All three view models are built by the same factory, which must be assigned before any of
     * them is first read, because the viewModels delegate calls the lambda lazily on first access.
     */
    private val recordViewModel: RecordViewModel by viewModels { factory }
    /**
     * Public so that code outside the fragment can drive the recorder. Its listener is this
     * fragment, set in onCreate and cleared in onDestroy.
     */
    val playerRecordViewModel: RecordPlayerViewModel by viewModels { factory }
    private val effectViewModel: EffectViewModel by viewModels { factory }

    lateinit var factory: ViewModelProvider.Factory

    /**
     * Two players exist for two streams. playLinkBeat is prepared from song.mp4link in
     * onPlayLinkBeat, and playLinkVideoDuet from mixVideoRecord in onPlayLinkVideoDuet. Both are
     * stopped together on stop, cancel and failure, and both are rewound together on restart.
     */
    lateinit var playLinkBeat: MixVideoPlayer
    lateinit var playLinkVideoDuet: MixVideoPlayer
    /**
     * URL of the partner's mixed video for a duet, chosen by setPathMixRecordingVideoUrl in
     * onCreate.
     */
    private var mixVideoRecord: String? = null

    /**
     * The recording opened from the host, which is the original performance when joining a duet.
     * currentRecording is the new take built by prepareRecordingItem, and it stays null until that
     * runs.
     */
    var recording: Recording? = null
    var user: User? = null
    var song: Song? = null
    private var currentRecording: Recording? = null
    var ext: Long = 0
    var extDuet: Long = 0
    /**
     * Guards receiver registration so that a recreated view does not register recordReceiver
     * twice. onDestroy unregisters the receiver and resets this flag.
     */
    private var isRegisterBroadcastReceiver = false

    var videoUrl: String? = null
    /**
     * Set once the position observer has ended a take, so that later position updates past the end
     * do not stop the video and audio a second time.
     */
    private var isRecordDone = false
    var lastProgress: Int = 0
    /**
     * Set when the user confirms saving in onSave. onFinishVideo then treats a video that stopped
     * before its last frame as a save and not as an error.
     */
    private var isSaveRecord = false
    /**
     * Compared with the literals "DUET" and "ASK4DUET" by isDuet and isAskDuet.
     * prepareRecordingItem also copies it onto the new recording.
     */
    var performanceType: String? = null

    private var effectRecordDialog: EffectDialog2? = null
    private var effectCustomRecordDialog: EffectCustomRecordDialog? = null
    var stickerFilterDialog: StickerEffectDialog? = null
    private var subBeautyDialog: BeautySubEffectDialog? = null
    var filterBeautyDialog: FilterBeautyDialog? = null
    private var dialogBuyVip: ConfirmDialog2? = null
    var lastSticerSelected: Effect? = null
    internal var headphoneRecommendDialog: ConfirmDialog? = null
    private var editLyricMenuDialog: EditLyricMenuDialog? = null
    private lateinit var dialogSelectLyric: DialogPlus
    private lateinit var dialogFontSize: DialogPlus
    private var isOpenSettingPermissionAudio: Boolean = false
    private var isOpenSettingPermissionVideo: Boolean = false

    var isProgressDownloadBeat: Boolean = false

    var isShowNotiShakeDialog: Boolean = false

    /**
     * Builds dialogFontSize, a step editor that changes the size in steps of 5. The TextView text
     * is the only state and is parsed back on every click. Minus applies only while the value is
     * above 5, so 12 goes to 7 and then 2, and further clicks on 2 do nothing. Plus has no upper
     * bound. Each change is reported through onSizeChange. Dismissing or cancelling the dialog
     * calls onHideEditLyricDialog, which restarts IkaraRecorder. This method must run before
     * onEditLyricClick's font-size action calls show on the lateinit field.
     */
    open fun initDialogFontSize(fontSize: Int, onSizeChange: (Int) -> Unit) {
        val inflater =
            this.requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.item_font_size, null)
        val dialogBuilder = DialogPlus.newDialog(requireContext()).setContentHolder(ViewHolder(contentView))
            .setOnDismissListener { onHideEditLyricDialog() }
            .setOnCancelListener { onHideEditLyricDialog() }
        dialogFontSize = dialogBuilder.create()
        val drawableMinus =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_minus)
        // setCompoundDrawables draws a drawable only at the bounds set on it, so both icons are
        // given a 27 by 27 box here. Without the bounds the icons would not appear.
        drawableMinus?.setBounds(0, 0, 27, 27)
        val drawablePlus =
            ContextCompat.getDrawable(requireContext(), R.drawable.edit_effect_plus)
        drawablePlus?.setBounds(0, 0, 27, 27)
        val tvFontSize: TextView = contentView.findViewById(R.id.tvFontSize)
        tvFontSize.text = fontSize.toString()
        val minusFontSize: TextView = contentView.findViewById(R.id.minusFontsize)
        minusFontSize.setCompoundDrawables(drawableMinus, null, null, null)
        minusFontSize.setOnClickListener {
            if (tvFontSize.text.toString().toInt() > 5) {
                val size: Int = tvFontSize.text.toString().toInt() - 5
                tvFontSize.text = size.toString()
                onSizeChange(size)
            }
        }
        val plusFontSize: TextView = contentView.findViewById(R.id.plusFontsize)
        plusFontSize.setCompoundDrawables(drawablePlus, null, null, null)
        plusFontSize.setOnClickListener {
            val size: Int = tvFontSize.text.toString().toInt() + 5
            tvFontSize.text = size.toString()
            onSizeChange(size)
        }
        val tvOk: ImageView = contentView.findViewById(R.id.noButton)
        tvOk.setOnClickListener(View.OnClickListener {
            dialogFontSize.dismiss()
        })
    }

    /**
     * Set at construction, so it is ready in onCreate, which uses it to build both players.
     */
    var spUtils: SpUtils = AppComponentHolder.appComponent.spUtils


    /**
     * The activity casts require the host to be RecordActivity; any other host throws
     * ClassCastException. When the host opens an existing recording, its song is used; otherwise
     * the song comes from the model's songModel. If the user or song is missing, a toast is shown
     * and onCancelAudio finishes the activity, yet the rest of onCreate still runs with those
     * nulls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playLinkBeat = MixVideoPlayer(requireActivity(), spUtils.packageName)
        playLinkVideoDuet = MixVideoPlayer(requireActivity(), spUtils.packageName)

        // get recording, song and user from RecordActivity
        recording = (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.recordingModel
        performanceType = (requireActivity() as RecordActivity).performanceType
        user = (requireActivity() as RecordActivity).user
        song = if (recording != null) {
            recording?.song
        } else {
            (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.songModel
        }
        if (user == null || song == null) {
            Toast.makeText(context, resources.getString(R.string.error_happen), Toast.LENGTH_SHORT)
                .show()
            onCancelAudio()
        }
        spUtils.roleUser = user?.role
        // The beat path downloaded by the host is copied onto the song, so the recorder can play
        // the local file.
        song?.localSongUrl =
            (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.localPathInfo?.localBeatPath
        //init player record
        val mContext = this.requireContext()
        playerRecordViewModel.setDataContext(mContext)
        playerRecordViewModel.setListener(this)

        //handle data setting recording video
        setPathMixRecordingVideoUrl()
    }

    /**
     * The order matters only partly. initViews registers receivers and subscribeUI attaches
     * observers and fires the first requests. initChooseLyricDialog builds the lateinit
     * dialogSelectLyric that onEditLyricClick shows later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeUI()
        initChooseLyricDialog()
    }

    /**
     * Picking a lyric stores it on the song and requests it by key; the result arrives through
     * getLyricRequestObserver and calls handleGetLyricSuccess.
     */
    fun initChooseLyricDialog() {
        // The adapter is given song.lyrics once, at build time, so a list replaced later is not
        // reflected. The click reads the same index from song.lyrics, which fails if that list has
        // since become shorter.
        dialogSelectLyric = DialogPlus.newDialog(requireContext()).setContentHolder(ListHolder())
            .setAdapter(LyricAdapter(requireContext(), song?.lyrics))
            .setOnItemClickListener { dialog1, _, _, position ->
                song?.selectedLyric = song?.lyrics?.get(position)
                recordViewModel.getLyric(song?.selectedLyric?.key)
                dialog1.dismiss()
            }
            .setOnDismissListener { onHideEditLyricDialog() }
            .setOnCancelListener { onHideEditLyricDialog() }
            .create()
    }

    @SuppressLint("SetTextI18n", "NewApi", "WrongConstant", "UnspecifiedRegisterReceiverFlag")
    private fun initViews() {
        // The same receiver is registered twice: once with the activity for system and host
        // broadcasts, not exported, using intentFilter, and once with LocalBroadcastManager using
        // intentLocalFilter. onDestroy unregisters it from both.
        if (!isRegisterBroadcastReceiver) {
            activity?.let {
                ContextCompat.registerReceiver(
                    it,
                    recordReceiver,
                    intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(recordReceiver, intentLocalFilter)
            isRegisterBroadcastReceiver = true
        }
        // The callback is owned by the activity, not the fragment's view, and routes the back key
        // to onBackClick. Its body is empty here, so back does nothing unless a subclass overrides
        // it.
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(),
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackClick()
                }
            })
    }

    val isDuet: Boolean
        get() = performanceType == "DUET"

    private val isAskDuet: Boolean
        get() = performanceType == "ASK4DUET"


    // dispatches a network result to the callback matching its state
    private fun <T> handleNetworkResult(
        result: Resource2<T>,
        onSuccess: ((Resource2.Success<T>) -> Unit) = {},
        onLoading: (() -> Unit) = {},
        onError: ((Resource2.ErrorResult<T>) -> Unit),
        onConfig: ((Resource2.ConfigResource<T>) -> Unit) = {},
    ) {
        when (result) {
            is Resource2.Success -> {
                onSuccess(result)
            }

            is Resource2.Loading -> {
                onLoading()
            }

            is Resource2.ErrorResult -> {
                onError(result)
            }

            is Resource2.ConfigResource -> {
                onConfig(result)
            }
        }
    }


    /**
     * The dialog is built only once while the field is null. Its close callback clears the field
     * and reopens the main effect dialog on the "EFFECT" tab. Each slider value is both persisted
     * in SpUtils, where prepareRecordingItem, stopAudio and finishRecorderOnUi read it back for
     * preset 4, and pushed to effectViewModel so it is heard immediately.
     */
    private fun openDialogCustomEffect() {
        if (effectCustomRecordDialog == null) {
            effectCustomRecordDialog =
                EffectCustomRecordDialog(
                    requireActivity(),
                    { effectCustomRecordDialog = null; effectRecordDialog?.showDialog(isRecordCamera(),"EFFECT") },
                    { value ->
                        spUtils.echoSPValue = value
                        effectViewModel.updateEchoValue(value)
                    },
                    { value ->
                        spUtils.delaySPValue = value
                        effectViewModel.updateDelayValue(value)
                    },
                    { value ->
                        spUtils.bassSPValue = value
                        effectViewModel.updateBassValue(value)
                    },
                    { value ->
                        spUtils.trebleSPValue = value
                        effectViewModel.updateTrebleValue(value)
                    }
                )
        }
    }

    /**
     * Asks for a single runtime permission through Dexter. If granted, callbackSuccess runs. If
     * permanently denied, or if Dexter reports an error, a settings dialog offers
     * onBackWhenOpenSetting or callbackError. An ordinary denial calls callbackError directly.
     */
    fun requestPermission(
        permission: String,
        errorsMessage: String,
        callbackSuccess: () -> Unit,
        callbackError: () -> Unit,
        onBackWhenOpenSetting: () -> Unit
    ) {
        Dexter.withContext(requireContext()).withPermission(permission)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    callbackSuccess()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    if (response?.isPermanentlyDenied == true) {
                        DialogUtils.showSettingsDialog(
                            requireContext(),
                            errorsMessage,
                            { onBackWhenOpenSetting() },
                            { callbackError() }
                        )
                    } else {
                        callbackError()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    request: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // The request continues without showing a rationale, so the system dialog
                    // appears again instead of an explanation.
                    token?.continuePermissionRequest()
                }
            })
            .withErrorListener {
                val context = requireContext()
                DialogUtils.showSettingsDialog(
                    context,
                    errorsMessage,
                    { onBackWhenOpenSetting() },
                    { callbackError() }
                )
            }.onSameThread().check()
    }

    /**
     * Prefers the low-quality mix and falls back to the full mix only when the low one is null or
     * empty. For example, a lowMix of "" with a mixed URL set yields the mixed URL, and if both
     * are missing the result stays null.
     */
    private fun setPathMixRecordingVideoUrl() {
        mixVideoRecord = recording?.lowMixRecordingVideoUrl
        if (mixVideoRecord == null || mixVideoRecord?.isEmpty() == true) {
            mixVideoRecord = recording?.mixedRecordingVideoUrl
        }
    }

    /**
     * Set by both restart paths just before restartRecord. onFinishVideo consumes it once, so the
     * video-finished callback that follows a restart neither reports an error nor stops the audio.
     */
    private var isRestart = false

    var isCountDown = true

    /**
     * A new filter is built on each read. It lists the actions the activity-level registration in
     * initViews listens for: headset plug, screen off and the host's custom actions.
     */
    private val intentFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG)

            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction("OPEN_DIALOG_REPORT_BUG")
            intentFilter.addAction("DOWNLOAD_BEAT_PERCENT_RECORD")


            intentFilter.addAction("SHOW_TOAST_NATIVE")
            intentFilter.addAction("VIP_INFO")
            intentFilter.addAction("ON_NOTIFICATION")
            intentFilter.addAction("STOP_RECORD")

            return intentFilter
        }
    /**
     * These actions arrive only through LocalBroadcastManager, so they must be sent from inside
     * the app process.
     */
    private val intentLocalFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction("SEEK_VIDEO_BEAT_TO_ZERO")
            intentFilter.addAction("RESUME_AUDIO_AND_VIDEO")
            intentFilter.addAction("FINISH_RECORD")

            return intentFilter
        }

    var isPrepRecord = true

    /**
     * Can be called from any thread. The actual work touches views and the activity, so it is
     * posted to the UI thread. Nothing happens if the fragment is already detached.
     */
    fun finishRecorder() {
        activity?.runOnUiThread { finishRecorderOnUi() }
    }

    // Handles the host's and the system's broadcasts (beat download, VIP, notification, headset,
    // screen off ...) and the recorder's local ones, FINISH_RECORD among them.
    private val recordReceiver: BroadcastReceiver = RecordActionReceiver(this)

    /**
     * The subclass is told that the effect dialog is hidden before it is dismissed, and both
     * dialog references are cleared so a new take builds fresh ones. A new LocalPathInfo replaces
     * the host's one, so only the video path, vocal PCM path, sound ratio and sticker id set here
     * carry over.
     */
    private fun finishRecorderOnUi() {
        if (effectRecordDialog?.isShowing == true) handleShowDialogEffect(true)

        val u = LocalPathInfo()


        effectRecordDialog?.dismissDialog()
        effectRecordDialog = null
        editLyricMenuDialog?.dismissDialog()
        editLyricMenuDialog = null
        isRecord = false

        if (isRecordCamera()) {
            u.localVideoPath = videoUrl
            (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.localPathInfo?.localVideoPath =
                videoUrl
        }
        u.localVocalPath = playerRecordViewModel.getPCMPath()
        u.soundRatio = spUtils.soundRatio

        if (spUtils.stickerDeepArId.isNotEmpty()) {
            u.stickerDeepArId = spUtils.stickerDeepArId
        }


        (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.localPathInfo =
            u
        //check preset selected and set preset effect for recording
        val presetSelected = spUtils.presetSelected
        // Values 1 to 3 select EffectPresets.presetEffect at index presetSelected minus one, so 3
        // reads index 2. Value 4 uses the custom slider values stored in SpUtils. Any other value
        // leaves the KARAOKE entry written earlier by stopAudio in place.
        if (presetSelected == 1 || presetSelected == 2 || presetSelected == 3) {
            val index: Int = presetSelected - 1
            val q = EffectPresets.presetEffect[index]
            val a = EffectPreset()
            a.name = "KARAOKE"
            a.type = "VOCAL"
            a.preset = "DEFAULT"
            a.parameters["BASS"] = q.presetEffect.bass.toString()
            a.parameters["TREBLE"] = q.presetEffect.treble.toString()
            a.parameters["ECHO"] = q.presetEffect.echo.toString()
            a.parameters["DELAY"] = q.presetEffect.delay.toString()
            currentRecording?.newEffects?.effects?.put(a.name, a)
        } else if (presetSelected == 4) {
            val a = EffectPreset()
            a.name = "KARAOKE"
            a.type = "VOCAL"
            a.preset = "DEFAULT"
            a.parameters["BASS"] = spUtils.bassSPValue.toString()
            a.parameters["TREBLE"] = spUtils.trebleSPValue.toString()
            a.parameters["ECHO"] = spUtils.echoSPValue.toString()
            a.parameters["DELAY"] = spUtils.delaySPValue.toString()
            currentRecording?.newEffects?.effects?.put(a.name, a)
        }

        // Stamps the fixed fields of a new take. The owner is this device and user, ratings start
        // at zero and the time is now. If prepareRecordingItem never ran, currentRecording is
        // null, every line here is skipped, and newRecording below becomes null.
        currentRecording?.newRecordTech = true
        currentRecording?.status = 2
        currentRecording?.bitRate = 44100
        currentRecording?.noChannels = 2
        currentRecording?.ownerId = spUtils.deviceId
        currentRecording?.owner = user
        currentRecording?.ratingCount = 0L
        currentRecording?.language = spUtils.language
        currentRecording?.totalRating = 0L
        currentRecording?.yourRating = null
        currentRecording?.recordingTime = Date()
        currentRecording?.playWithMusic = 1


        (requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.newRecording =
            currentRecording
        // Portrait is forced before the activity finishes. The whole edit model, holding the paths
        // and the new recording, is handed to the SDK's record listener, if one is present, to be
        // saved.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        IkaraSdk.findKaraokeSDKRecordListener()?.saveRecording((requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel)
        onFinishActivity()
    }

    /**
     * Hooks with empty bodies that subclasses override to update their layout. isHidden true means
     * the effect dialog has closed.
     */
    open fun handleShowDialogEffect(isHidden: Boolean) {
    }

    open fun handlePlayPause(isPlayPause: Boolean) {
    }

    open fun handleHideTypeView(onHide: Boolean) {
    }


    override fun onHideTypeView(isHidden: Boolean) {
        handleHideTypeView(isHidden)
    }

    override fun getIsPlaying(): Boolean {
        return effectViewModel.getIsPlaying()
    }

    /**
     * The first call builds the dialog only when the current take already has newEffects, which
     * prepareRecordingItem creates, so before a take starts nothing is shown. Later calls reuse
     * the dialog and switch it to the requested tab.
     */
    override fun onShowDialogEffect(type: String) {
        handleShowDialogEffect(false)
        if (effectRecordDialog == null) {
            currentRecording?.newEffects?.let { effects ->
                effectRecordDialog = EffectDialog2(requireActivity(),
                    type,
                    spUtils.presetSelected,
                    spUtils.earBackUser,
                    spUtils.beatVolume,
                    spUtils.vocalVolume,
                    effects.toneShift,
                    { handleShowDialogEffect(true) },
                    {
                        // The tone shift is kept on the take so it is saved with the recording,
                        // and it is also applied live through the view model.
                        currentRecording?.newEffects?.toneShift = it
                        effectViewModel.updateTone(it)
                    },
                    {
                        effectViewModel.updateEarBack(it)
                    },
                    {
                        effectViewModel.updateVocalVolume(it)
                    },
                    { v -> effectViewModel.updateBeatVolume(v) },
                    {
                        // Preset 4 is the custom preset, so its slider dialog is opened as well,
                        // alongside applying the preset.
                        if (it == 4) openDialogCustomEffect()
                        effectViewModel.onApplyPresetEffect(it)
                    },
                    isRecordCamera()
                )
            }
        } else effectRecordDialog?.showDialog(isRecordCamera(), type)
    }

    override fun onSelectTypeRecord(type: PerformanceType) {
    }

    override fun onSelectRecordAudioOrVideo(tye: HeaderViewMode) {
    }

    /**
     * Always false while the fragment is not attached. Otherwise it is true when the host opened
     * the screen for video or the user's saved setting asks for the camera.
     */
    fun isRecordCamera(): Boolean {
        return (isAdded && (isRecordCameraEvent() || spUtils.isUsingCamera))
    }

    fun isRecordCameraEvent(): Boolean {
        return if (isAdded) (requireActivity() as RecordActivity).openToRecord?.isRecordVideo == true
        else false
    }

    /**
     * Decodes the persisted JSON array of downloaded stickers. A new list is built on each read,
     * so callers must write it back through spUtils to keep changes. An empty stored string yields
     * an empty list.
     */
    val stickerStorages: List<Effect>
        get() {
            val data = spUtils.arrayStickerString
            return if (data.isNotEmpty()) {
                val objects = com.google.gson.Gson().fromJson(data, Array<Effect>::class.java)
                val items =
                    ArrayList(mutableListOf(*objects))
                items
            } else {
                val items = ArrayList<Effect>()
                items
            }
        }

    open fun handleVideoBeatPlay() {
    }

    open fun handleVideoDuetPlay() {
    }

    /**
     * Only onPlay is forwarded, to the subclass hook. Errors, position, volume and completion from
     * the beat player are ignored. Preparing the song's mp4 link is left to
     * handleVideoBeatPrepare.
     */
    fun onPlayLinkBeat() {
        playLinkBeat.setMixVideoListener(object : MixVideoListener {
            override fun onError() {}
            override fun onPlay() {
                handleVideoBeatPlay()
            }

            override fun updatePosition(position: Int, duration: Int) {}
            override fun updateRealVolume(volumeLevel: Float) {}
            override fun onComplete() {}
        })
        handleVideoBeatPrepare(song?.mp4link)
    }

    /**
     * Same wiring as onPlayLinkBeat, for the partner's duet video chosen in
     * setPathMixRecordingVideoUrl.
     */
    fun onPlayLinkVideoDuet() {
        playLinkVideoDuet.setMixVideoListener(object : MixVideoListener {
            override fun updateRealVolume(volumeLevel: Float) {}
            override fun onError() {}
            override fun onPlay() {
                handleVideoDuetPlay()
            }

            override fun updatePosition(position: Int, duration: Int) {}
            override fun onComplete() {}
        })
        handleVideoDuetPrepare(mixVideoRecord)
    }

    open fun handleVideoBeatPrepare(mp4Link: String?) {}

    open fun handleVideoDuetPrepare(mixVideoRecord: String?) {}

    /**
     * The dialog is created on the first call and re-shown on later ones. Confirming opens the
     * SDK's VIP page, restores the effect icon and closes the sticker dialog when flagSticker is
     * true, or the beauty dialog otherwise. Skip does nothing.
     */
    private fun onOpenDialogBuyVip(flagSticker: Boolean) {
        if (dialogBuyVip == null) {
            dialogBuyVip = ConfirmDialog2(
                requireContext(),
                getString(R.string.msg_open_vip_page), getString(R.string.option_vip_pay),
                getString(R.string.edit_lyric_skip), {
                    IkaraSdk.findKaraokeSDKRecordListener()?.openVip()
                    onOpenIconEffect(true)
                    if (flagSticker) stickerFilterDialog?.onDismissDialog()
                    else filterBeautyDialog?.onDismissDialog()
                },
                {
                }
            )
        } else dialogBuyVip?.showDialog()
    }

    /**
     * The recording is paused first, if it is playing, so nothing more is captured while the
     * dialog waits. Restart marks isRestart so the next onFinishVideo is skipped, and exit
     * discards the take.
     */
    private fun onPauseRecordWhenSoundLoss() {
        if (effectViewModel.getIsPlaying()) pauseRecord()
        ConfirmDialog2(requireContext(),
            getString(R.string.msg_sound_loss),
            getString(R.string.dialog_recording_option_restart_record),
            getString(R.string.common_exit),
            { isRestart = true; restartRecord() },
            { onCancelAudio() })
    }

    open fun updateVolumeVocal(maxVolume: Int) {
    }

    open fun updatePositionVideo(position: Int, duration: Int) {
    }

    open fun handleGetLyricSuccess() {
    }

    override fun onInitSuccess() {
    }

    /**
     * Runs on the UI thread because the recorder may report from another thread. Only status codes
     * 0, 1 and 2 show the incoming-call message and cancel the recording; other codes are ignored.
     */
    override fun onErrorAudio(statusError: Int) {
        activity?.runOnUiThread {
            if (statusError == 0 ||
                statusError == 1 ||
                statusError == 2
            ) {
                MessageUtils.displayMessage(
                    requireActivity(),
                    getString(R.string.msg_error_phone_incomming)
                )
                onCancelAudio()
            }
        }
    }

    /**
     * The timer and recorder are updated before the subclass hook runs. Only pausing is passed to
     * the two video players; resuming them is not done here.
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

    override fun onSwitchLens() {
    }

    /**
     * IkaraRecorder.getPosition above 30000 allows saving. For audio, confirming stops the video
     * hook and the recorder at once. For camera recordings, only stopVideo runs, and the audio is
     * stopped later in onFinishVideo. At 30000 or below, the confirm button discards the take.
     */
    override fun onSave() {
        if (IkaraRecorder.getPosition() > 30000) {
            ConfirmDialog2(
                requireContext(),
                getString(R.string.msg_save_record),
                true,
                {
                    isSaveRecord = true
                    stopVideo()
                    if (!isRecordCamera()) {
                        stopAudio()
                    }
                }
            ) { }
        } else {
            ConfirmDialog2(
                requireContext(),
                getString(R.string.msg_info_save_recording_less_30s),
                true, false,
                {
                    onCancelAudio()
                }
            ) { }
        }
    }

    /**
     * Ignored once the fragment is detached. A video that ended before its last frame counts as an
     * error unless the user chose to save. Otherwise, the audio is stopped and the DeepAR hook
     * released.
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
            } else isRestart = false
        }
    }

    override fun onErrorRecordVideo() {
        val message = getString(R.string.msg_error_phone_incomming)
        MessageUtils.displayMessage(requireActivity(), message)
        onCancelAudio()
    }

    /**
     * Discards the take without any message: the video file is deleted, both players and the
     * recorder are stopped, and the activity finishes.
     */
    override fun onFailedVideo() {
        FileUtils.removeFileFromSdcard(videoUrl)
        playLinkVideoDuet.stop()
        playLinkBeat.stop()
        playerRecordViewModel.cancelRecorder()
        onFinishActivity()
    }

    /**
     * True when either duet video URL is non-null, even if it is empty.
     */
    fun isCheckRecordDuet(): Boolean {
        return recording?.mixedRecordingVideoUrl != null || recording?.lowMixRecordingVideoUrl != null
    }

    /**
     * While positionFrame is below durationFrame, the position is passed to the subclass for
     * display. At the end, a take past 30000 is finished once, guarded by isRecordDone, and a
     * shorter one is discarded. For example, reaching the end at 25000 cancels, and at 45000 it
     * stops. The two branches behave the same, and the observer is bound to the view's lifecycle.
     */
    fun onHandlePositionRecord() {
        playerRecordViewModel.positionRecordObs.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            if (isCheckRecordDuet() && recording?.recordingType == RecordingType.VIDEO_RECORDING) {
                if (it.positionFrame < it.durationFrame) {
                    updatePositionVideo(it.position, it.duration)
                } else {
                    if (it.position > 30000) {
                        if (!isRecordDone) {
                            isRecordDone = true
                            stopVideo()
                            if (!isRecordCamera()) {
                                stopAudio()
                            }
                        }
                    } else {
                        onCancelAudio()
                    }
                }
            } else {
                if (it.positionFrame < it.durationFrame) {
                    updatePositionVideo(it.position, it.duration)
                } else {
                    if (it.position > 30000) {
                        if (isRecordDone) return@observe
                        isRecordDone = true
                        stopVideo()
                        // the camera recording stops on its own
                        if (isRecordCamera()) return@observe
                        stopAudio()
                    } else {
                        onCancelAudio()
                    }
                }
            }
        }
    }

    /**
     * The recorder reports levels off the UI thread, so the update to the subclass is posted to
     * it.
     */
    override fun updateMaxVolume(maxVolume: Int) {
        activity?.runOnUiThread {
            updateVolumeVocal(
                maxVolume
            )
        }
    }


    /**
     * Asks the SDK's mixing listener, if one is present, to close its native view, and then
     * finishes the host activity. Every exit path, whether save, cancel, failure or close, ends
     * here.
     */
    open fun onFinishActivity() {
        val c = IkaraSdk.findKaraokeSDKMixingListener()
        c?.closeNativeView("")
        requireActivity().finish()
    }

    open fun onOpenIconEffect(isOpen: Boolean) {
    }

    /**
     * Saves the current volumes and the chosen effect preset on the take, then stops both players
     * and the recorder. Presets 1 to 3 read index 0 to 2 of EffectPresets.presetEffect, and 4
     * reads the custom SpUtils values. Any other value stores a KARAOKE entry without the four
     * parameters set here, replacing the one written in prepareRecordingItem.
     */
    private fun stopAudio() {
        currentRecording?.newEffects?.beatVolume = spUtils.beatVolume
        currentRecording?.newEffects?.vocalVolume = spUtils.vocalVolume
        val a = EffectPreset().apply {
            name = "KARAOKE"
            type = "VOCAL"
            preset = "DEFAULT"
        }
        when (spUtils.presetSelected) {
            1 -> {
                val q = EffectPresets.presetEffect[0]
                a.parameters["BASS"] = q.presetEffect.bass.toString()
                a.parameters["TREBLE"] = q.presetEffect.treble.toString()
                a.parameters["ECHO"] = q.presetEffect.echo.toString()
                a.parameters["DELAY"] = q.presetEffect.delay.toString()
            }


            2 -> {
                val q = EffectPresets.presetEffect[1]
                a.parameters["BASS"] = q.presetEffect.bass.toString()
                a.parameters["TREBLE"] = q.presetEffect.treble.toString()
                a.parameters["ECHO"] = q.presetEffect.echo.toString()
                a.parameters["DELAY"] = q.presetEffect.delay.toString()
            }


            4 -> {
                a.parameters["BASS"] = spUtils.bassSPValue.toString()
                a.parameters["TREBLE"] = spUtils.trebleSPValue.toString()
                a.parameters["ECHO"] = spUtils.echoSPValue.toString()
                a.parameters["DELAY"] = spUtils.delaySPValue.toString()
            }


            3 -> {
                val q = EffectPresets.presetEffect[2]
                a.parameters["BASS"] = q.presetEffect.bass.toString()
                a.parameters["TREBLE"] = q.presetEffect.treble.toString()
                a.parameters["ECHO"] = q.presetEffect.echo.toString()
                a.parameters["DELAY"] = q.presetEffect.delay.toString()
            }
        }
        currentRecording?.newEffects?.effects?.put(a.name, a)
        playLinkVideoDuet.stop()
        playLinkBeat.stop()
        playerRecordViewModel.stopRecorder()
    }


    open fun stopVideo() {
    }

    open fun resumeVideoRecord() {
    }

    /**
     * Camera takes are started by the DeepAR hook; audio takes build the recording item and start
     * the recorder directly.
     */
    fun onStartRecord() {
        if (isRecordCamera()) handleStartRecordCameraDeepAr()
        else prepareRecordingItem()
    }

    open fun handleStartRecordCameraDeepAr() {}

    /**
     * Builds a fresh take each time, so a restart or second start drops effects set on the
     * previous one. The song is the fragment's own object, not a copy. When a VIP user joins a
     * duet, its songUrl is therefore replaced with the original recording's MP3.
     */
    fun prepareRecordingItem() {
        if (isAdded) {
            currentRecording = Recording()
            currentRecording?.recordingIDLocal = (requireActivity() as RecordActivity).recordingIDLocal
            currentRecording?.theVoiceId = (requireActivity() as RecordActivity).theVoiceId
            currentRecording?.song = song
            currentRecording?.recordingType =
                if (isRecordCamera()) RecordingType.VIDEO_RECORDING else RecordingType.AUDIO_RECORDING
            currentRecording?.performanceType = performanceType
            currentRecording?.newEffects = EffectSettings()
            currentRecording?.newEffects?.toneShift = 0
            currentRecording?.newEffects?.beatVolume = spUtils.beatVolume
            currentRecording?.newEffects?.vocalVolume = spUtils.vocalVolume
            val a = EffectPreset()
            a.name = "KARAOKE"
            a.type = "VOCAL"
            a.preset = "DEFAULT"
            a.parameters["BASS"] = spUtils.bassSPValue.toString()
            a.parameters["TREBLE"] = spUtils.trebleSPValue.toString()
            a.parameters["ECHO"] = spUtils.echoSPValue.toString()
            a.parameters["DELAY"] = spUtils.delaySPValue.toString()
            currentRecording?.newEffects?.effects?.put(a.name, a)
            currentRecording?.newEffects?.delay = spUtils.latency.toInt()
            // A duet links to the original and takes the opposite voice: "f" gives "m", and
            // anything else, null included, gives "f". An ask-for-duet take records the user's own
            // gender: "female" gives "f", and anything else gives "m".
            if (isDuet) {
                currentRecording?.originalRecording = recording?.recordingId
                currentRecording?.owner2 = recording?.owner
                currentRecording?.thumbnailImageUrl = recording?.thumbnailImageUrl
                if (user?.accountType == "VIP") {
                    currentRecording?.song?.songUrl = recording?.onlineMp3Recording
                }
                currentRecording?.sex = if (recording?.sex == "f") "m" else "f"
            } else if (isAskDuet) {
                currentRecording?.sex = if (user?.gender == "female") "f" else "m"
            }
            currentRecording?.recordDevice = "HEADSET"
            showRecordView()
        }
    }


    fun hideResetButton() {}

    open fun onShowFullScreenIcon() {}
    fun onChangeDialogScreenLandscape() {
        effectRecordDialog?.onChangeDialogScreenLandscape()
    }

    /**
     * For audio-only takes, recording starts immediately. Camera takes rely on subclass overrides.
     */
    @SuppressLint("SetTextI18n")
    open fun showRecordView() {
        if (!isRecordCamera()) onRecordAudio()
    }

    /**
     * Picks the output file for the camera take. That path is deleted by restartRecord,
     * onCancelAudio and onFailedVideo, and stored by finishRecorderOnUi.
     */
    open fun recordVideo() {
        isRecord = true
        videoUrl = FileUtils.outputMediaFile?.path
    }

    open fun recordVideoAfterAudio() {
    }

    override fun onRecordAudio() {
        isRecord = true
        playerRecordViewModel.startRecord()
    }

    private fun hasPermissions(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Releases everything the fragment registered in one place: player listeners, both receiver
     * registrations, observers, the player listener and the open dialogs. The DeepAR hooks run
     * last, saving effect data first and then destroying.
     */
    override fun onDestroy() {
        super.onDestroy()
        lastProgress = 0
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
        subBeautyDialog?.run {
            this.onDismissDialog()
            subBeautyDialog = null
        }
        filterBeautyDialog?.run {
            this.onDismissDialog()
            filterBeautyDialog = null
        }
        stickerFilterDialog?.run {
            this.onDismissDialog()
            stickerFilterDialog = null
        }
        headphoneRecommendDialog?.run {
            this.dismiss()
            headphoneRecommendDialog = null
        }
        dialogBuyVip?.run {
            this.dismissDialog()
            dialogBuyVip = null
        }
        onSaveDataEffectDeepAr()
        destroyDeepAr()
    }

    open fun onSaveDataEffectDeepAr() {}
    open fun destroyDeepAr() {}


    /**
     * Only the references are dropped, so after the view is recreated the effect and lyric-menu
     * dialogs are built again on next use.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        effectRecordDialog = null
        editLyricMenuDialog = null
    }

    /**
     * Before or outside a take, the screen closes outright. During a take in landscape, the first
     * close only returns to portrait and shows the full-screen icon. In portrait, it discards the
     * take.
     */
    fun onCloseRecord() {
        if (isPrepRecord || !isRecord) {
            onCloseActivity()
        } else {
            if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                onShowFullScreenIcon()
            } else {
                onCancelAudio()
            }
        }
    }


    /**
     * A beat download still running is cancelled through the SDK before the local recorder files
     * are removed and the activity finishes.
     */
    open fun onCloseActivity() {
        if (isProgressDownloadBeat) {
            IkaraSdk.findKaraokeSDKRecordListener()?.cancelDownloadWhenOutRecord()
        }
        playerRecordViewModel.removeFileLocal()
        onFinishActivity()
    }

    /**
     * Posted to the UI thread because recorder callbacks may call it. The isInitialized checks let
     * it run even when the players were never created.
     */
    override fun onCancelAudio() {
        activity?.runOnUiThread {
            FileUtils.removeFileFromSdcard(videoUrl)
            if (this::playLinkVideoDuet.isInitialized) playLinkVideoDuet.stop()
            if (this::playLinkBeat.isInitialized) playLinkBeat.stop()
            playerRecordViewModel.cancelRecorder()
            if (isRecordCamera()) cancelVideo()
            onFinishActivity()
        }
    }

    open fun cancelVideo() {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackClick() {
    }


    /**
     * Reports the user online again only after a pause set isRunOnBackground. If the user was sent
     * to settings for the microphone or camera and came back without granting it, the screen
     * finishes.
     */
    override fun onResume() {
        super.onResume()
        if (isRunOnBackground) {
            recordViewModel.setOnlineStatus(true)
            isRunOnBackground = false
        }
        if (isAdded && activity != null) {
            if (isOpenSettingPermissionAudio && !hasPermissions(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                onFinishActivity()
            }
            if (isOpenSettingPermissionVideo && !hasPermissions(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                onFinishActivity()
            }
        }
    }

    var isRunOnBackground = false

    /**
     * Leaving the screen pauses an active take and reports the user offline. onResume undoes only
     * the online status and does not resume the take.
     */
    override fun onPause() {
        super.onPause()
        isRunOnBackground = true
        if (effectViewModel.getIsPlaying()) {
            playerRecordViewModel.handlePlayPause(true)
            pauseRecord()
        }
        recordViewModel.setOnlineStatus(false)
    }

    open fun pauseRecord() {
    }


    /**
     * True from the moment audio or video capture starts until finishRecorderOnUi. onCloseRecord
     * and onErrorDeepAr read it.
     */
    var isRecord: Boolean = false
    override fun onStartRecordWhenClickButtonPrep() {

    }

    /**
     * The beauty dialog is built once and re-shown afterwards. Choosing an effect without
     * sub-effects closes an open sub-effect dialog. Opening sub-effects builds a new
     * BeautySubEffectDialog only when none is showing, so repeated taps do not stack dialogs.
     */
    override fun onOpenBeauty() {
        onOpenIconEffect(false)
        if (filterBeautyDialog == null) {
            filterBeautyDialog = FilterBeautyDialog(requireActivity(), user,
                {
                    onOpenDialogBuyVip(false)
                },
                { mEffect, isFrontCamera ->
                    if (subBeautyDialog?.isShowDialog() == true && mEffect.subEffects.isNullOrEmpty()) {
                        subBeautyDialog?.onDismissDialog()
                    }
                    onUpdateEffect(mEffect, isFrontCamera)
                },
                { currentEffect, parentEffect ->
                    if (subBeautyDialog == null || subBeautyDialog?.isShowDialog() != true) {
                        subBeautyDialog = BeautySubEffectDialog(
                            requireActivity(),
                            this@RecordFragment2.user,
                            parentEffect,
                            currentEffect,
                            { effect, isFrontCamera ->
                                onUpdateEffect(effect, isFrontCamera)
                            },
                            { effect, id ->
                                onResetSubBeauty(effect, id)
                            },
                            BeautyDialogUpdater(this@RecordFragment2)
                        )
                    }
                },
                {
                    onResetBeauty()
                },
                {
                    onOpenIconEffect(true)
                })
        } else {
            filterBeautyDialog?.showDialog()
        }

    }

    open fun onUpdateEffect(mEffect: Effect, isFrontCamera: Boolean?) {

    }

    open fun onResetBeauty() {

    }

    override fun onResetSubBeautySuccess(mEffect: Effect?) {
        subBeautyDialog?.onResetSubBeautySuccess(mEffect)
    }

    open fun onResetSubBeauty(mEffect: Effect, idSubBeauty: String) {

    }

    /**
     * Selecting a sticker with no id passes it on as "NONE", so onSelectedSticker always receives
     * an id. Stickers with assets are downloaded into the sticker folder, and progress updates are
     * posted to the UI thread.
     */
    override fun onOpenFilter() {
        onOpenIconEffect(false)
        if (stickerFilterDialog == null) {
            stickerFilterDialog = StickerEffectDialog(
                requireContext(), EffectRepository.effects,
                EffectRepository.slotEffect
                , {
                    stickerFilterDialog?.onSelectedItem(it)
                    if (it.id == null) {
                        it.id = "NONE"
                    }
                    onSelectedSticker(it)
                }, { effect ->
                    lastSticerSelected = effect
                    if (effect.assets != null) {
                        val fileName = effect.assets ?: ""
                        val fileId = effect.id ?: ""
                        DownloadUtils.downloadFile(
                            fileName,
                            fileId,
                            FileUtils.getStickerFolder(),
                            { percent ->
                                activity?.runOnUiThread {
                                    stickerFilterDialog?.onUpdatePercentSticker(percent, effect)
                                    // At 100 percent, the pending selection is cleared if it is
                                    // this sticker, comparing ids without case. The sticker is
                                    // then appended to the stored list and the dialog only if
                                    // Effect equality finds it absent, so repeated downloads are
                                    // not stored twice.
                                    if (percent == 100) {
                                        if (effect.id.equals(lastSticerSelected?.id, ignoreCase = true)) {
                                            lastSticerSelected = null
                                        }
                                        // remember the downloaded sticker
                                        val list = ArrayList(stickerStorages)
                                        if (!list.contains(effect)) {
                                            list.add(effect)
                                            spUtils.arrayStickerString = GsonUtils.serialize(list)
                                            stickerFilterDialog?.addItemSticker(effect)
                                        }
                                    }
                                }
                            },
                            { _ ->
                                activity?.runOnUiThread {
                                    // A failed download resets this sticker's progress to 0.
                                    stickerFilterDialog?.onUpdatePercentSticker(0, effect)
                                }
                            }
                        )
                    }
                },
                {
                    onOpenIconEffect(true)
                },
                {
                    onOpenDialogBuyVip(true)
                })
        } else {
            stickerFilterDialog?.showDialog(EffectRepository.effects)
        }
    }

    open fun onSelectedSticker(mEffect: Effect) {

    }

    open fun handleErrorDeepAr() {}

    /**
     * DeepAR errors are shown only before a take starts and while attached. During a take they are
     * ignored here.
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

    override fun onRestart() {
        ConfirmDialog2(requireContext(), getString(R.string.msg_reset_record), true, {
            isRestart = true
            restartRecord()
        }, { })
    }

    /**
     * Rewinds and pauses both players, deletes the camera file so the next take writes a new one,
     * and zeroes the displayed position. The recorder and the subclass then restart. Callers set
     * isRestart first.
     */
    open fun restartRecord() {
        playLinkBeat.seekTo(0)
        playLinkBeat.pause()
        playLinkVideoDuet.seekTo(0)
        playLinkVideoDuet.pause()
        if (isRecordCamera()) {
            FileUtils.removeFileFromSdcard(videoUrl)
        }
        updatePositionVideo(0, 0)
        playerRecordViewModel.restartRecorder()
        handleRestartRecord()
    }

    open fun handleRestartRecord() {

    }

    /**
     * Pauses IkaraRecorder while the menu is up. The font-size and lyric-choice dialogs resume it
     * through onHideEditLyricDialog when dismissed. The editor is started from the host activity
     * with REQUEST_CODE, so its result reaches the activity, and the song is passed as JSON.
     */
    override fun onEditLyricClick() {
        IkaraRecorder.pause()
        if (editLyricMenuDialog == null) {
            editLyricMenuDialog = EditLyricMenuDialog(
                requireActivity(),
                performanceType,
                {
                    dialogFontSize.show()
                },
                {
                    val intent = Intent(context, LyricEditorActivity::class.java)
                    intent.putExtra("song", GsonUtils.serialize(song))
                    (context as RecordActivity).startActivityForResult(intent, REQUEST_CODE)
                }) {
                // dialogSelectLyric is built in onViewCreated.
                dialogSelectLyric.show()
            }
        } else editLyricMenuDialog?.showDialog()
    }

    open fun onHideEditLyricDialog() {
        IkaraRecorder.start()
    }

    /**
     * The recommendation dialog is created only when no headset is plugged in, and only once. A
     * later call while unplugged reuses the existing one.
     */
    fun checkUsedHeadphone() {
        if (!UtilsProvider.headsetUtils.isHeadsetPlug(context)) {
            if (headphoneRecommendDialog == null) headphoneRecommendDialog = context?.let { it ->
                ConfirmDialog(
                    it
                )
            }
        }
    }

    /**
     * Asks the SDK to download the beat, attaches the lyric, latency, position and DeepAR effect
     * observers, and then fires the latency and effect requests. Failures of all three requests
     * are ignored.
     */
    fun subscribeUI() {
        IkaraSdk.findKaraokeSDKRecordListener()?.downloadRecordBeat()
        recordViewModel.getLyricRequestObserver.observe(viewLifecycleOwner) {
            handleNetworkResult(it, onSuccess = {
                handleGetLyricSuccess()
            }, onError = {
            })
        }
        recordViewModel.getAndroidLatencyRequestObserver.observe(viewLifecycleOwner) {
            handleNetworkResult(it, onSuccess = LatencyConfigHandler(this), onError = {
            })
        }
        onHandlePositionRecord()
        recordViewModel.getAndroidLatency(requireActivity())
        recordViewModel.getAllDeepAREffectObserver.observe(viewLifecycleOwner) {
            handleNetworkResult(it, onSuccess = EffectListBuilder(this), onError = {
            })
        }
        recordViewModel.getAllDeepAREffect()
    }

    /**
     * Posted to the UI thread, shows the given title and then closes through onCloseActivity,
     * which also cancels a running beat download.
     */
    override fun cancelRecordWhenError(titleError: String) {
        activity?.runOnUiThread {
            MessageUtils.displayMessage(requireContext(), titleError)
            onCloseActivity()
        }
    }

    open fun updatePercentDownloadBeat(percent: Int) {

    }

    companion object {
        /**
         * Request code for the lyric editor started from onEditLyricClick.
         */
        const val REQUEST_CODE = 100
    }

    /**
     * A prepared file is reported to the subclass as a finished download.
     */
    override fun onPrePareFileSuccess() {
        updatePercentDownloadBeat(100)
    }

    /**
     * The delay value is not used. Receiving it is the signal to start recording for video.
     */
    override fun onDelayValue(value: Int) {
        playerRecordViewModel.startRecordForVideo()
    }

    open fun onPlayRecordVideo() {
        playerRecordViewModel.prepareRecorderForVideo()
    }

    /**
     * The position is pushed once more after the restart so the UI shows the reset position.
     */
    open fun onPlayRecordRestart() {
        playerRecordViewModel.onRestartRecord()
        playerRecordViewModel.updatePositionRecord()
    }
}
