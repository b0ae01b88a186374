package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.CoverPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.YoKaraTalkRoomViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenViewNew
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.progressTask.CountdownTimer
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ChangeTypeRoomView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.FooterYokaraView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.HeaderYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListChairYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYokaraTalkViewTablet
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LuckyGiftTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.MainYoKaraUserLiveView
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.VirtualBackgroundDialog
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.video.MixVideoPlayer
import model.Comment
import model.LiveRoom
import model.ProgressTask
import model.Song
import model.User

open class ChatRoomFragment2() : Fragment() ,  LuckyGiftTalkView.LuckyGiftListener, HeaderYoKaraTalkView.Listener,
    FooterYokaraView.FooterListener, ListCommentYokaraTalkView.CommentListListener,
    GiftFullScreenViewNew.GiftEventListener, CommentBoxView.CommentListener,
    YoKaraTalkRoomViewModel.ViewModelListener, LiveStageYoKaraTalkView.LiveStageListener,
    ListChairYokaraTalkView.ChairListener, ChangeTypeRoomView.ChangeTypeRoomListener,
    LiveStageYokaraTalkViewTablet.LiveStageListener, MainYoKaraUserLiveView.LyricClickListener {

    private val chatRoomReceiver = ChatRoomReceiver()
    private var isReceiverRegistered: Boolean = false

    lateinit var liveRoom: LiveRoom


    var isIntoRoom: Boolean = false
    var commentEntryEffect: Comment? = null
    var isInitFragment: Boolean = false
    private var effectLiveRoomDialog: EffectDialog? = null
    private var virtualBackgroundDialog: VirtualBackgroundDialog? = null
    var giftRoomDialog: GiftDialogManager? = null
    var coverRoomDialog: CoverPopup? = null
    private var auth: FirebaseAuth? = null
    private lateinit var spUtils: SpUtils
    private var currentSongLiveStream: Song? = null
    private var stopSingDialog: ConfirmDialog2? = null

    var isOpenLucky = false

    private var countdownTimer: CountdownTimer? = null

    private var progressTask: ProgressTask? = null

    private var isHaveGame: Boolean = false

    var isShowFishHunter: Boolean = false
        private set

    var isShowZodiacGame: Boolean = false
        private set

    var isShowLuckyDice: Boolean = false
        private set

    var isKeyboardShown = false
        private set


    @SuppressLint("SetTextI18n", "NewApi", "WrongConstant", "UnspecifiedRegisterReceiverFlag")
    fun initViews() {

        // The flag stops a second registration if initViews runs again on the same instance.
        if (!isReceiverRegistered) {
            // The overload that takes flags exists from API 26. RECEIVER_NOT_EXPORTED keeps other
            // apps from sending broadcasts to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // API 26+
                activity?.registerReceiver(
                    chatRoomReceiver,
                    getIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else { // For API < 26
                activity?.registerReceiver(chatRoomReceiver, getIntentFilter())
            }
            isReceiverRegistered = true
        }
        // The callback is bound to this fragment's lifecycle, so it is removed with the fragment.
        // Because it is created enabled, it takes every back press and routes it to onBackClick,
        // which does nothing here unless a subclass overrides it.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackClick()
                }
            })
        // The null check makes the Firebase setup run only once for each fragment instance, even
        // if initViews is called repeatedly.
        if (auth == null) {
            // Initialize Firebase Auth
            auth = FirebaseAuth.getInstance()
            if (!getUser().firebaseToken.isNullOrEmpty()) {
                signInWithRetry(getUser())
            } else {
                getFirebaseTokenAndcloseActivity()
            }
        }

    }


    open fun loadMCData(user: User?, data: String?) {}

    fun noOneShowTime() {
        if (stopSingDialog != null) {
            stopSingDialog?.dismissDialog()
        }

        // Clearing currentSongLiveStream makes onClickUser1 do nothing until another song is set.
        setNoOneShowTime(getLiveRoom())
        currentSongLiveStream = null
        giftRoomDialog?.setValueXu(null)
        getYoKaraTalkRoomViewModel().friendOffLive()
        getFirebaseViewModel().cleanGift()
    }

    override fun onAddUserFamilyRoom(comment: Comment) {
        if (getUser().isLogin == true) {
            // The match is by facebookId against comment.userId. If no user matches, nothing is
            // changed, but the online list is still refreshed.
            val user: User? = getFirebaseViewModel().arrayUser.find { it.facebookId ==  comment.userId}
            user?.roomUserType = RoomUserType.getVIP()
            updateUserOnline(getFirebaseViewModel().arrayUser)
        } else {
            openLoginView()
        }

    }

    override fun onAddUserIntoRoom(comment: Comment) {
        if (getUser().isLogin == true) {
            // The comment is kept so the entry-effect response can use it. Guests are not sent to
            // the login view here, unlike the other click handlers.
            commentEntryEffect = comment
            getViewModel().setRoomEntryEffectRequest(
                getLiveRoom().id.toString(),
                comment.userId.toString()
            )
            isIntoRoom = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onBack() {
        onBackClick()
    }

    open fun onBackClick() {

    }

    override fun onChangeTypeRoom(typeRoom: String) {

    }

    override fun onCleanOneGift(comment: Comment?) {
        getFirebaseViewModel().cleanOneGift(comment)
    }

    override fun onClickBackgroundEffect() {
        // The first click only builds the dialog. Later clicks reuse the same instance through
        // showDialog.
        if (virtualBackgroundDialog == null) {
            virtualBackgroundDialog =
                VirtualBackgroundDialog(requireContext(), onBackgroundSelected = {
                    getYoKaraTalkRoomViewModel().setVirtualBackground(it)
                    getSpUtils().virtualSelected = Gson().toJson(it)
                }, onBackgroundRemoved = {
                    getYoKaraTalkRoomViewModel().removeBackground()
                    getSpUtils().virtualSelected = ""
                })
        } else {
            virtualBackgroundDialog?.showDialog()
        }
    }

    override fun onClickComment(user: User) {
        if (getUser().isLogin == true) {
            tagComment(user)
        } else {
            openLoginView()

        }
    }

    override fun onClickEffect() {
        if (effectLiveRoomDialog == null) {
            effectLiveRoomDialog =
                EffectDialog(requireActivity(), spUtils.presetSelected,
                    spUtils.beatVolume,
                    spUtils.vocalVolume,
                    0, true,
                    {}, onToneChanged = {
                        getEffectViewModel().updateTone(it)
                    }, onEarBackChanged = {
                        getEffectViewModel().updateEarBack(it)
                    },
                    onVocalVolumeChanged = {
                        getEffectViewModel().updateVocalVolume(it)
                    },
                    onBeatVolumeChanged = {
                        getEffectViewModel().updateBeatVolume(it)
                    }, onPresetSelected = {
                        getSpUtils().presetSelected = it
                        if (it == 4) {
                            openDialogCustomEffect()
                        }
                        getEffectViewModel().onApplyPresetEffect(it)

                    })
        } else {
            effectLiveRoomDialog?.showDialog()
        }
    }

    override fun onClickLuckyGift() {
        if (getUser().isLogin == true) {
            // Repeated clicks send only one request while isOpenLucky stays true. The flag is
            // public, so another request needs it reset to false.
            if (!isOpenLucky) {
                getViewModel().getAllLuckyGiftsGave(getLiveRoom().liveRoomId)
                isOpenLucky = true
            }
        } else {
            openLoginView()
        }
    }

    override fun onClickLyric() {

    }

    override fun onClickUser1() {
        if (getUser().isLogin == true) {
            // When no song is live, the click is ignored.
            currentSongLiveStream?.run {
                onShowUserInfo(owner)
            }
        } else {
            openLoginView()
        }

    }

    override fun onClickUser2() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPlayLinkBeat(MixVideoPlayer(requireActivity(), spUtils.packageName))
        // Defaults are set first, so getLiveRoom and getUser hold a value even when the activity
        // supplies no room or user.
        setLiveRoom(LiveRoom())
        setUser(User())
        // The host must be a ChatRoomActivity, otherwise this cast throws ClassCastException.
        if ((requireActivity() as ChatRoomActivity).liveRoom != null) {
            setLiveRoom((requireActivity() as ChatRoomActivity).liveRoom!!)
            getLiveRoom().isJoinRoom = true
        }
        if ((requireActivity() as ChatRoomActivity).currentUser != null) {
            setUser((requireActivity() as ChatRoomActivity).currentUser!!)
        }
        // A missing id means the room could not be resolved. If this fragment has already been
        // initialized, only the room state is torn down. Otherwise the SDK listener is told to
        // finish and the activity is closed.
        if (getLiveRoom().id == null) {
            Toast.makeText(
                context,
                resources.getString(R.string.error_happen),
                Toast.LENGTH_SHORT
            ).show()
            if (isInitFragment) {
                deleteAll()
            } else {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onFinish()
                closeActivity()
            }

        } else {
            isHaveGame = (requireActivity() as ChatRoomActivity).isHaveGame()
            spUtils.deviceId = ((requireActivity() as ChatRoomActivity).deviceInfo?.userId ?: "")
            spUtils.platform = ((requireActivity() as ChatRoomActivity).deviceInfo?.platform ?: "")
            spUtils.packageName =
                ((requireActivity() as ChatRoomActivity).deviceInfo?.packageName ?: "")
            spUtils.language = ((requireActivity() as ChatRoomActivity).deviceInfo?.language ?: "")

            // Cancelling the connection first marks it as cancelled in the view model, then tears
            // the room down.
            coverRoomDialog =
                CoverPopup(requireActivity(), isKaraRoom(), isGameRoom(), onCancelConnect = {
                    getViewModel().setCancelConnect(true)
                    deleteAll()
                })
            // This runs only after the id check, so the view model always receives the room taken
            // from the activity, never the empty placeholder.
            getYoKaraTalkRoomViewModel().setDataContext(requireContext())
            getYoKaraTalkRoomViewModel().setDataLiveRoom(getLiveRoom())
            getYoKaraTalkRoomViewModel().setListener(this)
            checkNetwork(requireContext())

            countdownTimer = CountdownTimer()
        }

        // This is set even on the error path, so a later onCreate on this instance takes the
        // deleteAll branch instead of closing the activity.
        isInitFragment = true
    }

}
