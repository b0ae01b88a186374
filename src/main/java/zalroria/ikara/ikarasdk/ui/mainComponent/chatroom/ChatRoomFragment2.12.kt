package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import model.BgLevel
import model.Comment
import model.Gift
import model.LiveRoom
import model.ProgressTask
import model.SeatInfo
import model.Song
import model.User
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.DownloadingBeatDialog
import zalroria.ikara.ikarasdk.ui.dialog.HeadphoneCountdownDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.BulletinPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.DuetUserDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ExitPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.UserListDialog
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
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.video.MixVideoPlayer

open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener, HeaderYoKaraTalkView.Listener,
    FooterYokaraView.FooterListener, ListCommentYokaraTalkView.CommentListListener,
    GiftFullScreenViewNew.GiftEventListener, CommentBoxView.CommentListener,
    YoKaraTalkRoomViewModel.ViewModelListener, LiveStageYoKaraTalkView.LiveStageListener,
    ListChairYokaraTalkView.ChairListener, ChangeTypeRoomView.ChangeTypeRoomListener,
    LiveStageYokaraTalkViewTablet.LiveStageListener, MainYoKaraUserLiveView.LyricClickListener {

    lateinit var liveRoom: LiveRoom
    lateinit var user: User
    /**
     * May stay null; it is passed as-is to CommonUtils.showLevelVip.
     */
    private var listBgLevel: ArrayList<BgLevel>? = null

    lateinit var spUtils: SpUtils
    lateinit var playLinkBeat: MixVideoPlayer

    var countdownTimer : CountdownTimer? = null

    var userReply: User? = null
    var dialogDownloadingBeatDialogConfirm: ConfirmDialog? = null

    private var loginDialog: ConfirmDialog2? = null
    var downloadBeatDialog: DownloadingBeatDialog? = null
    var showTimeDialog: HeadphoneCountdownDialog? = null
    private var userLiveDuetDialog: DuetUserDialog? = null
    private var exitRoomDialog: ExitPopup? = null
    var userByMcKick: User? = null
    var progressTask: ProgressTask? = null

    lateinit var factory: ViewModelProvider.Factory

    var currentSongLiveStream: Song? = null
    private var isTakeTurns = false
    var checkMcUser = false
    var mcInfo: User? = null
    var lastMcInfo : User? = null
    var isShowLuckyDice = false
    var isShowZodiacGame = false
    var isShowFishHunter = false
    var isKeyboardShown = false

    var count = 0
    var countSendLuckyGift = 0
    /**
     * Written only by setValueOtherUserLive, when another user's song updates.
     */
    private var dateTimeUpdatePosition: Long = 0L
    var checkInfoUser = false
    var userRoomDialog: UserListDialog? = null

    override fun onShowMoreUser() {
        if(user.isLogin() == true) {
            // The first call builds the dialog; later calls reuse it and pass the current
            // arrayUser, so the list stays in step with the room.
            if (userRoomDialog == null) {
                userRoomDialog = UserListDialog(
                    activity = requireActivity(),
                    user = user,
                    liveRoom = liveRoom,
                    listUser = firebaseViewModel.arrayUser,
                    onClickUserListener = { it -> onShowUserInfo(it) },
                    onShowLevelVipListener = {
                        CommonUtils.showLevelVip(context = requireContext(), level = it , listBgLevel = listBgLevel)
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
        if(user.isLogin() == true) {
            BulletinPopup(
                activity = requireActivity(),
                liveRoom = liveRoom
            )
        } else {
            openLoginView()
        }
    }

    /**
     * The parameter shadows the field: this.user is the viewer whose login is checked, user is the
     * one to look up. checkInfoUser is set before getInfoUser is called.
     */
    override fun onShowUserInfo(user: User) {
        if(this.user.isLogin() == true) {
            checkInfoUser = true
            getInfoUser(user)
        } else {
            openLoginView()
        }
    }

    /**
     * The emptiness check runs before the login check, so a logged-out user alone in the room gets
     * the toast rather than the login prompt. Only this check leaves out the own user; the dialog
     * is given the full arrayUser list.
     */
    override fun onShowUserLiveDuetDialog() {
        val userList = firebaseViewModel.arrayUser.filter { it.facebookId != user.facebookId }

        if(userList.isEmpty()) {
            MessageUtils.toastRoleTester(
                context = requireContext(),
                content = "chả có ai để mời"
            )
            return
        }

        if(user.isLogin() == true) {
            // The dialog is built once and kept; later calls reuse it and pass the current user
            // list.
            if (userLiveDuetDialog == null) {
                userLiveDuetDialog = DuetUserDialog(
                    activity = requireActivity(),
                    user = user,
                    listUser = firebaseViewModel.arrayUser,
                    onClickUserListener = {
                        MessageUtils.toastRoleTester(
                            context = requireActivity(),
                            content = "đã mời thành công ${it.name}"
                        )
                    }
                )
            } else userLiveDuetDialog?.showDialog(listUser = firebaseViewModel.arrayUser)
        } else {
            openLoginView()
        }
    }

    override fun onStopLiveWhenRunOnBackground() {
        // isStop = false and isHasPhone = false distinguish a background stop from a user stop or
        // a phone call.
        stopLiveStream(isStop = false, isHasPhone = false);
    }

    override fun onTagUser(user: User) {
        // A logged-in viewer's tagged user is kept in userReply until removeTagUser clears it.
        if(this.user.isLogin() == true)
            userReply = user
        else
            openLoginView()
    }

    override fun removeTagUser() {
        userReply = null
    }

    override fun onToggleChairList(isToggle: Boolean) {

    }

    override fun onUserChairClick(index: Int, chairNumber: String, userChair: SeatInfo) {

    }

    override fun setValue() {
    }

    override fun seekVideoBeatToZero() {
        playLinkBeat.play()
    }

    override fun setRoomUserAdmin(comment: Comment) {
    }

    override fun removeChair() {
        yoKaraTalkRoomViewModel.removeChair()
    }

    override fun removeCombo() {
    }

    override fun setSumTotalScore(totalScoreSum: Long) {
    }

    override fun removeComment(commentString: String) {
    }

    override fun setNoOneShowTime(liveRoom: LiveRoom) {

    }

    override fun setCurrentSong(song: Song?) {

    }

    /**
     * Runs only when the song's owner is not this user. A null owner id also counts as another
     * user, because the safe call yields null and null != 0. A null own id is compared as "", so
     * an owner id of "x" still passes.
     */
    override fun setValueOtherUserLive(song: Song, facebookIdUser: String) {
        if (song.owner.facebookId?.compareTo(user.facebookId ?: "") != 0) {
            dateTimeUpdatePosition = song.dateTimeUpdatePosition
            val userIsLiving =
                firebaseViewModel.arrayUser.find { it.facebookId == song.owner.facebookId }
            // If the owner is not in arrayUser or has no totalScore, updateTotalGift receives null
            // instead of a formatted count.
            updateTotalGift(
                totalGift = userIsLiving?.totalScore?.toLong()?.let { CommonUtils.prettyCount(it) }
            )
        }
    }

    override fun showGiftAnimation(giftChoose: Gift) {

    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and subscriptions are skipped when the fragment has no activity or it is
        // finishing, since the later steps call requireActivity/requireContext.
        if (activity == null || activity?.isFinishing == true)
            return

        initViews()
        subscribeUI()
    }

    override fun setOwner2Visible(isVisible: Boolean) {

    }

    override fun showDialogSendSuggestLuckyGift(liveRoom: LiveRoom?, song: Song?, user: User?) {

    }

    override fun setRippleMc(user: User) {

    }

    /**
     * While isTakeTurns is true, no exit popup is built.
     */
    override fun openExitRoomDialog() {
        if(!isTakeTurns) {
            exitRoomDialog = ExitPopup(
                activity = requireActivity(),
                exitRoomListener = {
                    if(yoKaraTalkRoomViewModel.isOnGame())
                        sendBroadcastToUnity()
                    exitRoomDialog?.dismissDialog()
                    exitRoomDialog = null
                    onOpenToFlutter(onHandleScreenFlutter = { deleteAll() })
                },
                exitGameListener = {
                    deleteAll()
                },
                onCancel = {
                    exitRoomDialog?.dismissDialog()
                    exitRoomDialog = null
                }
            )
        }
    }

    override fun openGame(isGameZodiac: Boolean) {
        if (isGameZodiac) openGameZodiac()
        else openGameLuckyDice()
    }

    fun openLoginView() {
        // The login prompt is built once and reused. Confirming runs deleteAll before asking the
        // host listener to open login. If findKaraokeSDKChatRoomListener returns null, only the
        // cleanup happens.
        if (loginDialog == null) {
            loginDialog = ConfirmDialog2(
                activity = requireActivity(),
                title = getString(StringRes.msg_noti_login, CommonUtils.getNameApp()),
                positiveTitle = getString(StringRes.common_login),
                negativeTitle = getString(StringRes.common_cancel), onConfirm = {
                    deleteAll()
                    IkaraSdk.findKaraokeSDKChatRoomListener()?.openLoginView(
                        liveRoom = liveRoom)
                },
                onCancel = {
                }
            )
        } else if (loginDialog != null) {
            loginDialog?.let {
                it.showDialog()
            }
        }
    }

    override fun openPersonFlutter(userFlutter: User) {
    }
}
