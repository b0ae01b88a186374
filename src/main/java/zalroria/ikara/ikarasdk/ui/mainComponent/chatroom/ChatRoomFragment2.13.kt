package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.ProgressTask
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog
import zalroria.ikara.ikarasdk.ui.dialog.RoomActionDialog
import zalroria.ikara.ikarasdk.ui.dialog.UserInfoDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.YoKaraTalkRoomViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenViewNew
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ChangeTypeRoomView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.FooterYokaraView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.HeaderYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListChairYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYokaraTalkViewTablet
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LuckyGiftTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.MainYoKaraUserLiveView
import zalroria.ikara.ikarasdk.utils.TaskUtils

@Suppress("NestedLambdaShadowedImplicitParameter", "RemoveRedundantQualifierName")
open class ChatRoomFragment2 : Fragment(),
    LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener,
    FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener,
    GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener,
    YoKaraTalkRoomViewModel.ViewModelListener,
    LiveStageYoKaraTalkView.LiveStageListener,
    ListChairYokaraTalkView.ChairListener,
    ChangeTypeRoomView.ChangeTypeRoomListener,
    LiveStageYokaraTalkViewTablet.LiveStageListener,
        MainYoKaraUserLiveView.LyricClickListener{

    private var currentSongLiveStream: Song? = null
    private var effectLiveRoomDialog: EffectDialog? = null
    private var progressTask: ProgressTask? = null
    private var stopSingDialog: ConfirmDialog2? = null
    private var userDialog: UserInfoDialog? = null

    private var checkVipUser: Boolean = false
    private var userSingInfo: User? = null
    private var lyricContent: String = ""

    fun showInfoUser(userInfo: User) {
        // The cast fails with ClassCastException unless the host activity is a ChatRoomActivity.
        val isRoomGame = (requireActivity() as ChatRoomActivity).isRoomGame()
        val idFriends = mutableListOf<String>()
        // With no facebookId the list stays empty, but the status request is still sent.
        userInfo.facebookId?.let {
            idFriends.add(it)
        }
        viewModel.getFriendsStatusInfoUser(idFriends)
        // Each call adds another observer tied to this fragment's lifecycle, and each one captures
        // the userInfo passed in that call.
        viewModel.getFriendsStatusInfoUserObserver.observe(
            this,
            FunctionObserver { result ->
                result!!.handleNetworkResult(
                    ChatRoomFragmentFriendInfoHandler(
                        this,
                        userInfo
                    ),
                    onError = ChatRoomFragmentFriendInfoErrorHandler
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
                    ChatRoomFragmentBlockUserAction(this, userInfo, it))
            },
            {
                viewModel.unblockNick(it.facebookId)
            },
            {
                // Uses the signed-in user's credentials. A missing id or password is sent as an
                // empty string, not null.
                viewModel.addFriend(user.facebookId.orEmpty(), user.password.orEmpty(), it.facebookId)
            },
            {
                viewModel.removeFriend(user.facebookId.orEmpty(), user.password.orEmpty(), it.facebookId)
            },
            {
                // Toggles the admin role. A current ADMIN is offered demotion and anyone else
                // promotion. Family rooms use the family action keys. The role match is
                // case-sensitive.
                when {
                    it.roomUserType.equals(RoomUserType.ADMIN, ignoreCase = false) -> {
                        if (liveRoom.family != null){
                            RoomActionDialog(requireActivity(), it.name, "CANCELROOMFAMILY",
                                DemoteAdminAction(this, it))
                        } else{
                            RoomActionDialog(requireActivity(), it.name, "CANCELADMIN",
                                CancelAdminAction(this, it))
                        }

                    }
                    liveRoom.family != null ->{
                        RoomActionDialog(requireActivity(), it.name, "SETROOMFAMILY",
                            SetRoomFamilyAction(this, it))
                    }
                    else -> RoomActionDialog(requireActivity(), it.name, "SETADMIN",
                        SetAdminAction(this, it))
                }

            },
            { userVip ->
                if (userVip.roomUserType.equals(RoomUserType.ADMIN, ignoreCase = false) && liveRoom.family != null) {
                    (requireActivity() as ChatRoomActivity).showProgress()
                    // The observer is registered before the request is sent so the response is
                    // caught.
                    viewModel.expelFromFamilyRequestObserver.observe(this,
                        FunctionObserver(ShowSuccessToast(this))
                    )
                    viewModel.expelFromFamily(userVip.facebookId)
                } else if (userVip.roomUserType.equals(RoomUserType.VIP, ignoreCase = false)) {
                    if (liveRoom.family != null){
                        RoomActionDialog(requireActivity(), userVip.name, "CANCELROOMUSER",
                            ExpelFromFamilyAction(this, userVip))
                    } else{
                        RoomActionDialog(requireActivity(), userVip.name, "CANCELVIP",
                            CancelVipAction(this, userVip))
                    }

                } else if (liveRoom.family != null){
                    RoomActionDialog(requireActivity(), userVip.name, "SETROOMUSER",
                        InviteMemberAction(this, userVip))
                } else{
                    RoomActionDialog(requireActivity(), userVip.name, "SETVIP",
                        SetVipAction(this, userVip))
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
                openPersonFlutter(ChatRoomFragmentOpenRankUsersAction(this,it))
            }
        )
    }

    override fun subscribeFirebaseConnectSuccess() {
        // The socket callback can arrive after the fragment is detached, when requireActivity and
        // requireContext would throw.
        if (isAdded) {
            initAfterConnectSocketSuccess()
        }
    }

    open fun stopMicMC(isStopReadDataAudio: Boolean) {
        viewModel.setValueMicMCAudio(false)
        yoKaraTalkRoomViewModel.stopMicMC()
        onOffMic(false)
    }

    open fun startMicMC() {
        viewModel.setValueMicMCAudio(true)
        onOffMic(true)
    }

    open fun startLiveStream(value: Song) {
        //Stop mic MC if MC start Live Stream
        if (effectViewModel.isPlaying) {
            stopMicMC(false)
        }

        // The room id is converted to Long and then to a string for the request.
        viewModel.updateSong("" + liveRoom.id.toLong(), value, user)

        startLiveStreamEngine(value)
    }

    override fun stopLiveSong() {

        // The dialog is built once. Later calls only re-show the cached instance.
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

    fun stopLiveStream(isStop: Boolean, isHasPhone: Boolean) {
        // With no current song the server is not told, but the local teardown below still runs.
        currentSongLiveStream?.let {
            // true reports a manual stop and false reports that the song finished normally.
            if (isStop) {
                viewModel.stopSong(liveRoom.id.toString(), it, isHasPhone)
            } else {
                viewModel.doneSong(liveRoom.id.toString(), it)
            }
        }

        // When audio is off, the room is switched to its no-performer state.
        if (!viewModel.isAudioEnable()) {
            noOneShowTime()
        }

        stopLive()
    }

    open fun stopLive(isStopLiveCurrentUser: Boolean = false) {
        playLinkBeat.stop()

        if (lyricContent.isNotEmpty()) {
            lyricContent = ""
        }

        // The default of false means calls from stopLiveStream never stop the effect engine or
        // reset the tone. Only a caller passing true does that.
        if (effectViewModel.isPlaying && isStopLiveCurrentUser) {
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
            // The clock progress is cancelled only for singing tasks, so other timed tasks keep
            // running.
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

    override fun showRippleUser(user: User) {
        // The user is stored before the info request so the response can be matched to them.
        // checkVipUser marks that a response is expected.
        userSingInfo = user
        viewModel.setInfoUserRequest(liveRoom.id.toString(), user.facebookId ?: "")
        checkVipUser = true
    }

    open fun showViewChairWhenMCStopLive() {
    }
}
