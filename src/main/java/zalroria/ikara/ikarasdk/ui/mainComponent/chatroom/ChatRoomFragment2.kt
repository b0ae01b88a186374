/*
 * Runs one live chat room screen as a base fragment; subclasses fill in the empty open hooks to
 * draw it. onCreate reads the room and user from ChatRoomActivity and builds the view models, the
 * network monitor and the beat player. onViewCreated then registers the broadcast receiver and
 * back handler, signs in to Firebase and subscribes the UI observers. A successful add-online
 * response starts the socket through initSocket, and subscribeFirebaseConnectSuccess then wires
 * the request observers and Firebase listeners. Show-time events pass through onShowTime into the
 * countdown dialog, the live stream and the beat sync, all sharing currentSongLiveStream, user,
 * liveRoom and mcInfo.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.livedata.observeNewResults
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import com.unity3d.player.UnityPlayerActivity
import kotlinx.coroutines.delay
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import model.BgLevel
import model.Comment
import model.FacebookProfile
import model.FriendInvite
import model.Song as LiveStream
import model.ProgressTask
import model.SoundForMCModel
import model.User
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.DownloadingBeatDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectCustomRecordDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog
import zalroria.ikara.ikarasdk.ui.dialog.HeadphoneCountdownDialog
import zalroria.ikara.ikarasdk.ui.dialog.InputTextDialog
import zalroria.ikara.ikarasdk.ui.dialog.InviteFriendDialog
import zalroria.ikara.ikarasdk.ui.dialog.InviteFriendDialog2
import zalroria.ikara.ikarasdk.ui.dialog.LuckyGiftDialog
import zalroria.ikara.ikarasdk.ui.dialog.MoreActionDialog
import zalroria.ikara.ikarasdk.ui.dialog.SoundForMcDialog
import zalroria.ikara.ikarasdk.ui.dialog.TopUsersDialog
import zalroria.ikara.ikarasdk.ui.dialog.UserInfoDialog
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.LobbyGameDialog
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.VirtualBackgroundDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.CoverPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ConfirmPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.DuetUserDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ExitPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.UserListDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.ChatRoomViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.EffectViewModel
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
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.NetworkSpeedMonitor
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils
import zalroria.ikara.ikarasdk.utils.DownloadUtils
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.SoundMcCatalog
import java.io.File
import zalroria.ikara.ikarasdk.video.MixVideoPlayer
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import java.util.Date
import model.Song
import zalroria.ikara.ikarasdk.R.string as StringRes
import android.content.BroadcastReceiver
import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import di.AppComponentHolder
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.FirebaseViewModel
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.longToast
import zalroria.ikara.ikarasdk.video.MixVideoListener
import model.DownloadingBeat
import model.User as RoomUser
import java.util.ArrayList
import android.content.IntentFilter
import android.media.AudioManager
import kotlin.jvm.internal.Ref
import model.LiveStreamPosition
import response.ApiResponse
import response.LiveRoomInfo
import response.FirebaseAuthData
import zalroria.ikara.ikarasdk.IkaraSdk
import androidx.lifecycle.lifecycleScope
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.DexterError
import kotlinx.coroutines.launch
import model.LiveRoom
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.GameWebDialog
import zalroria.ikara.ikarasdk.utils.DialogUtils
import android.view.SurfaceView
import zalroria.ikara.ikarasdk.utils.TaskUtils
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.YoKaraTalkRoomViewModel.ViewModelListener
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.constant.GameConstants
import model.Gift
import zalroria.ikara.ikarasdk.constant.RoleConstants
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift.LuckyGiftDialog as SuggestLuckyGiftDialog
import zalroria.ikara.ikarasdk.utils.UtilsProvider
import messages.ComboGiftRequest as GiftSendRequest
import android.view.View
import model.SeatInfo
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.BulletinPopup
import zalroria.ikara.ikarasdk.ui.dialog.RoomActionDialog
import zalroria.ikara.ikarasdk.ui.dialog.DownChairDialog

/**
 * The fragment itself implements the widget and view model listener interfaces, so one instance
 * receives the callbacks from every chat room view.
 *
 * Implements every listener its widgets and view model call back into; the open methods with empty
 * bodies are hooks that subclasses override, so a call here alone changes nothing.
 */
@Suppress("NestedLambdaShadowedImplicitParameter", "RemoveRedundantQualifierName")
open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener, FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener, GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener, YoKaraTalkRoomViewModel.ViewModelListener,
    LiveStageYoKaraTalkView.LiveStageListener, ListChairYokaraTalkView.ChairListener,
    ChangeTypeRoomView.ChangeTypeRoomListener, LiveStageYokaraTalkViewTablet.LiveStageListener,
    MainYoKaraUserLiveView.LyricClickListener {

    /**
     * Times are in milliseconds: 75000 before the lucky gift suggestion fires, 1000 per tick of
     * that timer, and 5000 before room comments are observed. The strings are broadcast actions
     * and result extras exchanged with the Unity game activity.
     */
    companion object {
        private var TIMESHOWDIALOGSUGGESTLUCKYGIFT = 75000L
        private var COUTERTIME = 1000L
        private var TIMESHOWCOMMENT = 5000L
        /**
         * Inside the class body, the instance property of the same name declared further down is
         * the one read, so sendBroadcastToUnity uses that property rather than this one.
         */
        private var UNITY_ACTION = "UNITY_ACTION"
        private var FULL_SCREEN_GAME = "FULL_SCREEN_GAME"
        private var ON_CLOSE_GAME_VIEW = "onCloseGameView"
        private var ON_OPEN_WALLET = "onOpenWallet"
        /**
         * The initial backgroundId, which is passed to the room info screen and to the more-action
         * sheet.
         */
        private const val FIREBASE_BACKGROUND_DEFAULT = "BACKGROUND5"
    }

    var checkMcUser = false

    /**
     * Both are replaced in onCreate with the activity's room and user when the activity has them;
     * otherwise they stay as empty defaults.
     */
    lateinit var user: User
    lateinit var liveRoom: LiveRoom

    /**
     * Initialized in initViews the first time only. handleReconnection refuses to sign in again
     * until this has been set.
     */
    private lateinit var auth: FirebaseAuth

    /**
     * All four view models resolve through factory, so factory must be assigned before any of them
     * is first read, or the lateinit access throws.
     */
    val viewModel: ChatRoomViewModel by viewModels { factory }
    val firebaseViewModel: FirebaseViewModel by viewModels { factory }

    /**
     * Kept so onDestroy can remove it, because it is registered with observeForever and no
     * lifecycle will detach it.
     */
    private var observerUserOnline: Observer<Resource<User>>? = null

    val yoKaraTalkRoomViewModel: YoKaraTalkRoomViewModel by viewModels { factory }
    val effectViewModel: EffectViewModel by viewModels { factory }

    /**
     * checkInfoUser is raised when a user info request goes out (getInfoUser, onShowUserInfo).
     * checkVipUser is raised when showRippleUser requests the singer's info.
     */
    var checkInfoUser = false
    var checkVipUser = false
    /**
     * Set on the first lucky gift click so the gave list is requested only once; nothing here
     * resets it.
     */
    var isOpenLucky = false
    /**
     * Becomes true at the end of onCreate. When the room id is missing, it decides between
     * deleteAll and closing the activity straight away.
     */
    var isInitFragment = false

    /**
     * Stored for the same reason as observerUserOnline: it is attached with observeForever and
     * must be removed by hand in onDestroy.
     */
    private var observerUpdatePosition: Observer<LiveStreamPosition?>? = null

    var showTimeDialog: HeadphoneCountdownDialog? = null

    /**
     * True while the show-time countdown dialog is up. openExitRoomDialog refuses to open during
     * that time, and onDestroy uses it to cancel the timer and dialog.
     */
    private var isTakeTurns: Boolean = false

    /**
     * 현재 라이브되는 노래의 정보를 담는 변수
     */
    var currentSongLiveStream: Song? = null
    /**
     * The last family invite the user accepted. handleCallBack compares dateTime against it so the
     * same invite is not offered twice.
     */
    private var lastInvite: Comment? = null

    /**
     * The full Comment built by onSendComment for the last message sent. Only the text, key,
     * target and room are handed to addComment.
     */
    private var newComment: Comment? = null

    /**
     * countDownTimer is the 10 second show-time countdown. countDownTimerSendGift is the 75 second
     * lucky gift suggestion timer. Each is cancelled before a new one replaces it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var countDownTimerSendGift: CountDownTimer? = null
    var lastMcInfo: User? = null
    private var inviteFriendDialog: InviteFriendDialog? = null
    var inviteFriendShareDialog: InviteFriendDialog2? = null

    // Keep track of keyboard state
    var isKeyboardShown = false

    /**
     * Holds the singer's facebookId while the gift effect request from onCheckBirthdaySinger is
     * pending.
     */
    var giftEffect: FacebookProfile? = null

    private var loginDialog: ConfirmDialog2? = null

    /**
     * The entry comment kept while the room entry effect request for its user runs.
     */
    var commentEntryEffect: Comment? = null

    var expiredDialog: ConfirmDialog2? = null
    var userDialog: UserInfoDialog? = null

    /**
     * dialog user list in room
     */
    var userRoomDialog: UserListDialog? = null
    var topUserInRoomDialog: TopUsersDialog? = null
    var userGiveLuckyGiftDialog: LuckyGiftDialog? = null

    /**
     * Dialog gift in room
     */
    var giftRoomDialog: GiftDialogManager? = null

    /**
     * Raised when a suggested gift is sent through onSendGiftSuggest.
     */
    var isDefaultGift: Boolean = false
    /**
     * Sorted by sortTopGift and summed by sumTotalScore; subclasses fill it.
     */
    var arrayTopUsersGift: MutableList<User> = ArrayList()

    private var soundMCDialog: SoundForMcDialog? = null
    var downloadBeatDialog: DownloadingBeatDialog? = null
    /**
     * The lyric type reported by a finished beat download. At show time it overrides
     * selectedLyric.type.
     */
    private var typeLyric: Int? = null
    private var effectLiveRoomDialog: EffectDialog? = null
    private var effectCustomRecordDialog: EffectCustomRecordDialog? = null
    private var moreActionDialog: MoreActionDialog? = null
    var mcInfo: User? = null
    var userSingInfo: User? = null
    var userReply: User? = null
    var coverRoomDialog: CoverPopup? = null
    private var exitRoomDialog: ExitPopup? = null

    private var dialogNetworkError: ConfirmPopup? = null

    /**
     * Created in onCreate through checkNetwork and stopped in onDestroy. retryCount counts failed
     * connection checks and is reset before each new round of checks.
     */
    private var networkSpeedMonitor: NetworkSpeedMonitor? = null
    private var retryCount = 0

    /**
     * The daily task clock, separate from countDownTimer; created only when the room id is
     * present.
     */
    private var countdownTimer: CountdownTimer? = null

    /**
     * The seated user that the MC last chose to push off a chair.
     */
    var userByMcKick: User? = null
    /**
     * The beat player. It is created at the end of onCreate even when the room id is missing, so
     * later lateinit reads do not throw.
     */
    lateinit var playLinkBeat: MixVideoPlayer
    private var userLiveDuetDialog: DuetUserDialog? = null
    var progressTask: ProgressTask? = null
    /**
     * Drift tolerance used by the beat sync. The offset ext moves in steps of 10 and stays within
     * -20 to 20, which is maxSeek * 2 either way.
     */
    private val maxSeek = 10L
    /**
     * Must be set by whoever creates this fragment before any view model is touched.
     */
    lateinit var factory: ViewModelProvider.Factory
    var spUtils: SpUtils = AppComponentHolder.appComponent.spUtils
    private var backgroundId = FIREBASE_BACKGROUND_DEFAULT

    /**
     * Lyric text held for the next show time. It is cleared by stopLive; when it is empty, the
     * lyric is fetched again.
     */
    var lyricContent: String = ""

    private var giftChoose: Gift? = null
    /**
     * Base time for the displayed song position. It is set to now when the current user starts
     * singing, and taken from the song when someone else sings.
     */
    private var dateTimeUpdatePosition: Long = 0L
    /**
     * Correction added to the stream position when the beat is seeked. It is reset to 0 at each
     * show time for the current user.
     */
    private var ext: Long = 0L

    /**
     * Guards registerReceiver and unregisterReceiver so each runs at most once per registration.
     */
    private var isReceiverRegistered = false

    /**
     * Set by onOpenToFlutter before a host screen opens. onPause then keeps the online status, and
     * onResume clears the flag.
     */
    private var isOpenToFlutter: Boolean = false
    internal var lobbyGameDialog: LobbyGameDialog? = null
    var isShowFishHunter: Boolean = false
    var isShowLuckyDice: Boolean = false
    var isShowZodiacGame: Boolean = false
    private var isHaveGame: Boolean = false

    private var stopSingDialog: ConfirmDialog2? = null

    private var virtualBackgroundDialog: VirtualBackgroundDialog? = null

    var isCheckBirthday = false
    /**
     * Rebuilt from the followed users by addFriend2List and shown by both invite dialogs.
     */
    private var listFriend = mutableListOf<FriendInvite>()
    private var listBgLevel: ArrayList<BgLevel> = BgLevel().arrList
    private var dialogDownloadingBeatDialogConfirm: ConfirmDialog? = null

    /**
     * dialog stop game
     */
    private var stopGameDialog: ConfirmDialog2? = null
    /**
     * How many lucky gift suggestions have fired for another singer. onShowTime stops arming new
     * timers once it reaches 2.
     */
    private var countSendLuckyGift: Int = 0
    var isLoadedFollowList: Boolean = false
    /**
     * The number shown in the countdown. showTimeDialog resets it to 9 and each tick shows it and
     * then decrements it.
     */
    var count: Int = 9

    /**
     * give lucky gift dialog
     */
    var luckyGiftDialog: SuggestLuckyGiftDialog? = null
    private var lastSoundForMCModel: SoundForMCModel? = null
    /**
     * The firebaseId of the last song that armed a suggestion, so each song arms the timer only
     * once.
     */
    private var lastFirebaseId: String? = null
    var isIntoRoom: Boolean = false

    /**
     * Registered during field initialization, before the fragment is created, as
     * registerForActivityResult requires. It handles the result of the Unity game activity.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data
            if (intent != null) {
                // Reads the "unity" extra. toString turns a missing extra into the text "null",
                // which matches neither action.
                val unity = intent.getStringExtra("unity").toString()
                if (result.resultCode == Activity.RESULT_OK) {
                    // Both actions first clear the game flags. Opening the wallet also moves to a
                    // host screen through onOpenToFlutter.
                    if (unity == ON_OPEN_WALLET) {
                        yoKaraTalkRoomViewModel.isOnGame(false, false)
                        openWallet()
                    } else if (unity == ON_CLOSE_GAME_VIEW) {
                        yoKaraTalkRoomViewModel.isOnGame(false, false)

                    }
                }
            }
        }

    /**
     * Suspends until Firebase reports on the custom token sign-in and resumes with true or false.
     * When there is no token, it shows an error, asks the host for a token and closes the
     * activity.
     */
    internal suspend fun attemptSignInWithCustomToken(user: User): Boolean {
        return suspendCoroutine { continuation ->
            if (user.firebaseToken.isNullOrEmpty()) {
                getFirebaseTokenAndcloseActivity()
                return@suspendCoroutine
            }

            auth.signInWithCustomToken(user.firebaseToken ?: "")
                .addOnCompleteListener(requireActivity()) { task ->
                    val result = if (task.isSuccessful) {
                        // On success the cover popup's cancel button is hidden. The user is added
                        // online unless the cover's cancel already set isCancelConnect.
                        coverRoomDialog?.hideBtnCancel()
                        if (!viewModel.isCancelConnect) {
                            viewModel.addUserOnline(user, liveRoom)
                        }
                        true
                    } else {
                        false
                    }
                    continuation.resume(result)
                }
        }
    }

    /**
     * Waits 2 seconds, then polls every 2 seconds. For example, starting from retryCount 0 while
     * the network is still down, the counter reaches 5 after 2 + 4 × 2 = 10 seconds and the error
     * dialog appears. Once connected, the room signs in again.
     */
    private suspend fun checkNetworkWithRetries() {
        // A count already at 5 from an earlier round goes straight to the error dialog.
        if (retryCount >= 5) {
            showDialogNetworkError()
            return
        }
        delay(2000L) // Delay before retrying
        while (networkSpeedMonitor?.isConnected() != true) {
            retryCount++
            if (retryCount >= 5) {
                showDialogNetworkError()
                return
            } else {
                delay(2000L)
            }
        }
        // Passes true so that a failed sign-in shows the retry dialog instead of leaving the room.
        handleReconnection(true)
    }
    /**
     * Handles a show-time update. A non-null song may be the current user's turn (status 4) or a
     * live song (status 5); either way it is stored and handed to setCurrentSong. null means
     * nobody sings, and the previous song's stream is torn down.
     */
    internal fun onShowTime(currentSongLiveStream: LiveStream?) {
        if (currentSongLiveStream != null) {
            this.currentSongLiveStream = currentSongLiveStream
            // status 4: the current user's show time
            if (currentSongLiveStream.owner != null && currentSongLiveStream.owner.facebookId.equals(
                    user.facebookId, false
                ) && currentSongLiveStream.status == 4
            ) {
                // A new turn starts the beat offset from zero.
                ext = 0L
                // Exceptions from stopping the MC mic or closing the gift sheet are swallowed, so
                // the countdown dialog still appears.
                try{
                    if (effectViewModel.getIsPlaying()) {
                        stopMicMC(false)
                    }
                    giftRoomDialog?.dismissDialog()

                }catch(_:Exception){

                }

                showTimeDialog()
            }

            // status 5: the song is live
            if (currentSongLiveStream.status == 5) {
                // The gift sheet, the singer's gift total and the other-user view are all pointed
                // at the live song.
                giftRoomDialog?.setValueXu(this.currentSongLiveStream)
                getDataUserLive(currentSongLiveStream)
                user.facebookId?.let {
                    setValueOtherUserLive(currentSongLiveStream, it)
                }

                // Only logged-in listeners are offered the suggestion, and only for another
                // singer's new song, until two suggestions have counted.
                if (user.isLogin == true && countSendLuckyGift < 2) {
                    if (this.currentSongLiveStream != null && this.currentSongLiveStream?.owner?.facebookId != user.facebookId && lastFirebaseId != this.currentSongLiveStream?.firebaseId) {
                        lastFirebaseId = this.currentSongLiveStream?.firebaseId.toString()
                        handelSuggestSendLuckyGift()
                    }
                }
            }

            // Every song update also requests the singer's gift effect.
            currentSongLiveStream.owner?.facebookId?.let {
                onCheckBirthdaySinger(
                    it
                )
            }

            setCurrentSong(currentSongLiveStream)
        } else {
            // The old song's owner and value are captured before noOneShowTime clears
            // currentSongLiveStream; after that call these facts are gone.
            val hasOldSong = this.currentSongLiveStream != null
            val isOldMc = this.currentSongLiveStream?.owner?.facebookId == user.facebookId
            val totalDio = this.currentSongLiveStream
            noOneShowTime()
            hideDialogSuggestGift()

            setCurrentSong(null)
            if (hasOldSong) {
                // Another singer's surface is removed. stopLive receives true only when the
                // finished song was the current user's, so only then is the user's own stream
                // stopped.
                if (!isOldMc) {
                    yoKaraTalkRoomViewModel.handleRemoveSurfaceView(totalDio)
                }
                stopLive(isOldMc)
            }

        }
    }

    /**
     * Marks the user as in a game, with the second flag set for this game; the pair is reset to
     * false when the Unity activity returns.
     */
    private fun openGameFishHunter(){
        yoKaraTalkRoomViewModel.isOnGame(true, true)
        val intent = Intent(requireActivity(), UnityPlayerActivity::class.java)
        intent.putExtra("user", GsonUtils.serialize(user))
        // The screen width comes from CommonUtils.getSize, and the !! throws if no size is
        // returned.
        intent.putExtra("width", CommonUtils.getSize(requireActivity())!!.x.toFloat())

        intent.putExtra("isGameFishHunter", true)

        resultLauncher.launch(intent)

    }
    /**
     * Same launch as the fish hunter game but without its extra and flag, and with a slide-up
     * transition.
     */
    internal fun openGameLuckyDice(){
        yoKaraTalkRoomViewModel.isOnGame(true, false)
        val intent = Intent(requireActivity(), UnityPlayerActivity::class.java)
        intent.putExtra("user", GsonUtils.serialize(user))
        intent.putExtra("width", CommonUtils.getSize(requireActivity())!!.x.toFloat())

        // start activity unity player for result
        resultLauncher.launch(intent)
        // set transition animation
        requireActivity().overridePendingTransition(
            R.anim.slide_in_up, R.anim.slide_out_up
        )

    }
    /**
     * Builds the giver from the comment's user fields and opens the lucky gift dialog. Its
     * callbacks request the gift history, follow the giver or take the gift, all keyed by the
     * comment's luckyGiftGaveId.
     */
    override fun onLuckyGift(comment: Comment) {
        if (user.isLogin == true) {
            val userA = User()
            userA.facebookId = comment.userId
            userA.name = comment.userName
            userA.profileImageLink = comment.userProfile

            userGiveLuckyGiftDialog = LuckyGiftDialog(
                requireContext(),
                user,
                userA,
                object : LuckyGiftDialog.LuckyGiftListener {
                    override fun onSeeHistoryLuckyGift() {
                        viewModel.getLuckyGiftsHistory(comment.luckyGiftGaveId)
                    }

                    override fun onAddFriend() {
                        ToastUtils.longToast(
                            this@ChatRoomFragment2,
                            R.string.user_following
                        )

                        // The follow request is sent with the current user's id and password, and
                        // with empty strings when they are null.
                        viewModel.addFriend(user.facebookId ?: "", user.password ?: "", userA.facebookId)
                    }

                    override fun onTakeLuckyGift() {
                        viewModel.takeLuckyGift(comment.luckyGiftGaveId)
                    }

                })

            // Shows the dialog only if it is not already showing.
            if (userGiveLuckyGiftDialog?.isShowing == false) {
                userGiveLuckyGiftDialog!!.show()
            }
            // Friend status is looked up only when the giver is someone other than the current
            // user.
            if (!user.facebookId.equals(userA.facebookId, false)) {
                val listFacebookId: ArrayList<String> = arrayListOf()
                listFacebookId.add(comment.userId)
                viewModel.getFriendsStatusUserGiveLuckyGift(listFacebookId)
            }
        } else {
            openLoginView()
        }

    }

    /**
     * For a logged-in user there are three outcomes. The MC is asked to confirm leaving the MC
     * role; the room owner may remove another MC; anyone else gets a toast naming the MC. When the
     * room has no MC, the user is offered the role.
     */
    override fun onMCClick() {
        if (user.isLogin == true) {
            if (mcInfo != null) {
                if (mcInfo?.facebookId.equals(
                        user.facebookId,
                        false
                    )
                ) {
                    ConfirmDialog2(
                        this@ChatRoomFragment2.requireActivity(),
                        getString(StringRes.room_remove_mc),
                        getString(StringRes.common_yes),
                        getString(StringRes.common_no),
                        {
                            // An MC who is on the mic stops it. An MC who is singing the current
                            // song instead restores the chair view before leaving the MC role.
                            if (effectViewModel.getIsPlaying()) {
                                if (currentSongLiveStream?.owner?.facebookId != user.facebookId) {
                                    stopMicMC(true)
                                } else {
                                    showViewChairWhenMCStopLive()
                                }
                            }
                            viewModel.removeMC(liveRoom.id.toString())
                        }, {}
                    )
                } else {
                    if (liveRoom.owner.facebookId.equals(user.facebookId, false)) {
                        ConfirmDialog2(
                            requireActivity(),
                            getString(StringRes.room_owner_remove_mc)
                                .format(mcInfo?.name),
                            true,
                            {
                                viewModel.removeMC(liveRoom.id.toString())
                            }, {}
                        )
                    } else {
                        ToastUtils.longToast(
                            this@ChatRoomFragment2,
                            getString(StringRes.room_mc_exist)
                                .format(mcInfo?.name)
                        )
                    }
                }
            } else {
                ConfirmDialog2(
                    this@ChatRoomFragment2.requireActivity(),
                    getString(StringRes.room_add_mc),
                    getString(StringRes.onto_chair),
                    getString(StringRes.common_cancel),
                    {
                        viewModel.addMC(liveRoom.id.toString())
                    }, {}
                )
            }

        } else {
            openLoginView()
        }
    }

    override fun onSendComment(newCommentString: String) {
        // The reply target only counts while the comment still starts with the replied user's "@name"
        val targetFacebookId =
            if (userReply != null && newCommentString.startsWith("@" + (userReply?.name ?: ""))) {
                userReply?.facebookId
            } else {
                null
            }
        if (newCommentString.isNotEmpty()) {
            // The Firebase key is taken before the comment is built, so the local copy and the
            // sent comment share the same id.
            val keyComment =
                viewModel.getKeyComment(liveRoom.id.toLong())
            val commentP = Comment()
            commentP.dateTime = Date().time
            commentP.message = newCommentString
            commentP.idFirebase = keyComment
            commentP.userId = user.facebookId
            commentP.userName = user.name
            commentP.userLevel = user.level?.toInt() ?: 0
            commentP.userProfile = user.profileImageLink
            commentP.userType = user.roomUserType
            commentP.vipInfo = user.vipInfo
            commentP.roomType = "COMMENT"
            commentP.targetId = targetFacebookId
            // Applies the equipped comment frame's color and resource. If several CommentFrame
            // items are equipped, the last one wins.
            user.shopEquips?.forEach {
                if (it.type == "CommentFrame") {
                    commentP.colorCode = it.colorCode
                    commentP.resourceUrl = it.resourceUrl
                }
            }
            userReply?.let {
                commentP.targetName = it.name
            }
            newComment = commentP
            viewModel.addComment(
                newCommentString,
                keyComment,
                targetFacebookId,
                liveRoom.id.toString()
            )
        }
        userReply = null
    }

    /**
     * Receives the broadcasts registered in initViews; the actions in getIntentFilter must match
     * the cases here. An intent with no action match is ignored.
     */
    private val chatRoomReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {

                "ACTION_DOWN" -> {
                    val isTouch = intent.getBooleanExtra("IS_TOUCH", false)
                    yoKaraTalkRoomViewModel.setIsTouch(isTouch)
                }

                "LOGOUT" -> {
                    // Leaves the room only while the fragment is still attached, since deleteAll
                    // touches the activity.
                    if (isAdded) {
                        deleteAll()
                    }
                }

                "UPDATE_TOTAL_ICOIN" -> {
                    // The new coin total is written to the user and pushed to the gift sheet. A
                    // missing extra counts as 0.
                    val totalIcoin = intent.getIntExtra("TOTALICOIN", 0)
                    user.totalIcoin = totalIcoin.toLong()
                    giftRoomDialog?.updateIcon(user.totalIcoin ?: 0L)
                }

                "ON_NOTIFICATION" -> {
                    val data: String? = intent.getStringExtra("PAYLOAD")
                    if (data != null) {
                        onOpenToFlutter(
                            ChatRoomFragmentNotificationAction(
                                fragment = this@ChatRoomFragment2,
                                payload = data,
                            )
                        )
                    }
                }

                "SHOW_TOAST_NATIVE" -> {
                    val message = intent.getStringExtra("TOAST_MESSAGE")
                    if (message != null) {
                        longToast(message)
                    }
                }

                // The KARA room's bug report, one dialog at a time as the record screen's.
                "OPEN_DIALOG_REPORT_BUG" -> (this@ChatRoomFragment2 as? ChatRoomFragment)?.takeUnless { it.isShowNotiShakeDialog }?.let {
                    it.isShowNotiShakeDialog = true
                    InputTextDialog(requireActivity(), ChatRoomShakeMessageHandler(it), ChatRoomShakeDismissAction(it))
                }

                "android.intent.action.HEADSET_PLUG" -> when (intent.getIntExtra("state", -1)) {
                    0 -> {
                        effectLiveRoomDialog?.apply {
                            dismissDialog()
                        }
                        if (viewModel.isAudioEnable) {
                            stopMicMC(false)
                        }
                        if (effectViewModel.getIsPlaying()) {
                            MessageUtils.displayMessage(requireActivity(), getString(R.string.msg_error_headset_unplug))
                            stopLiveStream(true, false)
                        }
                        showTimeDialog?.hideTexHeadset(false)
                    }

                    1 -> {
                        effectLiveRoomDialog?.apply {
                            dismissDialog()
                        }
                        if (viewModel.isAudioEnable) {
                            stopMicMC(false)
                        }
                        if (effectViewModel.getIsPlaying()) {
                            MessageUtils.displayMessage(requireActivity(), getString(R.string.msg_error_headset_plug))
                            stopLiveStream(true, false)
                        }
                        showTimeDialog?.hideTexHeadset(true)
                    }
                }

                "STOP_LIVESTREAM" -> if (isAdded) {
                    deleteAll()
                }

                "DOWNLOAD_BEAT_PERCENT" -> {

                    // The extra is a JSON array of download states. Each item either reports an
                    // error, which closes its confirm dialog and shows a toast, or 100 percent,
                    // which closes the dialogs and keeps its lyric type. Finished mp4 links are
                    // stored in spUtils.
                    val beats = intent.getStringExtra("DOWNLOAD_BEAT_PERCENT")

                    val listBeat = Gson().fromJson(beats, Array<DownloadingBeat>::class.java)
                    val listItemArray = listBeat.toList().toMutableList() as ArrayList<DownloadingBeat>

                    val hashMapLink2Convert = spUtils.hashMapMp4Link

                    listItemArray.forEach { item ->
                        if (hashMapLink2Convert != null && item.songId != null && item.mp4Link != null) {
                            hashMapLink2Convert[item.songId!!] = item.mp4Link!!
                        }
                        if (item.message != null) {
                            dialogDownloadingBeatDialogConfirm?.dismissDialog(item.id)
                            val songName = item.songName ?: ""
                            // Trimmed names longer than 12 characters are cut to their first 12
                            // characters plus "...". For example, "A very long song title" becomes
                            // "A very long ...".
                            val error = if (songName.trim().length > 12) {
                                "${item.songName?.substring(0, 12)}..."
                            } else {
                                item.songName
                            }
                            Toast.makeText(context, "$error - ${item.message}", Toast.LENGTH_SHORT)
                                .show()
                        } else if (item.percent == 100) {
                            downloadBeatDialog?.dismissDialog()
                            dialogDownloadingBeatDialogConfirm?.dismissDialog(item.id)
                            if (item.typeLyric != null && item.typeLyric != -1) {
                                typeLyric = item.typeLyric
                            }
                        }
                    }

                    spUtils.hashMapMp4Link = hashMapLink2Convert

                    // The progress bar shows only the first item's percent; the dialog list gets
                    // the whole list.
                    val progressModel = listItemArray.firstOrNull()
                    val percent = progressModel?.percent

                    //set value
                    viewModel.setListDownload(listItemArray)

                    // set progress
                    updateDownloadBeatProgressBar(percent)
                    downloadBeatDialog?.updateList(viewModel.listDownLoad)
                }
                else -> {}
            }
        }
    }

    /**
     * Builds the bulletin comment and passes it through the Firebase comment handling. A block or
     * remove type sent back is handled like any other room event.
     */
    private fun addCommentBulletin() {
        createCommentBulletin().also { comment ->
            firebaseViewModel.handleArrayComment(comment) { type ->
                handleCallBack(type, comment)
            }
        }
    }

    /**
     * Each followed user becomes a FriendInvite with the flags true and false; earlier entries are
     * discarded first.
     */
    fun addFriend2List(allFollowings: List<RoomUser>) {
        listFriend.clear()
        for (user in allFollowings) {
            val friend = FriendInvite(true, user, false)
            listFriend.add(friend)
        }
    }

    /**
     * Sets the beat listener before any play can be reported; only onPlay triggers a hook. A
     * missing link shows an error and stops the user's live song with stopSong.
     */
    private fun addYoutubeMp4(mp4link: String?) {
        playLinkBeat.mixVideoListener = object : MixVideoListener {
            override fun onPlay() {
                handleYoutubeMp4Play()
            }
            override fun onError() {}
            override fun onComplete() { }
            override fun updatePosition(currentPosition: Int, duration: Int) {}

            override fun updateRealVolume(realVolume: Float) {}

        }
        if (mp4link !=null) {
            handleYoutubeMp4Link(mp4link)
        } else {
            MessageUtils.displayMessage(requireActivity(), getString(R.string.msg_error_handle_mp4))
            stopLiveStream(true, false)
        }
    }

    /**
     * The speed readings are tied to the fragment's lifecycle. The !! means a null reading throws
     * inside updateNetworkStatusIcon's call.
     */
    private fun checkNetwork(mContext: Context?) {
        networkSpeedMonitor = NetworkSpeedMonitor(mContext)

        networkSpeedMonitor?.networkSpeed?.observe(this) { networkSpeed ->
            updateNetworkStatusIcon(networkSpeed!!)
        }
        networkSpeedMonitor?.startMonitoring()
    }

    /**
     * Uses the room's bulletin unless it is empty, null or the text "null", in which case the
     * default string is used. comboId carries the room id so updateCommentBulletin can find the
     * comment again.
     */
    private fun createCommentBulletin():Comment{
        val commentVal = Comment()
        commentVal.message = when {
            !liveRoom.bulletin.isNullOrEmpty() && liveRoom.bulletin != "null" -> {
                liveRoom.bulletin
            }
            else -> {
                resources.getString(R.string.room_bulletin_default)
            }
        }
        commentVal.roomType = "BULLETIN"
        commentVal.idFirebase = ""
        commentVal.comboId = liveRoom.id.toString()
        commentVal.userName = resources.getString(R.string.common_notice) + ": "
        return commentVal
    }

    fun isKaraRoom() = liveRoom.kind == "KARA"

    /**
     * Registers the forever observer that feeds beat sync. The Ref outlives each call, so the last
     * frame position is remembered between updates.
     */
    private fun onHandlePositionLiveStream() {
        val lastPosition: Ref.ObjectRef<Long?> = Ref.ObjectRef()
        observerUpdatePosition = Observer<LiveStreamPosition?> { position ->
            position?.let { onHandlePositionLiveStream(lastPosition, it) }
        }.also {
            yoKaraTalkRoomViewModel.positionLiveStreamObs.observeForever(it)
        }
    }

    /**
     * Stores the socket address on the room before initLiveStream reads it, then shows other
     * users' positions through the progress hook.
     */
    open fun initSocket(domain: String, port: Int) {
        liveRoom.run {
            this.domain = domain
            this.port = port
        }
        yoKaraTalkRoomViewModel.initLiveStream(user, liveRoom)
        val liveStreamUpdatePositionOtherUserObs =
            yoKaraTalkRoomViewModel.liveStreamUpdatePositionOtherUserObs
        liveStreamUpdatePositionOtherUserObs.observe(this,
            Observer<String?> { songUid ->
                updateCurrentPositionAndProgressBar(songUid, null)
            })
    }

    /**
     * True only when the room's uid is set and equals 100000.
     */
    private fun isGameRoom(): Boolean {
        val uid = liveRoom.uid
        return uid != null && uid == 100000
    }

    /**
     * Lists every action the receiver handles; an action left out here never reaches it.
     */
    private fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG)
        intentFilter.addAction("UPDATE_TOTAL_ICOIN")
        intentFilter.addAction("DOWNLOAD_BEAT_PERCENT")
        intentFilter.addAction("LOGOUT")
        intentFilter.addAction("STOP_LIVESTREAM")
        intentFilter.addAction("SHOW_TOAST_NATIVE")
        intentFilter.addAction("ON_NOTIFICATION")
        intentFilter.addAction("ACTION_DOWN")
        intentFilter.addAction("OPEN_DIALOG_REPORT_BUG")
        return intentFilter
    }

    /**
     * Cancels any pending suggestion first, so at most one timer runs. When the 75 seconds end,
     * the dialog is shown if a song is still live; otherwise the pending suggestion is cancelled.
     */
    private fun handelSuggestSendLuckyGift() {
        hideShowTimeSendSuggestLuckyGift()
        countDownTimerSendGift =
            object : CountDownTimer(
                TIMESHOWDIALOGSUGGESTLUCKYGIFT,
                COUTERTIME
            ) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (currentSongLiveStream != null) {
                        // Only count the suggestion when the current singer is someone else
                        if (user.facebookId != currentSongLiveStream?.owner?.facebookId) {
                            countSendLuckyGift++
                        }
                        showDialogSendSuggestLuckyGift(liveRoom, currentSongLiveStream, user)
                    } else {
                        hideShowTimeSendSuggestLuckyGift()
                    }
                }
            }.start()
    }

    /**
     * Sends the info request for the tapped user and raises checkInfoUser for the response
     * handler.
     */
    private fun getInfoUser(user: User) {
        viewModel.setInfoUserRequest(liveRoom.id.toString(), user.facebookId ?: "")
        checkInfoUser = true
    }

    /**
     * Shows the connection error, asks the host SDK for a fresh token, then finishes the activity.
     */
    fun getFirebaseTokenAndcloseActivity() {
        ToastUtils.longToast(this, requireContext().getString(StringRes.msg_error_connect_firebase))
        IkaraSdk.findKaraokeSDKChatRoomListener()?.getFirebaseToken()
        closeActivity()
    }

    /**
     * Each call adds another lifecycle observer to the token result.
     */
    fun getFirebaseTokenAndRetry(user: User) {
        viewModel.getFirebaseToken(user.facebookId ?: "", user.password ?: "")
        viewModel.getFirebaseTokenObserver.observe(this, Observer {
            // On success the new token is stored on the user for the next sign-in try; a failure
            // closes the room.
            handleNetworkResult(it!!, SetFirebaseTokenOnSuccess(user, this), null, CloseOnFirebaseTokenError(this))
        })
    }

    /**
     * Adds and removes users as Firebase reports them. Because observeForever keeps the observer
     * alive past the fragment's lifecycle, onDestroy removes it.
     */
    private fun observeUserOnline() {
        observerUserOnline = Observer<Resource<User>> { result ->
            if (result != null) {
                handleFirebaseResult(
                    result,
                    actionSuccess = UserAddedHandler(this),
                    actionError = UserRemovedHandler(this)
                )
            }
        }.also {
            firebaseViewModel.roomUserItemObserve.observeForever(it)
        }
    }

    /**
     * Re-signs in with the stored token and, on success, re-adds the user if the online list lost
     * them and refreshes the user info by uid. Logged-out users use CommonUtils' uid. With
     * isAutoReconnect, a failure shows the retry dialog; otherwise it leaves the room.
     */
    fun handleReconnection(isAutoReconnect: Boolean) {
        if (::auth.isInitialized) {
            auth = FirebaseAuth.getInstance()
            val firebaseToken = user.firebaseToken
            if (firebaseToken.isNullOrEmpty()) {
                getFirebaseTokenAndcloseActivity()
            } else {
                auth.signInWithCustomToken(firebaseToken ?: "").addOnCompleteListener(
                    requireActivity()
                ) { task ->
                    if (task.isSuccessful) {
                        // Register the current user as online again if the list lost them
                        if (firebaseViewModel.arrayUser.none { onlineUser ->
                                onlineUser.facebookId == user.facebookId
                            })
                            viewModel.addUserOnline(user, liveRoom)
                        val uid = user.uid
                            ?: CommonUtils.getUidNotLogin(user.facebookId ?: "")
                        yoKaraTalkRoomViewModel.getUserInfoByUid(uid)
                    } else {
                        if (isAutoReconnect)
                            showDialogNetworkError()
                        else deleteAll()
                    }
                }
            }
        } else {
            if (isAutoReconnect)
                showDialogNetworkError()
            else deleteAll()
        }
    }

    /**
     * Sends a Firebase result to the handler for its type.
     */
    fun <T> handleFirebaseResult(
        result: Resource<out T>,
        actionSuccess: (Resource.DataResult<out T>) -> Unit = {},
        actionError: (Resource.DataError<out T>) -> Unit = {},
        actionUpdated: (Resource.FirebaseUpdateResult<out T>) -> Unit = {}
    ) {
        // The else branch ignores other Resource types; the no-op defaults let
        // callers pass only the handlers they need.
        when (result) {
            is Resource.DataResult -> {
                actionSuccess.invoke(result)
            }
            is Resource.DataError -> {
                actionError.invoke(result)
            }
            is Resource.FirebaseUpdateResult -> {
                actionUpdated.invoke(result)
            }
            else -> {}
        }
    }

    /**
     * Acts on the Firebase room events in comments. A server removal or block shows the message
     * and leaves the room; the 15 second no-start removal stops the user's song with stopSong;
     * admin changes go to setRoomUserAdmin; a family invite asks for confirmation.
     */
    fun handleCallBack(typeFirebase: String, comment: Comment) {
        when (typeFirebase) {
            "firebase_user_type_server_remove_user", "firebase_user_type_block" -> {
                Toast.makeText(requireContext(), comment.message, Toast.LENGTH_LONG).show()
                deleteAll()
            }
            "firebase_user_type_remove_15s_not_start" -> {
                stopLiveStream(true, false)
            }
            "CANCELADMIN", "BECOMEADMIN" -> setRoomUserAdmin(comment)
            "firebase_user_type_invite_family" -> {
                // Ignore an invite that was already shown
                if (lastInvite != null && lastInvite!!.dateTime == comment.dateTime) return
                ConfirmDialog2(requireActivity(),
                    comment.userNotification,
                    {
                        lastInvite = comment
                        viewModel.inviteJoinFamily(comment.fromFacebookId)
                    },
                    {
                    })
            }
        }
    }

    /**
     * Finishes the live player, clears combos and detaches the beat listener only if the beat
     * player exists.
     */
    private fun releaseLiveStreamPlayer() {
        yoKaraTalkRoomViewModel.finishLiveSteamPlayer { }
        removeCombo()
        if (::playLinkBeat.isInitialized) {
            playLinkBeat.setMixVideoListener(null)
        }
    }

    /**
     * A beat that fails to convert ends the user's song through doneSong, not stopSong.
     */
    private fun handleWavConvertError() {
        MessageUtils.displayMessage(
            requireActivity(), getString(StringRes.msg_error_handle_beat)
        )
        stopLiveStream(false, false)
    }

    /**
     * Code 0 shows the out-of-memory message and codes 1 and 2 the incoming phone message; other
     * codes are ignored. Both cases act only when the current song is the user's, and 1 and 2 pass
     * isHasPhone to stopSong.
     */
    private fun handleAudioError(audioError: Int) {
        when (audioError) {
            0 -> {
                if (currentSongLiveStream != null && currentSongLiveStream?.owner?.facebookId == user.facebookId) {
                    MessageUtils.displayMessage(
                        requireActivity(),
                        getString(StringRes.msg_error_out_of_memory)
                    )
                    stopLiveStream(true, false)
                }
            }
            1, 2 -> {
                if (currentSongLiveStream != null && currentSongLiveStream?.owner?.facebookId == user.facebookId) {
                    MessageUtils.displayMessage(
                        requireActivity(),
                        getString(StringRes.msg_error_phone_incomming_live)
                    )
                    stopLiveStream(true, true)
                }
            }
        }
    }

    /**
     * Records the singer and requests their gift effect. isCheckBirthday tells the response
     * handler that the request came from here.
     */
    private fun onCheckBirthdaySinger(facebookId: String) {
        giftEffect = FacebookProfile().apply {
            this.facebookId = facebookId
        }
        viewModel.setGiftEffectRequest(liveRoom.id.toString(), facebookId)
        isCheckBirthday = true
    }
    /**
     * The action that sendBroadcastToUnity sends to the game.
     */
    private var UNITY_ACTION = "UNITY_ACTION"

    /**
     * Drives the progress display and keeps the beat in step with the stream. For example, a
     * stream position of 30000 out of 120000 gives (30000 × 100 / 120000) = 25 percent. When the
     * frame reaches the duration, or the duration is 0, the song ends through doneSong.
     */
    private fun onHandlePositionLiveStream(lastPosition: Ref.ObjectRef<Long?>, streamPosition: LiveStreamPosition) {
        val position = streamPosition.positionFrame
        val duration = streamPosition.durationFrame
        val positionTime = streamPosition.position
        val durationTime = streamPosition.duration

        // Lyrics are advanced only for audio songs; video songs carry no lyric here.
        if (currentSongLiveStream?.videoId == null) {
            updatePositionLyric(positionTime, durationTime)
        }
        if (position < duration && duration != 0L) {
            val song = currentSongLiveStream
            // With a known song duration, the displayed time is the base time plus that duration;
            // otherwise it is the stream position itself. Both go to the SDK listener too.
            if (song != null && song.duration != 0) {
                updateCurrentPositionAndProgressBar(
                    CommonUtils.convertMilisecond2StringWithDuration(dateTimeUpdatePosition + song.duration),
                    (positionTime * 100L / durationTime).toInt()
                )
                IkaraSdk.findKaraokeSDKChatRoomListener()?.getCurrentPosition(
                    CommonUtils.convertMilisecond2StringWithDuration(
                        dateTimeUpdatePosition + (currentSongLiveStream?.duration ?: 0)
                    )
                )
            } else {
                updateCurrentPositionAndProgressBar(
                    CommonUtils.convertMilisecond2String(positionTime),
                    (positionTime * 100L / durationTime).toInt()
                )
                IkaraSdk.findKaraokeSDKChatRoomListener()?.getCurrentPosition(CommonUtils.convertMilisecond2String(positionTime))
            }
            // Sync runs once per new frame. For example, with the beat at 1050 and the stream at
            // 1000, the gap of 50 exceeds 10, so ext goes from 0 to -10 and the beat seeks to 990.
            // A gap within ±10 leaves the beat alone.
            if (position != lastPosition.element) {
                lastPosition.element = position
                // Shift the beat offset step by step while it drifts from the stream position
                if (playLinkBeat.currentPosition - positionTime > maxSeek) {
                    if (ext > -maxSeek * 2)
                        ext -= 10
                } else if (playLinkBeat.currentPosition - positionTime < -maxSeek) {
                    if (ext < maxSeek * 2)
                        ext += 10
                } else {
                    return
                }

                playLinkBeat.seekTo(positionTime + ext)
            }
        } else {
            // A zero duration shows the phone message before the song ends.
            if (durationTime == 0) {
                MessageUtils.displayMessage(requireActivity(), getString(StringRes.msg_error_phone_incomming_live))
            }
            stopLiveStream(false, false)
        }
    }

    override fun onPlaySoundDone() {
        // The recorder reports the end of an MC sound (onPlaySuccess): the sound sheet lets the
        // next one play. A song's own end is seen by onHandlePositionLiveStream.
        (context as Activity).runOnUiThread {
            soundMCDialog?.onPlayDone()
        }
    }

    /**
     * The MC's sound sheet, built once. The catalog's server paths come from getSoundMc; a sound
     * is downloaded on its first tap, then played through the MC's mic.
     */
    private fun openSoundMcDialog() {
        soundMCDialog?.showDialog() ?: run {
            // Fills the catalog's server paths from the server's "sounds" list by id. The run
            // block executes only while the sheet is unbuilt, so this observer is added once.
            firebaseViewModel.getSoundMCObserver.observe(this) { result ->
                val sounds = ((result as? Resource.Success<*>)?.data as? Map<*, *>)?.get("sounds") as? List<*>
                sounds?.filterIsInstance<Map<*, *>>()?.forEach { s ->
                    SoundMcCatalog.INSTANCE.soundsMc.find { it.id == s["id"] }?.serverPathSound = s["serverPathSound"] as? String
                }
            }
            firebaseViewModel.getSoundForMc("MC")
            soundMCDialog = SoundForMcDialog(requireActivity(), { sound ->
                val local = File(FileUtils.getFileSoundForMC(sound.id))
                sound.serverPathSound?.let { url ->
                    DownloadUtils.downloadFile(url, local.name, local.parent!!, { percent ->
                        if (percent == 100) activity?.runOnUiThread {
                            sound.isDownload = false
                            sound.localPathSound = local.path
                            soundMCDialog?.onUpdateSound(sound)
                        }
                    }, { activity?.runOnUiThread { sound.isDownload = false; soundMCDialog?.onUpdateSound(sound) } })
                }
            }, { path -> yoKaraTalkRoomViewModel.onPlaySoundMC(path) })
        }
    }

    /**
     * Closes the effect sheet and opens the custom sheet once. Each slider value is saved to
     * spUtils and applied live; closing the sheet drops it and reopens the effect sheet.
     */
    private fun openDialogCustomEffect() {
        effectLiveRoomDialog?.dismissDialog()
        if (effectCustomRecordDialog == null) {
            effectCustomRecordDialog = EffectCustomRecordDialog(requireActivity(), {
                effectCustomRecordDialog = null
                effectLiveRoomDialog?.showDialog()
            }, {
                spUtils.echoSPValue = it
                effectViewModel.updateEchoValue(it)
            }, {
                spUtils.delaySPValue = it
                effectViewModel.updateDelayValue(it)
            }, {
                spUtils.bassSPValue = it
                effectViewModel.updateBassValue(it)
            }, {
                spUtils.trebleSPValue = it
                effectViewModel.updateTrebleValue(it)
            })
        }
    }

    /**
     * The zodiac game opens in a web dialog with the stored web token as its parameter. Without a
     * token it shows a generic error. Closing the dialog reports the exit, and the wallet button
     * opens the wallet.
     */
    fun openGameZodiac() {
        if (spUtils.tokenWebView.isNotEmpty()) {
            val url = GameConstants.zodiacGameUrl() + "?parameters=" + spUtils.tokenWebView
            GameWebDialog(requireContext(), url,
                {
                    viewModel.exitZodiacGame(user.facebookId)
                },
                {
                    openWallet()
                }).showDialog()
        } else {
            context?.let { MessageUtils.displayMessage(it, it.getString(StringRes.msg_error_happen)) }
        }
    }

    /**
     * Refuses to leave while the current user sings the live song, then marks the Flutter switch
     * and runs the action.
     */
    private fun openPersonFlutter(onOpen: () -> Unit) {
        if (currentSongLiveStream?.owner?.facebookId == user.facebookId) {
            ToastUtils.longToast(this@ChatRoomFragment2, StringRes.msg_error_live_not_open_page)
            return
        }
        onOpenToFlutter(onOpen)
    }

    /**
     * The context must be ChatRoomActivity with a room, otherwise the cast or the !! throws.
     */
    private fun openWallet() {
        onOpenToFlutter {
            IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(true)
            IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide((context as ChatRoomActivity).liveRoom!!, false)
        }
    }

    /**
     * Does nothing if the fragment is detached. Once permissions are granted, onGranted runs; a
     * Dexter error opens the settings dialog, which closes the activity when finished.
     */
    private fun requestMultiplePermission(listPermission: List<String>, message: String, onGranted: () -> Unit) {
        if (!isAdded || activity == null) {
            return
        }
        Dexter.withContext(requireActivity())
            .withPermissions(listPermission)
            .withListener(PermissionCheckListener(onGranted, this, message))
            .withErrorListener { onPermissionDenied(message, it) }
            .onSameThread().check()
    }

    private fun onPermissionDenied(message: String, error: DexterError) {
        DialogUtils.showSettingsDialog(
            requireActivity(),
            message, finishAction = CloseActivityAction(this)
        )
    }

    /**
     * Tells the Unity game to close.
     */
    private fun sendBroadcastToUnity() {
        val intent = Intent(UNITY_ACTION)
        // Sử dụng requireContext() để truy cập context trong Fragment
        requireContext().sendBroadcast(intent)
    }

    /**
     * True when no host screen was opened and the user is not in the fish hunter game.
     */
    private fun shouldForegroundAudio(): Boolean {
        return !isOpenToFlutter && (!yoKaraTalkRoomViewModel.isOnGameFishHunter || !yoKaraTalkRoomViewModel.isOnGame)
    }

    /**
     * With no downloads in progress, it navigates at once. Otherwise it shows the downloads first;
     * removing one asks for confirmation, and continuing closes the sheet and navigates.
     */
    private fun showDialogDownloadingBeat(onNavigate: () -> Unit) {
        if (viewModel.listDownLoad.isEmpty()) {
            onNavigate()
            return
        }
        if (downloadBeatDialog == null) {
            downloadBeatDialog = DownloadingBeatDialog(
                requireActivity(),
                viewModel.listDownLoad,
                {
                    dialogDownloadingBeatDialogConfirm = ConfirmDialog(this@ChatRoomFragment2.requireContext(), it, RemoveDownloadSongListener(this))
                },
                {
                    downloadBeatDialog?.dismissDialog()
                    onNavigate()
                })
        } else {
            downloadBeatDialog?.showDialog(viewModel.listDownLoad)
        }
    }

    /**
     * Opens the invite sheet over listFriend; picking a friend sends the room invitation message.
     */
    fun showDialogInviteFriend() {
        inviteFriendDialog = InviteFriendDialog(requireActivity(), listFriend, {
            CommonUtils.showLevelVip(
                requireContext(),
                it, listBgLevel
            )
        }) {
            viewModel.sendMessage(liveRoom, user, it)
        }
    }

    /**
     * Built once, later reshown. Leaving deletes the room. Retrying resets the counter and runs
     * the reconnection coroutine on the view lifecycle, only while the view exists.
     */
    private fun showDialogNetworkError() {
        if (dialogNetworkError == null) {
            dialogNetworkError = ConfirmPopup(
                requireActivity(),
                "DISCONNECT",
                true,
                {
                    deleteAll()
                },
                {
                    retryCount = 0
                    if (isAdded && view != null) {
                        viewLifecycleOwner.lifecycleScope.launch { ReconnectionCoroutine(this@ChatRoomFragment2)() }
                    }
                })
        } else {
            dialogNetworkError?.showDialog()
        }
    }
    // region variable
    // endregion

    //region ---------------- ConnectionSevice

    override fun addSurfaceView(surfaceView: SurfaceView) {}

    /**
     * Both surface callbacks are no-ops here.
     */
    override fun addSurfaceViewRemote(surfaceView: SurfaceView) {}
    //endregion

    //region ---- topGiftUtils
    internal fun sortTopGift() {
        // Sorts by totalScore from high to low, with null counted as 0; for example, 5, null and
        // 12 become 12, 5, null.
        arrayTopUsersGift.sortWith { first, second ->
            (second.totalScore ?: 0L).compareTo(first.totalScore ?: 0L)
        }
        addAllTopGift(arrayTopUsersGift)
    }

    //endregion

    private fun showDialogStopGameDialog(openGame: () -> Unit) {
        // Does nothing while the confirm dialog is already up. Confirming closes the running Unity
        // game and then opens the other game.
        if (stopGameDialog?.isShowDialog() == true) {
            return
        }
        stopGameDialog =
            ConfirmDialog2(requireContext(), getString(StringRes.msg_exit_fish_hunter),
                getString(StringRes.btn_agree),
                getString(StringRes.btn_cancel),
                {
                    sendBroadcastToUnity()
                    openGame()
                }, {}
            )
    }

    /**
     * Asks the running fish hunter game to go full screen.
     */
    private fun showFullScreenGame() {
        val intent = Intent(FULL_SCREEN_GAME)
        requireContext().sendBroadcast(intent)
    }

    /**
     * Starts the user's 10 second turn. Accepting loads the lyric or the mp4 beat and starts the
     * stream. Declining, or letting the time run out, removes the song and stops the stage. The
     * dialog is built only if none is open, but the timer restarts on every call.
     */
    private fun showTimeDialog() {
        isTakeTurns = true
        count = 9
        countDownTimer?.cancel()
        countDownTimer = null
        this.showTimeDialog ?: run {
            showTimeDialog =
                HeadphoneCountdownDialog(requireActivity(), liveRoom, {
                    showTimeDialog = null
                    countDownTimer?.cancel()
                    isTakeTurns = false
                    this.currentSongLiveStream?.let {
                        if (it.videoId == null) {
                            // With no lyric chosen, the first lyric is selected.
                            if (this.currentSongLiveStream?.selectedLyric?.key == null &&
                                this.currentSongLiveStream?.lyrics?.get(0) != null
                            ) {
                                this.currentSongLiveStream?.selectedLyric =
                                    this.currentSongLiveStream?.lyrics?.get(0)
                            }
                            typeLyric?.let {
                                this.currentSongLiveStream?.selectedLyric?.type = it.toLong()
                            }
                            // A cached lyric is reused; otherwise the lyric request's handler
                            // continues the start.
                            if (lyricContent.isEmpty()) {
                                viewModel.getLyric(this.currentSongLiveStream?.selectedLyric?.key)
                            } else {
                                this.currentSongLiveStream?.selectedLyric?.content = lyricContent
                                handleGetLyricSuccess()
                            }

                        } else {
                            // Video songs play the mp4 stored for their videoId; the !! requires
                            // the map to exist.
                            val hashMapMp4Link = spUtils.hashMapMp4Link!!
                            addYoutubeMp4(hashMapMp4Link[this.currentSongLiveStream?.videoId])
                        }
                        currentSongLiveStream?.let { startLiveStream(it) }
                        // The user's own song counts its time from now, and no lucky gift
                        // suggestion is made for it.
                        dateTimeUpdatePosition = Date().time
                        hideShowTimeSendSuggestLuckyGift()
                    }
                }, {
                    isTakeTurns = false
                    showTimeDialog = null
                    countDownTimer?.cancel()
                    viewModel.removeSong("${liveRoom.id}", currentSongLiveStream)
                    noOneShowTime()
                    stopLive()
                })

        }
        // Ticks come every second. For example, the first tick shows 9, later ticks show 8 and so
        // on. At the end, a song that already went live (status 5) is kept; otherwise it is
        // removed.
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                isTakeTurns = false
                showTimeDialog?.dismiss()
                showTimeDialog = null
                if (currentSongLiveStream?.status == 5)
                    return
                viewModel.removeSong("${liveRoom.id}", currentSongLiveStream)
                noOneShowTime()
                stopLive()
            }

            override fun onTick(millisUntilFinished: Long) {
                showTimeDialog?.setTextCountDown(count)
                count--
            }
        }
        countDownTimer?.start()
    }

    //region ---------------FirstSignInApp
    private fun signInWithRetry(facebookUser: User) {
        // Runs the retry sign-in on the fragment's lifecycle scope.
        lifecycleScope.launch {
            SignInRetryCoroutine(
                this@ChatRoomFragment2,
                facebookUser
            ).signInWithRetry()
        }
    }
    //endregion

    //region ---------------FireBase
    private fun subscribeFirebase() {
        // The room id and user are set on the Firebase model before the bulletin and any listener,
        // because they read both.
        val id = liveRoom.id
        firebaseViewModel.setRoomId(id.toLong())
        firebaseViewModel.setDataUser(user)
        addCommentBulletin()
        firebaseComment()
        firebaseUser()
        firebaseShowTime()
    }

    //endregion

    open fun addAllTopGift(arrayTopUsersGift: List<User>) {
    }

    //region ----------------sumTotalScore
    internal fun sumTotalScore() {
        // Sums all top gift scores, with null as 0, and divides by 10 with integer division. For
        // example, 120 and 35 give 155 / 10 = 15.
        var totalScoreSum = 0L
        for (user in arrayTopUsersGift) {
            val totalScore = user.totalScore ?: 0L
            totalScoreSum += totalScore
        }
        setSumTotalScore(totalScoreSum / 10)
    }
    //endregion

    //region ----------------UpdateUserList
    private fun updateArrayUser(users: List<User>) {
        // Takes the current user's room role from the fresh list when it changed, then updates
        // every user view.
        users.firstOrNull { it.facebookId == user.facebookId }?.let {
            it.roomUserType?.let { newValue ->
                if (newValue != user.roomUserType) {
                    user.roomUserType = newValue
                }
            }
        }
        updateUserOnline(users as MutableList<User>)
        userRoomDialog?.setValueUser(users)
        userLiveDuetDialog?.setValueUser(users)
    }
    //endregion

    //region CommentBulllet
    internal fun updateCommentBulletin() {
        // Rebuilds the bulletin and rewrites the stored comment keyed by the room id.
        val newComment = createCommentBulletin()
        firebaseViewModel.updateComment(newComment, newComment.comboId)
    }
    //endregion

    //region -------------UpdateUserTalk
    private fun updateUserTalk() {
        // Same as updateArrayUser, but re-reads the Firebase model's list after a connection flag
        // changed.
        firebaseViewModel.arrayUser.firstOrNull { it.facebookId == user.facebookId }?.let {
            it.roomUserType?.let { newValue ->
                if (newValue != user.roomUserType) {
                    user.roomUserType = newValue
                }
            }
        }
        updateUserOnline(firebaseViewModel.arrayUser)
        userRoomDialog?.setValueUser(firebaseViewModel.arrayUser)
        userLiveDuetDialog?.setValueUser(firebaseViewModel.arrayUser)
    }
    //endregion

    open fun addChair() {
        yoKaraTalkRoomViewModel.addChair()
    }

    open fun addComment(commentString: String) {
    }

    open fun cancelClockProgress() {
        countdownTimer?.cancelCountdown()
    }

    //region -----------------FireBase Process
    internal fun startTrackingProgress(task: ProgressTask) {
        // Starts the task clock for the task's required time and reports each tick to
        // updateClockProgress. When time runs out, it stops the clock, submits the task if it came
        // from the API and observes the submit result.
        val timeCheckRequire = TaskUtils.checkRequireTimeTaskDaily(task)
        countdownTimer?.startCountdownTimer(timeCheckRequire, { newTime: Float ->
            updateClockProgress(timeCheckRequire.toLong(), newTime.toLong())
        }) {
            cancelClockProgress()
            task.fromAPI?.let { viewModel.submitDailyTaskTimer(it) }
            viewModel.submitDailyTaskObservable.observe(
                this@ChatRoomFragment2,
                ChatRoomObserverAdapter(SubmitDailyTaskHandler(this@ChatRoomFragment2))
            )
        }
    }
    //endregion

    private fun startLiveStreamEngine(song: Song) {
        yoKaraTalkRoomViewModel.startLiveStream(song, false)
    }

    /**
     * Cleans the Firebase data and removes this fragment's room observers.
     */
    fun cleanData() {
        // Clears the Firebase data and detaches the lifecycle observers that the Firebase
        // subscriptions added.
        firebaseViewModel.cleanData()
        firebaseViewModel.roomOnlineUserObserve.removeObservers(this)
        firebaseViewModel.roomCommentObserve.removeObservers(this)
        firebaseViewModel.roomCommentUpdateObservable.removeObservers(this)
        firebaseViewModel.roomCommentObservable.removeObservers(this)
        firebaseViewModel.giftAnimatedObservable.removeObservers(this)
        firebaseViewModel.giftComboObservable.removeObservers(this)
        firebaseViewModel.giftObservable.removeObservers(this)
        firebaseViewModel.userObservable.removeObservers(this)
        yoKaraTalkRoomViewModel.liveStreamUpdatePositionOtherUserObs.removeObservers(this)
    }

    open fun closeActivity() {
        requireActivity().finish()
    }

    override fun connectSocketSuccess() {
        coverRoomDialog?.dismissDialog()
    }

    /**
     * vào phòng thành công
     */
    open fun handleIntoRoom(data: FacebookProfile) {

    }

    /**
     * Sends a network result to the callback for its type. Loading and Empty have optional
     * callbacks, and a null successEmptyBody ignores Empty. Any other type is ignored.
     */
    fun <T> handleNetworkResult(
        result: Any,
        success: (success: Resource2.Success<out T>) -> Unit,
        successEmptyBody: (() -> Unit)? = {},
        failureCallback: (error: Resource2.ErrorResult<out T>) -> Unit,
        loading: (loading: Resource2.ConfigResource<out T>) -> Unit = {}
    ) {
        when (result) {
            is Resource2.ConfigResource<*> -> {
                loading.invoke(result as Resource2.ConfigResource<out T>)
            }
            is Resource2.Success<*> -> {
                success.invoke(result as Resource2.Success<out T>)
            }
            is Resource2.Empty<*> -> {
                successEmptyBody?.invoke()
            }
            is Resource2.ErrorResult<*> -> {
                failureCallback.invoke(result as Resource2.ErrorResult<out T>)
            }
        }
    }

    /**
     * Leaves the room. It closes a running game, detaches data, stops the task clock and the
     * user's stream, and then clears the talk room on the UI thread.
     */
    fun deleteAll() {
        if (yoKaraTalkRoomViewModel.isOnGame) {
            sendBroadcastToUnity()
        }
        cleanData()
        cancelClockProgress()
        if (effectViewModel.getIsPlaying()) {
            yoKaraTalkRoomViewModel.stopLive()
        }
        activity?.runOnUiThread(Runnable {
            clearStreamLiveTalkRoom()
        })

    }

    /**
     * Room comments are observed only after a 5 second delay. Each comment in a batch is handled
     * on its own. The other streams send serialized comments and gifts to the subclass hooks.
     */
    fun firebaseComment() {

        lifecycleScope.launch {
            delay(TIMESHOWCOMMENT)
            firebaseViewModel.roomCommentObserve.observe(this@ChatRoomFragment2){
                when(it){
                    is Resource2.Success -> {
                        val comment = it.data
                        for (item in comment) {
                            val mess = item
                            // Each comment goes through the view model (gifts, notifications,
                            // block/remove/invite events), which adds it to the list.
                            FirebaseCommentResultHandler(this@ChatRoomFragment2)(Resource2.DataResult(mess))
                        }
                    }
                    else -> {}
                }
            }
        }

        firebaseViewModel.roomCommentObservable.observe(this) {
            val comment = GsonUtils.serialize(it)!!
            addComment(comment)
        }

        firebaseViewModel.roomCommentUpdateObservable.observe(this) {
            val comment = GsonUtils.serialize(it!!.comment)!!
            updateComment(comment, it.value.toString())
        }
        firebaseViewModel.giftAnimatedObservable.observe(this) {
            showGiftAnimation(it!!)
        }
        firebaseViewModel.giftObservable.observe(this) {
            val gifts = GsonUtils.serialize(it)!!
            updateArrayGift(gifts)
        }
        firebaseViewModel.giftComboObservable.observe(this)
        {
            updateCommentComboGift(it!!)
        }

    }

    /**
     * Starts the Firebase show-time listener for the room and collects its events while the
     * fragment's lifecycle scope is alive.
     */
    fun firebaseShowTime() {
        firebaseViewModel.initShowTimeListener(liveRoom.id.toLong())
        lifecycleScope.launch {
            firebaseViewModel.showTimeState.events.collect(TalkRoomSongLiveCollector(this@ChatRoomFragment2))
        }
    }

    /**
     * Wires the online list, the user updates and the forever added/removed observer.
     */
    fun firebaseUser() {
        firebaseViewModel.roomOnlineUserObserve.observe(this) {
            handleNetworkResult(it!!, success = OnlineUsersCallback(this), failureCallback = OnlineUsersFailureCallback)
        }

        firebaseViewModel.userObservable.observe(this) {
            updateArrayUser(it!!)
        }
        observeUserOnline()
    }

    open fun handleMCRemoveMyChair() {

    }

    open fun handleGetLyricSuccess() {

    }

    open fun handleYoutubeMp4Link(mp4link: String?) {

    }

    open fun handleGiftEffect(data: FacebookProfile) {

    }

    open fun handleAddChairSuccess() {

    }

    open fun handleShowComment() {

    }

    open fun handleStreamAntRemoved() {

    }

    open fun getVipUser(vipLevel: User) {

    }

    open fun hideDialogSuggestGift() {

    }
    override fun handleStopLiveViewVideo(ownerLive: Boolean) {

    }

    open fun handleYoutubeMp4Play() {

    }

    open fun handleRemoveChairSuccess() {

    }

    /**
     * Requests the singer's gift total. Old observers are removed first, so repeated songs do not
     * stack handlers.
     */
    fun getDataUserLive(song: Song) {
        viewModel.setTotalScoreRequest(liveRoom.id.toString(), song.owner.facebookId)
        viewModel.totalGiftScoreUser.removeObservers(this)
        viewModel.totalGiftScoreUser.observe(this) {
            handleNetworkResult(it!!, success = TotalGiftHandler(this), failureCallback = TotalGiftFailureHandler)
        }
    }

    /**
     * Cancels the pending suggestion; the timer object is kept but will not fire.
     */
    fun hideShowTimeSendSuggestLuckyGift() {
        countDownTimerSendGift?.let {
            countDownTimerSendGift?.cancel()
        }
    }

    // Registers the handlers for the room's requests and data once the socket is connected.
    fun initAfterConnectSocketSuccess() {
        // The room id and facebook id are set before any request below uses them.
        viewModel.setRoomId(liveRoom.id.toLong())
        viewModel.setFacebookIdRequest(user.facebookId)

        subscribeFirebase()
        viewModel.getAndroidLatencyRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentLatencyConfigHandler(this),
                    null,
                    ChatRoomFragmentLatencyConfigErrorHandler
                )
            })
        // Sent after its observer is registered.
        viewModel.getAndroidLatency(requireActivity())

        viewModel.inviteJoinFamilyRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ShowMessageCallback(this),
                    null,
                    IgnoreErrorCallback
                )
            }
        )
        viewModel.addFriendRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ShowFailureMessage(this),
                    null,
                    NoOpErrorAction
                )
            }
        )
        viewModel.removeFriendRequestObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, NoOpSuccessCallback, null, NoOpErrorCallback) }
        )
        viewModel.unblockNickRequestObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, NoOpSuccessHandler, null, NoOpErrorHandler) }
        )
        viewModel.topUserInLiveRoomDayRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentTopUserDayHandler(this),
                    null,
                    ChatRoomFragmentTopUserDayErrorHandler
                )
            }
        )
        viewModel.topUserInLiveRoomWeekRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentTopUserWeekHandler(this),
                    null,
                    ChatRoomFragmentTopUserWeekErrorHandler
                )
            }
        )
        viewModel.topUserInLiveRoomMonthRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentTopUserMonthHandler(this),
                    null,
                    ChatRoomFragmentTopUserMonthErrorHandler
                )
            }
        )
        viewModel.getFriendsStatusRequestLuckyGiftObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, ChatRoomFragmentFriendStatusHandler(this), null, FriendStatusFailureHandler) }
        )
        viewModel.getLuckyGiftsHistoryRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentLuckyGiftAdapterHandler(this),
                    null,
                    ChatRoomFragmentLuckyGiftAdapterErrorHandler
                )
            }
        )

        viewModel.takeLuckyGiftRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentLuckyGiftDetailHandler(this),
                    null,
                    ChatRoomFragmentLuckyGiftDetailErrorHandler
                )
            }
        )

        viewModel.allLuckyGiftsGaveRequestObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, LuckyGiftsGaveHandler(this), null, LuckyGiftErrorIgnored) }
        )

        viewModel.addMCObservable.observe(this, ChatRoomObserverAdapter { it: ApiResponse ->
            if (it.status.equals(RequestStatus.FAILED)) ToastUtils.longToast(this, it.message)
        })

        viewModel.renewLiveRoomRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    RenewResultHandler(this),
                    null,
                    RenewErrorHandler
                )
            }
        )

        viewModel.roomBulletinObserve.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    BulletinUpdateHandler2(this),
                    null,
                    BulletinErrorHandler
                )
            }
        )

        viewModel.roomNameObserve.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    RoomNameUpdateHandler2(this),
                    null,
                    RoomNameErrorHandler
                )
            }
        )

        viewModel.roomIsLuckyGiftObserve.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    LuckyGiftStatusHandler(this),
                    null,
                    LuckyGiftStatusErrorHandler
                )
            }
        )
        viewModel.roomMCInfoObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, McInfoSuccessHandler(this), null, McInfoErrorHandler) }
        )
        viewModel.roomIsMCObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, OnOffMicMcHandler(this), null, OnOffMicMcErrorHandler) }
        )
        viewModel.topUsersGiftLiveObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, TopGiftListCallback(this), null, TopGiftListFailureCallback) }
        )
        viewModel.roomEntryEffectObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, CommentEntryHandler(this), null, CommentEntryFailureHandler) }
        )

        // Sent before its observer is registered; LiveData still gives the latest value to a new
        // observer once it becomes active.
        viewModel.getAllFollowingUserStatus()

        viewModel.getAllFollowingUserStatusObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, FollowListHandler(this), null, FollowListFailureHandler(this)) }
        )

        // Adds the forever position observer that onDestroy removes.
        onHandlePositionLiveStream()
        viewModel.roomKindObserve.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, IgnoreSuccessString, null, IgnoreErrorString)
        })
        viewModel.privacyLevelObserve.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, SetPrivacyLevelOnSuccess(this), null, PrivacyLevelErrorHandler)
        })
        viewModel.exitZodiacGameStatusObserver.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, IgnoreApiResponseSuccess, null, IgnoreApiResponseError)
        })

        yoKaraTalkRoomViewModel.savePartnerDurationTimeStatusObserver.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, IgnoreResponseSuccess, null, IgnoreResponseError)
        })

        viewModel.collaboratorIdObserve.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, StartTrackingOnCollaborator(this), null, IgnoreCollaboratorError)
        })
        viewModel.progressTaskStatusObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ProgressTaskUpdateHandler(this),
                    null,
                    NoOpTaskResultConsumer
                )
            }
        )

        // Registered with an empty body, so join results have no effect here.
        yoKaraTalkRoomViewModel.joinDuetSongObservable.observe(this, FunctionObserver {

        })

    }

    /**
     * Registers the receiver once, non-exported on API 26 and later, and sends back presses to
     * onBackClick. The first run creates Firebase auth and signs in, or closes when there is no
     * token.
     */
    @SuppressLint("SetTextI18n", "NewApi", "WrongConstant", "UnspecifiedRegisterReceiverFlag")
    fun initViews() {

        if (!isReceiverRegistered) {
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
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackClick()
                }
            })
        if (!::auth.isInitialized) {
            // Initialize Firebase Auth
            auth = FirebaseAuth.getInstance()
            if (!user.firebaseToken.isNullOrEmpty()) {
                signInWithRetry(user)
            } else {
                getFirebaseTokenAndcloseActivity()
            }
        }

    }

    open fun loadMCData(user: User?, data: String?) {}

    /**
     * Clears the stage: it closes the stop dialog, resets the view, drops the song, clears the
     * gift sheet's song, the friend's live state and the gifts.
     */
    fun noOneShowTime() {
        if (stopSingDialog != null) {
            stopSingDialog?.dismissDialog()
        }

        setNoOneShowTime(liveRoom)
        currentSongLiveStream = null
        giftRoomDialog?.setValueXu(null)
        yoKaraTalkRoomViewModel.friendOffLive()
        firebaseViewModel.cleanGift()
    }

    /**
     * Marks the commenter in the online list as VIP and redraws the list.
     */
    override fun onAddUserFamilyRoom(comment: Comment) {
        if (user.isLogin == true) {
            val user: User? = firebaseViewModel.arrayUser.find { it.facebookId ==  comment.userId}
            user?.roomUserType = RoomUserType.getVIP()
            updateUserOnline(firebaseViewModel.arrayUser)
        } else {
            openLoginView()
        }

    }

    /**
     * Requests the entry effect for the commenter; the comment is kept for the response handler.
     */
    override fun onAddUserIntoRoom(comment: Comment) {
        if (user.isLogin == true) {
            commentEntryEffect = comment
            viewModel.setRoomEntryEffectRequest(
                liveRoom.id.toString(),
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
        firebaseViewModel.cleanOneGift(comment)
    }

    /**
     * Built once, then reshown. A chosen background is applied and saved as JSON; removing it
     * clears the saved value.
     */
    override fun onClickBackgroundEffect() {
        if (virtualBackgroundDialog == null) {
            virtualBackgroundDialog =
                VirtualBackgroundDialog(requireContext(), onSelectVirtual = {
                    yoKaraTalkRoomViewModel.setVirtualBackground(it)
                    spUtils.virtualSelected = Gson().toJson(it)
                }, onRemoveVirtual = {
                    yoKaraTalkRoomViewModel.removeBackground()
                    spUtils.virtualSelected = ""
                })
        } else {
            virtualBackgroundDialog?.showDialog()
        }
    }

    override fun onClickComment(user: User) {
        if (this.user.isLogin == true) {
            tagComment(user)
        } else {
            openLoginView()

        }
    }

    /**
     * Built once with the saved preset and volumes. Each change goes to the effect model. Preset 4
     * also opens the custom sheet and is saved before it is applied.
     */
    override fun onClickEffect() {
        if (effectLiveRoomDialog == null) {
            effectLiveRoomDialog =
                EffectDialog(requireActivity(), spUtils.presetSelected,
                    spUtils.beatVolume,
                    spUtils.vocalVolume,
                    0, true,
                    {}, onToneChange = {
                        effectViewModel.updateTone(it)
                    }, onUpdateEarBack = {
                        effectViewModel.updateEarBack(it)
                    },
                    onUpdateVocalVolume = {
                        effectViewModel.updateVocalVolume(it)
                    },
                    onUpdateBeatVolume = {
                        effectViewModel.updateBeatVolume(it)
                    }, onUpdatePreset = {
                        spUtils.presetSelected = it
                        if (it == 4) {
                            openDialogCustomEffect()
                        }
                        effectViewModel.onApplyPresetEffect(it)

                    })
        } else {
            effectLiveRoomDialog?.showDialog()
        }
    }

    /**
     * Requests the list of lucky gifts given once per fragment.
     */
    override fun onClickLuckyGift() {
        if (user.isLogin == true) {
            if (!isOpenLucky) {
                viewModel.getAllLuckyGiftsGave(liveRoom.liveRoomId)
                isOpenLucky = true
            }
        } else {
            openLoginView()
        }
    }

    override fun onClickLyric() {

    }

    /**
     * Shows the current singer's info; nothing happens with no song.
     */
    override fun onClickUser1() {
        if (user.isLogin == true) {
            currentSongLiveStream?.run {
                onShowUserInfo(owner)
            }
        } else {
            openLoginView()
        }

    }

    override fun onClickUser2() {

    }

    /**
     * Loads the room and user from ChatRoomActivity; the cast throws under any other activity.
     * Without a room id it shows an error and leaves. Otherwise it stores device info and builds
     * the cover popup, the view model setup, the network monitor and the task clock.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveRoom = LiveRoom()
        user = User()
        if ((requireActivity() as ChatRoomActivity).liveRoom != null) {
            liveRoom = (requireActivity() as ChatRoomActivity).liveRoom!!
            liveRoom.isJoinRoom = true
        }
        if ((requireActivity() as ChatRoomActivity).user != null) {
            user = (requireActivity() as ChatRoomActivity).user!!
        }
        if (liveRoom.id == null) {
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
            isHaveGame = (requireActivity() as ChatRoomActivity).isHaveGame
            spUtils.deviceId = ((requireActivity() as ChatRoomActivity).deviceInfo?.userId ?: "")
            spUtils.platform = ((requireActivity() as ChatRoomActivity).deviceInfo?.platform ?: "")
            spUtils.packageName =
                ((requireActivity() as ChatRoomActivity).deviceInfo?.packageName ?: "")
            spUtils.language = ((requireActivity() as ChatRoomActivity).deviceInfo?.language ?: "")

            // Cancelling the cover sets isCancelConnect, so a sign-in that finishes later does not
            // add the user online.
            coverRoomDialog =
                CoverPopup(requireActivity(), isKaraRoom(), isGameRoom(), callBackCancel = {
                    viewModel.isCancelConnect = true
                    deleteAll()
                })
            yoKaraTalkRoomViewModel.setDataContext(requireContext())
            yoKaraTalkRoomViewModel.setDataLiveRoom(liveRoom)
            yoKaraTalkRoomViewModel.setListener(this)
            checkNetwork(requireContext())

            countdownTimer = CountdownTimer()
        }

        playLinkBeat = MixVideoPlayer(requireActivity(), spUtils.packageName)
        isInitFragment = true
    }

    /**
     * Tears down in this order: timers, receiver, dialogs, lifecycle observers, the Agora engine,
     * the two forever observers, tracking and the network monitor.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideShowTimeSendSuggestLuckyGift()
        if (isReceiverRegistered) {
            activity?.unregisterReceiver(chatRoomReceiver)
            isReceiverRegistered = false
        }

        coverRoomDialog?.apply {
            dismissDialog()
            coverRoomDialog = null
        }
        exitRoomDialog = null
        if (isTakeTurns) {
            isTakeTurns = false
            countDownTimer?.cancel()
            showTimeDialog?.dismiss()
            showTimeDialog = null
            countDownTimer = null
        }
        loginDialog?.apply {
            dismissDialog()
            loginDialog = null
        }
        lobbyGameDialog?.apply {
            onDissmissDialog()
            lobbyGameDialog = null
        }
        virtualBackgroundDialog?.apply {
            onDissmissDialog()
            virtualBackgroundDialog = null
        }
        dialogNetworkError?.apply {
            dismissDialog()
            dialogNetworkError = null
        }
        stopSingDialog?.apply {
            dismissDialog()
            stopSingDialog = null
        }
        stopGameDialog?.apply {
            dismissDialog()
            stopGameDialog = null
        }
        viewModel.apply {
            getAllFollowingUserStatusObserver.removeObservers(this@ChatRoomFragment2)
            roomEntryEffectObserve.removeObservers(this@ChatRoomFragment2)
            topUsersGiftLiveObserve.removeObservers(this@ChatRoomFragment2)
            roomIsMCObserve.removeObservers(this@ChatRoomFragment2)
            roomMCInfoObserve.removeObservers(this@ChatRoomFragment2)
            roomIsLuckyGiftObserve.removeObservers(this@ChatRoomFragment2)
            roomBulletinObserve.removeObservers(this@ChatRoomFragment2)
            renewLiveRoomRequestObserver.removeObservers(this@ChatRoomFragment2)
            addMCObservable.removeObservers(this@ChatRoomFragment2)
            allLuckyGiftsGaveRequestObserver.removeObservers(this@ChatRoomFragment2)
            takeLuckyGiftRequestObserver.removeObservers(this@ChatRoomFragment2)
            getLuckyGiftsHistoryRequestObserver.removeObservers(this@ChatRoomFragment2)
            getFriendsStatusRequestLuckyGiftObserver.removeObservers(this@ChatRoomFragment2)
            topUserInLiveRoomMonthRequestObserver.removeObservers(this@ChatRoomFragment2)
            topUserInLiveRoomWeekRequestObserver.removeObservers(this@ChatRoomFragment2)
            topUserInLiveRoomDayRequestObserver.removeObservers(this@ChatRoomFragment2)
            unblockNickRequestObserver.removeObservers(this@ChatRoomFragment2)
            removeFriendRequestObserver.removeObservers(this@ChatRoomFragment2)
            addFriendRequestObserver.removeObservers(this@ChatRoomFragment2)
            addFriendRequestObserver.removeObservers(this@ChatRoomFragment2)
            inviteJoinFamilyRequestObserver.removeObservers(this@ChatRoomFragment2)
            getAndroidLatencyRequestObserver.removeObservers(this@ChatRoomFragment2)
            yoKaraTalkRoomViewModel.destroyAgora()
            roomKindObserve.removeObservers(this@ChatRoomFragment2)
            privacyLevelObserve.removeObservers(this@ChatRoomFragment2)
            exitZodiacGameStatusObserver.removeObservers(this@ChatRoomFragment2)
        }
        yoKaraTalkRoomViewModel.apply {
            savePartnerDurationTimeStatusObserver.removeObservers(this@ChatRoomFragment2)
            joinDuetSongObservable.removeObservers(this@ChatRoomFragment2)
        }

        viewModel.collaboratorIdObserve.removeObservers(this@ChatRoomFragment2)
        observerUserOnline?.let { firebaseViewModel.roomUserItemObserve.removeObserver(it) }
        observerUserOnline = null
        observerUpdatePosition?.let { yoKaraTalkRoomViewModel.positionLiveStreamObs.removeObserver(it)}
        observerUpdatePosition = null
        stopTracking()
        networkSpeedMonitor?.stopMonitoring()
    }

    /**
     * Clears the Firebase lists when the view goes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        firebaseViewModel.cleanDataList()
        System.gc()
    }

    /**
     * Audio errors may arrive off the main thread, so they are handled on the UI thread.
     */
    override fun onErrorAudio(statusError: Int) {
        activity?.runOnUiThread {
            handleAudioError(statusError)
        }
    }

    override fun onErrorWhenConvertFileWav() {
        if (isAdded) {
            (context as Activity).runOnUiThread {
                handleWavConvertError()
            }
        }
    }

    /**
     * Built once. It animates a chosen gift, opens the lucky gift sheet, sends gifts after
     * cancelling the suggestion, remembers the chosen gift, loads the gift list and opens the
     * wallet.
     */
    override fun onGift() {
        if (user.isLogin == true) {
            if (giftRoomDialog == null) {
                giftRoomDialog = GiftDialogManager(requireActivity(), user, liveRoom, currentSongLiveStream, { giftChoose ->
                    showGiftAnimation(giftChoose)

                }, {
                    luckyGiftDialog = SuggestLuckyGiftDialog(
                        requireActivity(),
                        liveRoom,
                        GetAllLuckyGiftsListener(this),
                        SendLuckyGiftListener(this)
                    )
                }, { request ->
                    hideShowTimeSendSuggestLuckyGift()
                    viewModel.sendGiftInRecording(request)
                }, {
                    giftChoose = it
                }, { request ->
                    viewModel.getAllGifts(request)
                }, { openWallet() })
            } else {
                giftRoomDialog?.apply {
                    showDialog()
                }
            }
        } else {
            openLoginView()
        }
    }

    /**
     * Marks a known uid as connected and redraws the lists. Testers get a toast for remote users.
     * The local uid also calls handleAddChairSuccess, even when it is not in the list.
     */
    override fun onJoinChannelSuccess(uId: Int) {
        val index = firebaseViewModel.getIndexUserFromUId(uId)
        if (index >= 0) {
            if (!yoKaraTalkRoomViewModel.isCheckLocalUid(uId)) {
                MessageUtils.toastRoleTester(
                    context!!,
                    "Đã kết nối tới " + firebaseViewModel.arrayUser[index].name
                )
            }
            firebaseViewModel.arrayUser[index].isConnectedAnt = true
            updateUserTalk()
        }

        if (yoKaraTalkRoomViewModel.isCheckLocalUid(uId)) {
            handleAddChairSuccess()
        }
    }

    /**
     * Joins the duet only when the comment's song has a Firebase key.
     */
    override fun onJoinLive(comment: Comment) {
        val firebaseKey = comment.songInfo.firebaseKey
        firebaseKey?.let { yoKaraTalkRoomViewModel.joinDuetSong(liveRoom.id.toLong(), firebaseKey) }
    }

    override fun onMCRemoveChair(comment: Comment) {
        if (user.isLogin == true) {
            handleMCRemoveMyChair()
        } else {
            openLoginView()
        }
    }

    open fun onOffMic(isTurnOn: Boolean) {
    }

    open fun onOffMicMc(isTurnOn: Boolean) {
    }

    /**
     * Asks for the audio permission. A plain user also needs a headset and cannot open the mic
     * while singing with the mic off; others toggle freely.
     */
    override fun onMic() {
        if (user.isLogin == true) {
            val perms = arrayListOf(
                android.Manifest.permission.RECORD_AUDIO
            )
            val permDenied = resources.getString(StringRes.setting_permission_audio)
            requestMultiplePermission(perms, permDenied) {
                if (spUtils.getRoleUser() == RoleConstants.USER) {
                    if (!UtilsProvider.headsetUtils.isHeadsetPlug(requireContext())) {
                        ToastUtils.longToast(this, StringRes.prepare_recommnended_headphone_mc)
                    } else {
                        val shouldLockMic = effectViewModel.getIsPlaying() && !viewModel.isAudioEnable
                        when {
                            shouldLockMic -> ToastUtils.longToast(this, StringRes.msg_error_live_not_mc)
                            viewModel.isAudioEnable -> stopMicMC(false)
                            else -> startMicMC()
                        }
                    }
                } else {
                    when {
                        viewModel.isAudioEnable -> stopMicMC(false)
                        else -> startMicMC()
                    }
                }
            }

        } else {
            openLoginView()
        }
    }

    override fun onOpenChoiceSong() {
        if (user.isLogin == true) {
            onOpenToFlutter {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(liveRoom, false)
                IkaraSdk.findKaraokeSDKChatRoomListener()?.openChoiceSong(user, liveRoom)
            }
        }
    }

    override fun onOpenDialogChangeTypeRoom() {
    }

    /**
     * Both branches run the same action, so playing does not change what opens.
     */
    override fun onOpenListSongs() {
        if (user.isLogin == true) {
            onOpenToFlutter(
                if (!effectViewModel.getIsPlaying()) {
                    {
                        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWaitingSong(user, liveRoom)
                        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(liveRoom,false)
                    }
                } else {
                    {
                        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWaitingSong(user, liveRoom)
                        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(liveRoom,false)
                    }
                }
            )
        } else {

            openLoginView()
        }
    }

    /**
     * Hides the room with its second flag set to true and opens the room info with the current
     * background.
     */
    override fun onOpenRoomInfo() {
        if (user.isLogin == true) {
            onOpenToFlutter(onHandleScreenFlutter = {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(liveRoom,true)
                IkaraSdk.findKaraokeSDKChatRoomListener()?.openRoomInfo(user, liveRoom, backgroundId)
            })
        } else {
            openLoginView()
        }
    }

    /**
     * Waits for running beat downloads before opening the song choice.
     */
    override fun onOpenSelectSong() {
        if (user.isLogin == true) {
            onOpenToFlutter(onHandleScreenFlutter = {
                showDialogDownloadingBeat(OpenChoiceSongAction(this))
            })

        } else {
            openLoginView()
        }
    }
    // Marks the switch to a Flutter screen so that onPause keeps the online status.
    fun onOpenToFlutter(onHandleScreenFlutter: () -> Unit) {
        isOpenToFlutter = true
        onHandleScreenFlutter.invoke()
    }
    /**
     * Built once; each tab loads its top users from offset 0. A tapped user opens their page.
     */
    override fun onOpenTotalGift() {
        if (user.isLogin == true) {

            if (topUserInRoomDialog == null) {
                topUserInRoomDialog = TopUsersDialog(
                    requireContext(),
                    onLoadDataDay = {
                        viewModel.getTopUsersInLiveRoomDay(0,liveRoom.id.toLong())},
                    onLoadDataWeek = {
                        viewModel.getTopUsersInLiveRoomWeek(0,liveRoom.id.toLong())},
                    onLoadDataMonth = {
                        viewModel.getTopUsersInLiveRoomMonth(0,liveRoom.id.toLong())},
                    openUser = {
                        if (it != null) openPersonFlutter(it) },
                    showLevelVip = {CommonUtils.showLevelVip(requireContext(),it,listBgLevel)}
                )
            } else {
                topUserInRoomDialog?.showDialog()
            }

        } else {
            openLoginView()
        }
    }

    /**
     * Marks background and closes an open gift sheet. The user is shown offline only if a host
     * screen did not cause the pause.
     */
    override fun onPause() {
        super.onPause()
        yoKaraTalkRoomViewModel.setIsRunOnBackGround(true)
        if (giftRoomDialog != null && giftRoomDialog?.isShowDialog() == true) {
            giftRoomDialog?.removeFragment()
            giftRoomDialog?.dismissDialog()
        }
        if(!isOpenToFlutter) {
            viewModel.setOnlineStatus(false)
        }

    }

    /**
     * Clears a known uid's connection flag and redraws. The local uid also calls
     * handleRemoveChairSuccess.
     */
    override fun onRemoveChairSuccess(uId: Int) {
        val indexUser = firebaseViewModel.getIndexUserFromUId(uId)
        if (indexUser >= 0) {
            firebaseViewModel.arrayUser!!.get(indexUser)!!.isConnectedAnt = false
            updateUserTalk()
        }
        if (yoKaraTalkRoomViewModel.isCheckLocalUid(uId)) {
            handleRemoveChairSuccess()
        }
    }

    open fun onRemoveSurfaceRemoteLiveView() {

    }

    override fun onResume() {
        super.onResume()
        // Restores remote video before the online status is restored.
        yoKaraTalkRoomViewModel.setupVideoRemoteOnResume()
        // Back from the background: the pause marked the user offline unless a host screen caused it.
        if (yoKaraTalkRoomViewModel.getIsRunOnBackGround() && !isOpenToFlutter) viewModel.setOnlineStatus(true)
        yoKaraTalkRoomViewModel.setIsRunOnBackGround(false)
        isOpenToFlutter = false

    }

    /**
     * Sends the suggested gift only while someone sings; otherwise it tells the user no one is
     * singing.
     */
    override fun onSendGiftSuggest(sendGift: GiftSendRequest) {
        if (currentSongLiveStream != null) {
            isDefaultGift = true
            viewModel.sendGiftInRecording(sendGift)
        } else {
            Toast.makeText(
                requireActivity(),
                requireActivity().getString(StringRes.room_no_one),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onShowComment() {
        if (user.isLogin == true) {
            handleShowComment()
        } else {
            openLoginView()
        }
    }

    override fun onShowInfoUser2(selectedUser: User?) {
        if (user.isLogin == true) {
            selectedUser?.let { onShowUserInfo(it) }
        } else {
            openLoginView()
        }
    }

    /**
     * Sets the lobby's game flags from the clicked games the user's level unlocks; true when any is unlocked.
     * The talk, KARA and game rooms call it where they show their footer's game button.
     */
    fun setShowGames(user: User): Boolean {
        // For example, a level 10 user with a GAME entry at level 5 turns on the lucky dice. A
        // ZODIACGAME entry also needs a web token. The flags are only set to true here, and the
        // fish hunter flag is only cleared.
        if (user.clickedNew != null) {
            var isShowGame = false
            for (item in user.clickedNew ?: emptyList()) {
                if ((user.level ?: 0L) >= item.level) {
                    if (item.name == GameConstants.GAME) {
                        isShowLuckyDice = true
                        isShowGame = true
                    }
                    if (item.name == GameConstants.ZODIACGAME && spUtils.tokenWebView.length > 0) {
                        isShowZodiacGame = true
                        isShowGame = true
                    }
                }
            }
            return isShowGame
        } else {
            isShowLuckyDice = false
            isShowZodiacGame = false
            isShowFishHunter = false
            return false
        }
    }

    /**
     * Built once with the flags from setShowGames. While the fish hunter game runs, the other
     * games first ask to close it, and the fish hunter button goes full screen instead.
     */
    override fun onShowLuckyDice() {
        if (user.isLogin == true) {

            if (lobbyGameDialog == null) {
                lobbyGameDialog = LobbyGameDialog(
                    requireContext(),
                    isShowLuckyDice,
                    isShowZodiacGame,
                    isShowFishHunter,
                    onOpenZodiacGame = {
                        if (yoKaraTalkRoomViewModel.isOnGameFishHunter) {
                            showDialogStopGameDialog(LobbyGameAction(this))
                        } else {
                            openGameZodiac()
                            lobbyGameDialog?.onDissmissDialog()
                        }
                    },
                    onOpenLuckyDice = {
                        if (yoKaraTalkRoomViewModel.isOnGameFishHunter) {
                            showDialogStopGameDialog(OpenLuckyDiceAndDismiss(this))
                        } else {
                            openGameLuckyDice()
                            lobbyGameDialog?.onDissmissDialog()
                        }
                    },
                    onOpenFishHunter = {
                        if (yoKaraTalkRoomViewModel.isOnGameFishHunter) {
                            showFullScreenGame()
                        } else {
                            openGameFishHunter()
                        }
                        lobbyGameDialog?.onDissmissDialog()
                    }
                )
            } else {
                lobbyGameDialog?.showDialog()
            }
        } else {
            openLoginView()
        }
    }

    /**
     * Built once. The invite item needs the follow list loaded first; until then it shows a
     * loading toast. The other items move to host screens or open room info or the sound sheet.
     */
    override fun onShowMore() {
        if (user.isLogin == true) {
            val isRoomGame = (requireActivity() as ChatRoomActivity).isRoomGame
            if (moreActionDialog == null) {
                moreActionDialog = MoreActionDialog(
                    requireContext(),
                    user,
                    liveRoom,
                    backgroundId,
                    isRoomGame,
                    onRlGiaToc = {
                        onOpenToFlutter(OpenFamilyDetailAndHide(this))

                    },
                    onRlZoOutRoom = {
                        onOpenToFlutter(HideLiveRoom(this))

                    },
                    onInviteFriend = {
                        if (isLoadedFollowList) {
                            inviteFriendShareDialog = InviteFriendDialog2(
                                requireActivity(),
                                listFriend,
                                liveRoom,
                                SendMessage(this),
                                InviteFriendDialogReopener(this)
                            )

                        } else {
                            ToastUtils.longToast(
                                this,
                                StringRes.toast_loading_follow
                            )
                        }
                    }, onOpenRoomInfo =
                    { onOpenRoomInfo() }, onSoundMc = { openSoundMcDialog() })
            } else {
                moreActionDialog?.showDialog()

            }
        } else {
            openLoginView()
        }
    }

    /**
     * Built once over the online list, then reshown with the current list.
     */
    override fun onShowMoreUser() {
        if(user.isLogin == true) {
            if (userRoomDialog == null) {
                userRoomDialog = UserListDialog(
                    mContext = requireActivity(),
                    user = user,
                    liveRoom = liveRoom,
                    userKaraokes = firebaseViewModel.arrayUser,
                    onClickUser = { it -> onShowUserInfo(it) },
                    showLevelVip = {
                        CommonUtils.showLevelVip(mContext = requireContext(), showLevelVipInvoke = it , listBgLevel = listBgLevel)
                    }
                )
            } else if (userRoomDialog != null) {
                userRoomDialog?.let {
                    it.showDialog(firebaseViewModel.arrayUser)
                }
            }
        } else {
            openLoginView()
        }
    }

    override fun onShowNotice() {
        if(user.isLogin == true) {
            BulletinPopup(
                mContext = requireActivity(),
                liveRoom = liveRoom
            )
        } else {
            openLoginView()
        }
    }

    /**
     * Both set checkInfoUser before the request goes out.
     */
    override fun onShowUserInfo(user: User) {
        if(this.user.isLogin == true) {
            checkInfoUser = true
            getInfoUser(user)
        } else {
            openLoginView()
        }
    }

    /**
     * Ends early with a tester toast when no one else is online, and this is checked before the
     * login check. The dialog is built once and later reshown with the current list.
     */
    open fun onShowUserLiveDuetDialog() {
        val userList = firebaseViewModel.arrayUser.filter { it.facebookId != user.facebookId }

        if(userList.isEmpty()) {
            MessageUtils.toastRoleTester(
                context = requireContext(),
                content = "chả có ai để mời"
            )
            return
        }

        if(user.isLogin == true) {
            if (userLiveDuetDialog == null) {
                userLiveDuetDialog = DuetUserDialog(
                    mContext = requireActivity(),
                    user = user,
                    userKaraokes = firebaseViewModel.arrayUser,
                    onAcceptUser = {
                        // The picked user gets the room's invitation message, as from the invite
                        // sheet (showDialogInviteFriend); testers also see a toast.
                        viewModel.sendMessage(liveRoom, user, it)
                        MessageUtils.toastRoleTester(
                            context = requireActivity(),
                            content = "đã mời thành công ${it.name}"
                        )
                    }
                )
            } else userLiveDuetDialog?.showDialog(arrayUser = firebaseViewModel.arrayUser)
        } else {
            openLoginView()
        }
    }

    override fun onStopLiveWhenRunOnBackground() {
        stopLiveStream(isStop = false, isHasPhone = false);
    }

    override fun onTagUser(user: User) {
        if(this.user.isLogin == true)
            userReply = user
        else
            openLoginView()
    }

    override fun removeTagUser() {
        userReply = null
    }

    override fun onToggleChairList(isToggle: Boolean) {

    }

    /** The seats the room's chair view shows (the talk room's and the KARA room's views). */
    open fun chairsShown(): List<SeatInfo> = emptyList()

    override fun onUserChairClick(index: Int, chairNumber: String, userChair: SeatInfo) {
        // The checks run in this order. A user who is not logged in goes to login. Their own seat
        // opens the down dialog. An empty seat is refused while the MC is the current user or while the
        // user already sits somewhere. The MC tapping an occupied seat opens the kick dialog.
        // Anything else shows the user's info or the push dialog.
        if (user.isLogin == true) {
            // Tapping one's own seat always offers to step down, before the MC rules are checked.
            if (this.user.facebookId == userChair.user?.facebookId) {
                showDownChairDialog("DOWN", chairNumber)
                return
            }
            val n = userChair.user
            val hasUser = n != null
            run {
                // Seat membership is read from the seats the room's chair view shows
                // (chairsShown), not from arrayChair.
                val inChair = chairsShown().any {
                    this@ChatRoomFragment2.user.facebookId == it.user?.facebookId
                }

                if (!hasUser && this@ChatRoomFragment2.user.facebookId == mcInfo?.facebookId) {
                    longToast(StringRes.please_off_chair)
                    return
                } else if (inChair && !hasUser) {
                    longToast(StringRes.please_off_chair)
                    return
                } else if (user.facebookId == mcInfo?.facebookId) {
                    if (hasUser) {
                        mcForcedUserDown(chairNumber, n!!)
                        return
                    }
                }
            }
            if (hasUser) {
                showInfoUser(n!!)
            } else {
                showDownChairDialog("PUSH", chairNumber)
            }
        } else {
            openLoginView()
        }
    }

    /**
     * DOWN removes the user from that chair; any other type seats the current user there.
     */
    private fun showDownChairDialog(chairType: String, chairNumber: String) {
        DownChairDialog(requireActivity(), user, chairType) {
            if (chairType == "DOWN") {
                yoKaraTalkRoomViewModel.removeUserChair(liveRoom.id.toString(), chairNumber)
            } else {
                yoKaraTalkRoomViewModel.addUserChair(user, liveRoom, chairNumber)
            }
        }
    }

    /**
     * Remembers the user and, after confirmation, removes them from the chair.
     */
    private fun mcForcedUserDown(chairNumber: String, user: User) {
        userByMcKick = user
        RoomActionDialog(
            requireActivity(),
            user.name,
            "DOWNCHAIR",
            {
                (yoKaraTalkRoomViewModel.removeUserChair(liveRoom.id.toString(), chairNumber))
            })
    }


    open fun setValue() {
    }

    /**
     * Restarts the beat.
     */
    override fun seekVideoBeatToZero() {
        playLinkBeat.play()
    }

    open fun setRoomUserAdmin(comment: Comment) {
    }

    open fun removeChair() {
        yoKaraTalkRoomViewModel.removeChair()
    }

    open fun removeCombo() {
    }

    open fun setSumTotalScore(totalScoreSum: Long) {
    }

    open fun removeComment(commentString: String) {
    }

    open fun setNoOneShowTime(liveRoom: LiveRoom) {

    }

    open fun setCurrentSong(song: Song?) {

    }

    /**
     * Only for another singer: it takes the song's base time and shows their gift total from the
     * online list, or null if they are not in it.
     */
    open fun setValueOtherUserLive(song: Song, facebookIdUser: String) {
        if (song.owner.facebookId?.compareTo(user.facebookId ?: "") != 0) {
            dateTimeUpdatePosition = song.dateTimeUpdatePosition
            val userIsLiving =
                firebaseViewModel.arrayUser.find { it.facebookId == song.owner.facebookId }
            updateTotalGift(
                totalGift = userIsLiving?.totalScore?.toLong()?.let { CommonUtils.prettyCount(it) }
            )
        }
    }

    open fun showGiftAnimation(giftChoose: Gift) {

    }

    /**
     * Skips setup when the activity is gone or finishing, so the receiver and sign-in never start
     * for a closing screen.
     */
    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity == null || activity?.isFinishing == true)
            return

        initViews()
        subscribeUI()
    }

    open fun setOwner2Visible(isVisible: Boolean) {

    }

    open fun showDialogSendSuggestLuckyGift(liveRoom: LiveRoom?, song: Song?, user: User?) {

    }

    open fun setRippleMc(user: User) {

    }

    /**
     * Not offered during the user's countdown. "Small" closes the game, drops the dialog and
     * leaves through the Flutter flag so the pause keeps the online status. Exit simply leaves.
     */
    open fun openExitRoomDialog() {
        if(!isTakeTurns) {
            exitRoomDialog = ExitPopup(
                mContext = requireActivity(),
                onSmall = {
                    if(yoKaraTalkRoomViewModel.isOnGame)
                        sendBroadcastToUnity()
                    exitRoomDialog?.dismissDialog()
                    exitRoomDialog = null
                    onOpenToFlutter(onHandleScreenFlutter = { deleteAll() })
                },
                onExit = {
                    deleteAll()
                },
                onDismissDialog = {
                    exitRoomDialog?.dismissDialog()
                    exitRoomDialog = null
                }
            )
        }
    }

    open fun openGame(isGameZodiac: Boolean) {
        if (isGameZodiac) openGameZodiac()
        else openGameLuckyDice()
    }

    /**
     * Built once. Confirming leaves the room and asks the host to log in.
     */
    fun openLoginView() {
        if (loginDialog == null) {
            loginDialog = ConfirmDialog2(
                mContext = requireActivity(),
                text = getString(StringRes.msg_noti_login, CommonUtils.getNameApp()),
                textYesBtn = getString(StringRes.common_login),
                textNoBtn = getString(StringRes.common_cancel), confirmClickListener = {
                    deleteAll()
                    IkaraSdk.findKaraokeSDKChatRoomListener()?.openLoginView(
                        liveRoom = liveRoom)
                },
                cancelClickListener = {
                }
            )
        } else if (loginDialog != null) {
            loginDialog?.let {
                it.showDialog()
            }
        }
    }

    open fun openPersonFlutter(userFlutter: User) {
    }

    // The game room overrides this to close with the ranking screen code.
    open fun openListRankingUser(user: User) = openPersonFlutter(ChatRoomFragmentOpenRankUsersAction(this, user))

    /**
     * Requests the tapped user's friend status and opens the info dialog. Its callbacks open
     * pages, tag the user, block, unblock, follow, unfollow, change the admin or VIP role, and
     * open their beats or ranking.
     */
    fun showInfoUser(userInfo: User) {
        val isRoomGame = (requireActivity() as ChatRoomActivity).isRoomGame
        val idFriends = arrayListOf<String>()
        userInfo.facebookId?.let {
            idFriends.add(it)
        }
        viewModel.getFriendsStatusInfoUser(idFriends)
        // Earlier observers are removed first, so only one observer stays tied to this fragment's
        // lifecycle, capturing the userInfo passed in this call.
        viewModel.getFriendsStatusInfoUserObserver.removeObservers(this)
        viewModel.getFriendsStatusInfoUserObserver.observe(
            this,
            FunctionObserver { result ->
                handleNetworkResult(
                    result!!,
                    ChatRoomFragmentFriendInfoHandler(
                        this,
                        userInfo
                    ),
                    failureCallback = ChatRoomFragmentFriendInfoErrorHandler
                )
            })

        userDialog = UserInfoDialog(
            requireContext(),
            liveRoom,
            user,
            userInfo,
            isRoomGame,
            { userFlutter ->
                openPersonFlutter(userFlutter)
            },
            { NickTag ->
                tagComment(NickTag)
            },
            {
                RoomActionDialog(requireActivity(), it.name, "BLOCKROOM",
                    BlockUserAction2(this, userInfo, it))
            },
            {
                viewModel.unblockNick(it.facebookId)
            },
            {
                viewModel.addFriend(user.facebookId.orEmpty(), user.password.orEmpty(), it.facebookId)
            },
            {
                viewModel.removeFriend(user.facebookId.orEmpty(), user.password.orEmpty(), it.facebookId)
            },
            {
                // Admins are demoted. Family rooms use the family actions and other rooms use the
                // plain admin actions.
                when {
                    it.roomUserType.equals(RoomUserType.ADMIN, ignoreCase = false) -> {
                        if (liveRoom.family != null){
                            RoomActionDialog(requireActivity(), it.name, "CANCELROOMFAMILY",
                                DemoteAdminAction(this, it))
                        } else{
                            RoomActionDialog(requireActivity(), it.name, "CANCELADMIN",
                                CancelAdminAction2(this, it))
                        }

                    }
                    liveRoom.family != null ->{
                        RoomActionDialog(requireActivity(), it.name, "SETROOMFAMILY",
                            PromoteAdminAction(this, it))
                    }
                    else -> RoomActionDialog(requireActivity(), it.name, "SETADMIN",
                        SetAdminAction2(this, it))
                }

            },
            { userVip ->
                if (userVip.roomUserType.equals(RoomUserType.ADMIN, ignoreCase = false) && liveRoom.family != null) {
                    (requireActivity() as ChatRoomActivity).showProgress()
                    // The observer is registered before the request is sent so the response is
                    // caught; the result held from an earlier expel is skipped.
                    viewModel.expelFromFamilyRequestObserver.observeNewResults(this, ShowSuccessToast(this))
                    viewModel.expelFromFamily(userVip.facebookId)
                } else if (userVip.roomUserType.equals(RoomUserType.VIP, ignoreCase = false)) {
                    if (liveRoom.family != null){
                        RoomActionDialog(requireActivity(), userVip.name, "CANCELROOMUSER",
                            ExpelFromFamilyAction2(this, userVip))
                    } else{
                        RoomActionDialog(requireActivity(), userVip.name, "CANCELVIP",
                            CancelVipAction2(this, userVip))
                    }

                } else if (liveRoom.family != null){
                    RoomActionDialog(requireActivity(), userVip.name, "SETROOMUSER",
                        InviteMemberAction2(this, userVip))
                } else{
                    RoomActionDialog(requireActivity(), userVip.name, "SETVIP",
                        SetVipAction2(this, userVip))
                }
            },
            {
                openPersonFlutter(
                    ChatRoomFragmentOpenWaitingBeatAction(
                        this,
                        it
                    )
                )
            },{
                openListRankingUser(it)
            }
        )
    }

    override fun subscribeFirebaseConnectSuccess() {
        if (isAdded) {
            initAfterConnectSocketSuccess()
        }
    }

    /**
     * Turns off the MC audio flag and engine and tells the view; the argument is not used here.
     */
    open fun stopMicMC(isStopReadDataAudio: Boolean) {
        viewModel.setValueMicMCAudio(false)
        yoKaraTalkRoomViewModel.stopMicMC()
        onOffMic(false)
    }

    /**
     * Turns the MC audio flag on and tells the view; the engine is not touched here.
     */
    open fun startMicMC() {
        viewModel.setValueMicMCAudio(true)
        onOffMic(true)
    }

    /**
     * A singing MC's mic is closed first. Then the song is updated on the server and the stream
     * engine starts.
     */
    open fun startLiveStream(value: Song) {
        //Stop mic MC if MC start Live Stream
        if (effectViewModel.getIsPlaying()) {
            stopMicMC(false)
        }

        viewModel.updateSong("" + liveRoom.id.toLong(), value, user)

        startLiveStreamEngine(value)
    }

    /**
     * Built once, then reshown. Confirming ends the user's song with stopSong.
     */
    override fun stopLiveSong() {

        if (stopSingDialog == null) {
            stopSingDialog = ConfirmDialog2(
                requireContext(),
                getString(StringRes.room_stop_sing),
                getString(StringRes.common_yes),
                getString(StringRes.common_no),
                {
                    stopLiveStream(isStop = true, isHasPhone = false)
                },
                NoOpAction2
            )
        } else {
            stopSingDialog?.showDialog()
        }
    }

    /**
     * isStop chooses stopSong, with the phone flag, over doneSong. The stage is cleared only when
     * the mic is off, and the beat and song state always stop.
     */
    fun stopLiveStream(isStop: Boolean, isHasPhone: Boolean) {
        currentSongLiveStream?.let {
            if (isStop) {
                viewModel.stopSong(liveRoom.id.toString(), it, isHasPhone)
            } else {
                viewModel.doneSong(liveRoom.id.toString(), it)
            }
        }

        if (!viewModel.isAudioEnable) {
            noOneShowTime()
        }

        stopLive()
    }

    /**
     * Stops the beat and clears the cached lyric. Only when the current user's stream is playing
     * and the flag is set are the stream and tone reset. It also ends the suggestion and, for a
     * singing task, the clock.
     */
    open fun stopLive(isStopLiveCurrentUser: Boolean = false) {
        playLinkBeat.stop()

        if (lyricContent.isNotEmpty()) {
            lyricContent = ""
        }

        if (effectViewModel.getIsPlaying() && isStopLiveCurrentUser) {
            yoKaraTalkRoomViewModel.stopLive()
            effectLiveRoomDialog?.apply {
                if (effectLiveRoomDialog != null) {
                    effectLiveRoomDialog!!.resetTone()
                }
            }
        }

        hideShowTimeSendSuggestLuckyGift()
        // Cancel the clock progress when the current task is a singing task
        progressTask?.taskId?.let {
            if (TaskUtils.isTaskSinging(it)) {
                cancelClockProgress()
            }
        }
    }

    override fun showViewHeader(isViewShow: Boolean) {

    }

    open fun startTracking(roomId: Long) {
    }

    open fun showPartner(numPartner: Int, avatarPartner: String) {
    }

    open fun showNumOfSong(numOfSong: Int) {

    }

    open fun stopTracking() {
    }

    /**
     * Stores the singer and requests their info, raising checkVipUser for the handler.
     */
    override fun showRippleUser(user: User) {
        userSingInfo = user
        viewModel.setInfoUserRequest(liveRoom.id.toString(), user.facebookId ?: "")
        checkVipUser = true
    }

    open fun showViewChairWhenMCStopLive() {
    }

    /**
     * Registers the UI result observers from onViewCreated, before the socket connects.
     */
    fun subscribeUI(){
        viewModel.getLyricRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                LyricSuccessHandler(this@ChatRoomFragment2),
                failureCallback = LyricErrorHandler)
        })

        viewModel.getAllLuckyGiftsRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                LuckyGiftsSuccessHandler(this@ChatRoomFragment2),
                failureCallback = LuckyGiftsErrorHandler)
        })

        viewModel.sendLuckyGiftRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                BuyGiftStatusHandler(this@ChatRoomFragment2),
                failureCallback = NoOpResultCallback())
        })

        viewModel.allGiftsRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                GiftListSuccessCallback(this@ChatRoomFragment2),
                failureCallback = GiftListFailureCallback())
        })

        viewModel.sendGiftInLiveRoomRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                GiftSendResultHandler(this@ChatRoomFragment2),
                failureCallback = GiftSendFailureHandler(this@ChatRoomFragment2))
        })

        // A failed response for a user who is not logged out marks the add as failed, shows the
        // message and leaves. Otherwise the SDK starts, an expired room asks the owner to renew or
        // tells others, the role is stored and the socket starts.
        viewModel.addUserOnlineObservable.observe(this@ChatRoomFragment2, FunctionObserver {data: LiveRoomInfo ->
            if (data.status != RequestStatus.OK && user.isLogin != false){
                viewModel.isNotAddUserOnline = true
                MessageUtils.displayMessage(requireActivity(), data.message.toString())

                deleteAll()

            }
            else {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onStart()

                if (data.roomIsExpired == true) {
                    val title = if (data.roomUserType == RoomUserType.OWNER) getString(R.string.msg_info_room_renew_expired)
                                                                            else String.format(getString(R.string.msg_info_room_renew_expired_other), liveRoom.name, liveRoom.owner.name)
                    expiredDialog = ConfirmDialog2(requireActivity(), title, data.roomUserType == RoomUserType.OWNER, RenewLiveRoomAction(data, this@ChatRoomFragment2), CoverRoomDismissAction(data, this@ChatRoomFragment2))
                }
                user.roomUserType = data.roomUserType
                initSocket(liveRoom.domain, liveRoom.port)
            }
        })

        viewModel.infoUserObserve.observe(this@ChatRoomFragment2, {c->
            handleNetworkResult(
                c,
                UserInfoHandler(this@ChatRoomFragment2),
                failureCallback = UserInfoFailureHandler)
        })

        viewModel.getListSongsObserve.observe(this@ChatRoomFragment2, {c ->
            handleNetworkResult(
                c,
                ShowSongCountOnSuccess(this@ChatRoomFragment2),
                failureCallback = IgnoreSongListError)
        })

        viewModel.giftEffectObserve.observe(this@ChatRoomFragment2, {c->
            handleNetworkResult(
                c,
                ApplyGiftEffectOnSuccess(this@ChatRoomFragment2),
                failureCallback = IgnoreGiftEffectError)
        })

        viewModel.changeTypeRoomStatusObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                    c,
                    StatusToastHandler(this@ChatRoomFragment2),
                    failureCallback = ErrorToastHandler(this@ChatRoomFragment2))

        })
    }

    open fun updateValueVolume(byteValueVolume: Int) {}

    override fun updateVolumeMic(volume: Int, uid: Int) {}

    /**
     * Volume updates reach the view hook on the UI thread.
     */
    override fun updateMaxVolume(maxVolume: Int) {
        activity?.run {
            runOnUiThread { updateValueVolume(maxVolume) }
        }
    }

    /**
     * Speed 1 shows a connection warning; speed 0 starts a fresh round of reconnect checks on the
     * view lifecycle.
     */
    open fun updateNetworkStatusIcon(networkSpeed: Int) {
        if(networkSpeed==1) ToastUtils.longToast(this, requireActivity().getString(R.string.msg_toast_connect_error))
        if(networkSpeed == 0){
            // Start the connection check over with a fresh retry count
            retryCount = 0
            viewLifecycleOwner.lifecycleScope.launch { checkNetworkWithRetries() }
        }
    }

    open fun updateDownloadBeatFail(){}

    open fun updateCurrentPositionAndProgressBar(position: String?, process: Int?) {}

    open fun updateDownloadBeatProgressBar(process: Int?) {}

    open fun tagComment(user: User){}

    open fun updateLuckyGift(isLuckyGift: Boolean){}

    open fun updatePositionLyric(position: Int?, duration: Int?){}

    open fun updateCommentComboGift(comment: Comment){}

    open fun updateRoomTypeChair(map: User?){}

    open fun updateArrayComment(arrayString: String){}

    open fun updateRoomName(roomName: String?){}

    open fun updateArrayGift(arrayString: String){}

    open fun updateClockProgress(initialTime: Long, remainingTime: Long){}

    /**
     * Finishes the live player and removes the user from the room when it is done.
     */
    open fun clearStreamLiveTalkRoom(){ yoKaraTalkRoomViewModel.finishLiveSteamPlayer(RemoveUserOnFinish(this)) }

    open fun updateComment(commentString: String, indexArray: String){}

    open fun updateTotalGift(totalGift: String?){}

    open fun updateUserOnline(arrayUser: List<User>){}

}
