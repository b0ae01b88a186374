package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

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
import model.Gift
import model.LiveRoom
import model.Song as LiveStream
import model.ProgressTask
import model.SoundForMCModel
import model.User
import model.LiveStreamPosition
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.DownloadingBeatDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectCustomRecordDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog
import zalroria.ikara.ikarasdk.ui.dialog.HeadphoneCountdownDialog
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
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift.SuggestLuckyGiftDialog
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
import zalroria.ikara.ikarasdk.video.MixVideoPlayer
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener, FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener, GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener, YoKaraTalkRoomViewModel.ViewModelListener,
    LiveStageYoKaraTalkView.LiveStageListener, ListChairYokaraTalkView.ChairListener,
    ChangeTypeRoomView.ChangeTypeRoomListener, LiveStageYokaraTalkViewTablet.LiveStageListener,
    MainYoKaraUserLiveView.LyricClickListener {

    companion object {
        private var TIMESHOWDIALOGSUGGESTLUCKYGIFT = 75000
        private var COUTERTIME = 1000
        private var TIMESHOWCOMMENT = 5000L
        private var UNITY_ACTION = "UNITY_ACTION"
        private var FULL_SCREEN_GAME = "FULL_SCREEN_GAME"
        private var ON_CLOSE_GAME_VIEW = "onCloseGameView"
        private var ON_OPEN_WALLET = "onOpenWallet"
    }

    private var checkMcUser = false

    /**
     * user and liveRoom must be set before onShowTime, the game launchers or sign-in run, since
     * all of them read these without checks.
     */
    lateinit var user: User
    lateinit var liveRoom: LiveRoom

    private lateinit var auth: FirebaseAuth

    /**
     * factory must be assigned before any of these view models is first accessed. Otherwise the
     * lateinit read throws UninitializedPropertyAccessException.
     */
    val viewModel: ChatRoomViewModel by viewModels { factory }
    private val firebaseViewModel: ChatRoomFirebaseViewModel by viewModels { factory }

    private var observerUserOnline: Observer<Resource<User>>? = null

    val yoKaraTalkRoomViewModel: YoKaraTalkRoomViewModel by viewModels { factory }
    val effectViewModel: EffectViewModel by viewModels { factory }

    var checkInfoUser = false
    var checkVipUser = false
    var isOpenLucky = false
    var isInitFragment = false

    private var observerUpdatePosition: Observer<LiveStreamPosition>? = null

    private var showTimeDialog: HeadphoneCountdownDialog? = null

    private var isTakeTurns: Boolean = true

    /**
     * 현재 라이브되는 노래의 정보를 담는 변수
     */
    private var currentSongLiveStream: LiveStream? = null
    private var lastInvite: Comment? = null

    private var newComment: Comment? = null

    private var countDownTimer: CountDownTimer? = null
    private var countDownTimerSendGift: CountDownTimer? = null
    private var lastMcInfo: User? = null
    private var inviteFriendDialog: InviteFriendDialog? = null
    var inviteFriendShareDialog: InviteFriendDialog2? = null

    // Keep track of keyboard state
    private var isKeyboardShown = false

    var giftEffect: FacebookProfile? = null

    private var loginDialog: ConfirmDialog2? = null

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

    var isDefaultGift: Boolean = false
    var arrayTopUsersGift: MutableList<User>? = null

    private var soundMCDialog: SoundForMcDialog? = null
    private var downloadBeatDialog: DownloadingBeatDialog? = null
    private var typeLyric: Int? = null
    private var effectLiveRoomDialog: EffectDialog? = null
    private var effectCustomRecordDialog: EffectCustomRecordDialog? = null
    private var moreActionDialog: MoreActionDialog? = null
    private var mcInfo: User? = null
    var userSingInfo: User? = null
    private var userReply: User? = null
    var coverRoomDialog: CoverPopup? = null
    private var exitRoomDialog: ExitPopup? = null

    private var dialogNetworkError: ConfirmPopup? = null

    private var networkSpeedMonitor: NetworkSpeedMonitor? = null
    private var retryCount = 0

    private var countdownTimer: CountdownTimer? = null

    private var userByMcKick: User? = null
    lateinit var playLinkBeat: MixVideoPlayer
    private var userLiveDuetDialog: DuetUserDialog? = null
    private var progressTask: ProgressTask? = null
    private val maxSeek = 0L
    lateinit var factory: ViewModelProvider.Factory
    private var spUtils: SpUtils? = null
    private var backgroundId: String? = null

    var lyricContent: String? = null

    private var giftChoose: Gift? = null
    private var dateTimeUpdatePosition: Long = 0L
    private var ext: Long = 0L

    private var isReceiverRegistered = false

    private var isOpenToFlutter: Boolean = false
    private var lobbyGameDialog: LobbyGameDialog? = null
    private var isShowFishHunter: Boolean = false
    private var isShowLuckyDice: Boolean = false
    private var isShowZodiacGame: Boolean = false
    private var isHaveGame: Boolean = false

    private var stopSingDialog: ConfirmDialog2? = null

    private var virtualBackgroundDialog: VirtualBackgroundDialog? = null

    private var isCheckBirthday: Boolean = false
    private var listFriend: List<FriendInvite>? = null
    private var listBgLevel: ArrayList<BgLevel>? = null
    private var dialogDownloadingBeatDialogConfirm: ConfirmDialog? = null

    /**
     * dialog stop game
     */
    private var stopGameDialog: ConfirmDialog2? = null
    private var countSendLuckyGift: Int = 0
    private var isLoadedFollowList: Boolean = false
    private var count: Int = 0

    /**
     * give lucky gift dialog
     */
    var luckyGiftDialog: SuggestLuckyGiftDialog? = null
    private var lastSoundForMCModel: SoundForMCModel? = null
    private var lastFirebaseId: String? = null
    var isIntoRoom: Boolean = false

    /**
     * This is registered as a field initializer because registerForActivityResult must be called
     * before the fragment reaches STARTED.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data
            if (intent != null) {
                // A missing extra becomes the text "null", which matches neither action. Cancelled
                // or empty results leave the game flag as it is.
                val unity = intent.getStringExtra("unity").toString()
                if (result.resultCode == Activity.RESULT_OK) {
                    // Both known actions clear the game state set by the open-game calls. Only the
                    // wallet action opens a further screen.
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
     * Returns true only after Firebase sign-in with the user's custom token succeeds. The user is
     * added to the room's online list only if the connection has not been cancelled in the
     * meantime.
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
                        coverRoomDialog?.hideBtnCancel()
                        if (!viewModel.isCancelConnect()) {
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
     * Runs after a failed network check. retryCount is a field and is not reset here, so failures
     * add up across calls. Once it reaches 5, the error dialog shows at once with no further
     * waiting.
     */
    private suspend fun checkNetworkWithRetries() {
        if (retryCount >= 5) {
            showDialogNetworkError()
            return
        }
        delay(2000L) // Delay before retrying
        // A null networkSpeedMonitor counts as disconnected. Starting from retryCount 0, the error
        // dialog appears after the first 2 s wait plus four more 2 s waits, about 10 s in all.
        // handleReconnection(true) runs only if the connection returns before then.
        while (networkSpeedMonitor?.isConnected() != true) {
            retryCount++
            if (retryCount >= 5) {
                showDialogNetworkError()
                return
            } else {
                delay(2000L)
            }
        }
        handleReconnection(true)
    }
    internal fun onShowTime(currentSongLiveStream: LiveStream?) {
        if (currentSongLiveStream != null) {
            this.currentSongLiveStream = currentSongLiveStream
            // status 4: the current user's show time
            if (currentSongLiveStream.owner != null && currentSongLiveStream.owner.facebookId.equals(
                    user.facebookId, false
                ) && currentSongLiveStream.status == 4
            ) {
                // Before the show-time dialog opens, ext is reset, any playing MC sound is stopped
                // and the gift dialog is closed.
                ext = 0L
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
                // Status 5 refreshes the gift dialog, the singer data and the other users' view
                // every time it arrives, not only the first time.
                giftRoomDialog?.setValueXu(this.currentSongLiveStream)
                getDataUserLive(currentSongLiveStream)
                user.facebookId?.let {
                    setValueOtherUserLive(currentSongLiveStream, it)
                }

                if (user.isLogin == true && countSendLuckyGift < 2) {
                    // A lucky-gift suggestion needs a logged-in user, a song owned by someone
                    // else, and fewer than two sends so far. lastFirebaseId is stored before the
                    // handler runs, so repeated status-5 updates for the same stream suggest only
                    // once.
                    if (this.currentSongLiveStream != null && this.currentSongLiveStream?.owner?.facebookId != user.facebookId && lastFirebaseId != this.currentSongLiveStream?.firebaseId) {
                        lastFirebaseId = this.currentSongLiveStream?.firebaseId.toString()
                        handelSuggestSendLuckyGift()
                    }
                }
            }

            // The birthday check runs for any song with an owner, whatever its status.
            currentSongLiveStream.owner?.facebookId?.let {
                onCheckBirthdaySinger(
                    it
                )
            }

            setCurrentSong(currentSongLiveStream)
        } else {
            // The old song, its owner check and the stream itself are read before noOneShowTime()
            // and setCurrentSong(null) run, because those steps may clear the state they depend
            // on.
            val hasOldSong = this.currentSongLiveStream != null
            val isOldMc = this.currentSongLiveStream?.owner?.facebookId == user.facebookId
            val totalDio = this.currentSongLiveStream
            noOneShowTime()
            hideDialogSuggestGift()

            setCurrentSong(null)
            if (hasOldSong) {
                // The surface view is removed here only for someone else's song. When this user
                // was the singer, stopLive receives true and handles its own teardown.
                if (!isOldMc) {
                    yoKaraTalkRoomViewModel.handleRemoveSurfaceView(totalDio)
                }
                stopLive(isOldMc)
            }

        }
    }


    /**
     * The game flag is set before launch and cleared again only in resultLauncher's callback. The
     * serialized user and the screen width in pixels go to the Unity activity as extras.
     */
    private fun openGameFishHunter(){
        yoKaraTalkRoomViewModel.isOnGame(true, true)
        val intent = Intent(requireActivity(), UnityPlayerActivity::class.java)
        intent.putExtra("user", GsonUtils.serialize(user))
        // getSize is force-unwrapped, so a null size throws here before the game launches.
        intent.putExtra("width", CommonUtils.getSize(requireActivity())!!.x.toFloat())

        intent.putExtra("isGameFishHunter", true)

        resultLauncher.launch(intent)

    }
    /**
     * Differs from the fish hunter launch in the second isOnGame flag, the missing
     * isGameFishHunter extra and the slide-up transition.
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
     * Guests are sent to login instead. A giver User is built from the comment's id, name and
     * image, because the comment carries only those fields.
     */
    override fun onLuckyGift(comment: Comment) {
        if (user.isLogin == true) {
            val userA = User()
            userA.facebookId = comment.userId
            userA.name = comment.userName
            userA.profileImageLink = comment.userProfile

            // A new dialog replaces any earlier one on each call. The isShowing check only covers
            // the new instance.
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

                        // Empty strings are sent when this user's id or password is null.
                        viewModel.addFriend(user.facebookId ?: "", user.password ?: "", userA.facebookId)
                    }

                    override fun onTakeLuckyGift() {
                        viewModel.takeLuckyGift(comment.luckyGiftGaveId)
                    }

                })

            if (userGiveLuckyGiftDialog?.isShowing == false) {
                userGiveLuckyGiftDialog!!.show()
            }
            // Friend status is fetched only when the gift came from another user. The request
            // takes a list, here holding just the giver's id.
            if (!user.facebookId.equals(userA.facebookId, false)) {
                val listFacebookId: MutableList<String> = mutableListOf()
                listFacebookId.add(comment.userId)
                viewModel.getFriendsStatusUserGiveLuckyGift(listFacebookId)
            }
        } else {
            openLoginView()
        }

    }
}
