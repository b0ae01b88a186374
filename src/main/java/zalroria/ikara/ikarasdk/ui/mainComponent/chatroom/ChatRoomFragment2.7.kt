package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.FacebookProfile
import model.LiveRoom
import model.ProgressTask
import model.Song
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog
import zalroria.ikara.ikarasdk.ui.dialog.DownloadingBeatDialog
import zalroria.ikara.ikarasdk.ui.dialog.HeadphoneCountdownDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.CoverPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.ChatRoomViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.EffectViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.FirebaseViewModel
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
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.video.MixVideoPlayer
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener, FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener,
    GiftFullScreenViewNew.GiftEventListener, CommentBoxView.CommentListener,
    YoKaraTalkRoomViewModel.ViewModelListener, LiveStageYoKaraTalkView.LiveStageListener,
    ListChairYokaraTalkView.ChairListener, ChangeTypeRoomView.ChangeTypeRoomListener,
    LiveStageYokaraTalkViewTablet.LiveStageListener, MainYoKaraUserLiveView.LyricClickListener {
    var userByMcKick: User? = null
    var checkMcUser: Boolean = false
    var userReply: User? = null
    lateinit var playLinkBeat: MixVideoPlayer

    private var countDownTimerSendGift: CountDownTimer? = null
    var currentSongLiveStream: Song? = null

    /**
     * Each lazy view model reads factory on first access, so factory must be assigned before then,
     * or the lateinit read throws.
     */
    val viewModel by lazy {
        ViewModelProvider(this, factory).get(ChatRoomViewModel::class.java)
    }

    val firebaseViewModel by lazy {
        ViewModelProvider(this, factory).get(FirebaseViewModel::class.java)
    }

    val yoKaraTalkRoomViewModel by lazy {
        ViewModelProvider(this, factory).get(YoKaraTalkRoomViewModel::class.java)
    }

    val effectViewModel by lazy {
        ViewModelProvider(this, factory).get(EffectViewModel::class.java)
    }

    var spUtils: SpUtils? = null
        private set

    lateinit var liveRoom: LiveRoom

    lateinit var factory: ViewModelProvider.Factory

    lateinit var user : User

    var lastMcInfo: User? = null

    var countdownTimer: CountdownTimer? = null
        private set

    var progressTask: ProgressTask? = null
        private set

    var countSendLuckyGift = 0

    var mcInfo: User? = null

    var count = 0

    /**
     * Cleans the Firebase data and removes this fragment's room observers.
     */
    fun cleanData() {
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
        // Throws if the fragment is not attached to an activity.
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
     * Dispatches a Resource2 to one callback by its subtype. The casts only restore the erased T,
     * so they cannot fail at runtime. Empty goes to successEmptyBody, and loading and
     * successEmptyBody are no-ops unless given.
     */
    fun <T> handleNetworkResult(
        result: Resource2<out T>,
        success: (success: Resource2.Success<out T>) -> Unit,
        successEmptyBody: () -> Unit = {},
        fail: (error: Resource2.ErrorResult<out T>) -> Unit,
        loading: (loading: Resource2.ConfigResource<out T>) -> Unit = {}
    ) {
        when (result) {
            is Resource2.ConfigResource<*> -> {
                loading.invoke(result as Resource2.ConfigResource<out T>)
            }
            is Resource2.Success<*> -> {
                success.invoke(result as Resource2.Success<out T>)
            }
            is Resource2.Empty -> {
                successEmptyBody.invoke()
            }
            is Resource2.ErrorResult<*> -> {
                fail.invoke(result as Resource2.ErrorResult<out T>)
            }
        }
    }

    fun deleteAll() {
        // The Unity broadcast is sent only while a game is running, and before the observers are
        // torn down.
        if (yoKaraTalkRoomViewModel.isOnGame()) {
            sendBroadcastToUnity()
        }
        cleanData()
        cancelClockProgress()
        if (effectViewModel.getIsPlaying()) {
            yoKaraTalkRoomViewModel.stopLive()
        }
        // If the fragment is detached, activity is null and the stream is not cleared at all.
        activity?.runOnUiThread(Runnable {
            clearStreamLiveTalkRoom()
        })

    }

    fun firebaseComment() {

        // The initial comment list is observed only after TIMESHOWCOMMENT. If lifecycleScope is
        // cancelled during the delay, this observer is never attached.
        lifecycleScope.launch {
            delay(TIMESHOWCOMMENT)
            firebaseViewModel.roomCommentObserve.observe(this@ChatRoomFragment2){
                // Only Success is handled here. Every other result is silently ignored.
                when(it){
                    is Resource2.Success -> {
                        val comment = it.result
                        for (item in comment) {
                            val mess = item
                            // Each comment is passed as JSON. The !! throws if serialization
                            // returns null.
                            addComment(GsonUtils.serialize(mess)!!)
                        }
                    }
                }
            }
        }


        // New, updated and gift events are observed at once, without the delay applied to the
        // initial list.
        firebaseViewModel.roomCommentObservable.observe(this) {
            val comment = GsonUtils.serialize(it)!!
            addComment(comment)
        }


        firebaseViewModel.roomCommentUpdateObservable.observe(this) {
            val comment = GsonUtils.serialize(it.comment)!!
            updateComment(comment, it.value)
        }
        firebaseViewModel.giftAnimatedObservable.observe(this) {
            showGiftAnimation(it)
        }
        firebaseViewModel.giftObservable.observe(this) {
            val gifts = GsonUtils.serialize(it)!!
            updateArrayGift(gifts)
        }
        firebaseViewModel.giftComboObservable.observe(this)
        {
            updateCommentComboGift(it)
        }

    }

    fun firebaseShowTime() {
        // Requires liveRoom to be initialized. Its id is widened to Long for the listener.
        firebaseViewModel.initShowTimeListener(liveRoom.id.toLong())
        lifecycleScope.launch {
            // The collector runs until lifecycleScope is cancelled when the fragment is destroyed.
            firebaseViewModel.showTimeState.events.collect(TalkRoomSongLiveCollector(this@ChatRoomFragment2))
        }
    }

    fun firebaseUser() {
        firebaseViewModel.roomOnlineUserObserve.observe(this) {
            // A null value posted to roomOnlineUserObserve throws here because of !!.
            handleNetworkResult(it!!, success = OnlineUsersCallback(this), fail = OnlineUsersFailureCallback)
        }

        firebaseViewModel.userObservable.observe(this) {
            updateArrayUser(it)
        }
        observeUserOnline()
    }

    var coverRoomDialog: CoverPopup? = null

    var showTimeDialog: HeadphoneCountdownDialog? = null

    var downloadBeatDialog: DownloadingBeatDialog? = null

    var dialogDownloadingBeatDialogConfirm: ConfirmDialog? = null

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

    fun getDataUserLive(song: Song) {
        // The request is keyed by this room's id and the song owner's facebookId, and its result
        // arrives through totalGiftScoreUser.
        viewModel.setTotalScoreRequest(liveRoom.id.toString(), song.owner.facebookId)
        viewModel.totalGiftScoreUser.observe(this) {
            handleNetworkResult(it!!, success = TotalGiftHandler(this), fail = TotalGiftFailureHandler)
        }
    }

    fun hideShowTimeSendSuggestLuckyGift() {
        // Does nothing when no timer exists. The reference is kept after cancel.
        countDownTimerSendGift?.let {
            countDownTimerSendGift?.cancel()
        }
    }

}
