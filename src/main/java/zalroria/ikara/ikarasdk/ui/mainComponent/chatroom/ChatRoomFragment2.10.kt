package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import model.LiveStreamPosition
import model.Comment
import model.Gift
import model.LiveRoom
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RoleConstants
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.HeadphoneCountdownDialog
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.LobbyGameDialog
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.VirtualBackgroundDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.CoverPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ConfirmPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ExitPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift.LuckyGiftDialog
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
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils
import zalroria.ikara.ikarasdk.utils.UtilsProvider
import zalroria.ikara.ikarasdk.utils.NetworkSpeedMonitor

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
    MainYoKaraUserLiveView.LyricClickListener {

    lateinit var liveRoom: LiveRoom
    lateinit var user: User
    private var currentSongLiveStream: Song? = null

    internal var giftRoomDialog: GiftDialogManager? = null
    private var loginDialog: ConfirmDialog2? = null
    private var dialogNetworkError: ConfirmPopup? = null
    internal var luckyGiftDialog: LuckyGiftDialog? = null
    private var giftChoose: Gift? = null
    private var exitRoomDialog: ExitPopup? = null
    internal var coverRoomDialog: CoverPopup? = null
    private var networkSpeedMonitor: NetworkSpeedMonitor? = null
    private var observerUserOnline: Observer<Resource<User>>? = null
    private var observerUpdatePosition: Observer<LiveStreamPosition>? = null

    private var isTakeTurns: Boolean = false
    private var stopGameDialog: ConfirmDialog2? = null
    private var stopSingDialog: ConfirmDialog2? = null
    private var virtualBackgroundDialog: VirtualBackgroundDialog? = null
    internal var lobbyGameDialog: LobbyGameDialog? = null
    private var showTimeDialog: HeadphoneCountdownDialog? = null
    private var isReceiverRegistered = false

    private var countDownTimer: CountDownTimer? = null
    private val chatRoomReceiver = ChatRoomReceiver()

    override fun onDestroy() {
        super.onDestroy()
        hideShowTimeSendSuggestLuckyGift()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag guards the call and is reset so a second pass skips it.
        if (isReceiverRegistered) {
            activity?.unregisterReceiver(chatRoomReceiver)
            isReceiverRegistered = false
        }

        // The dialog is dismissed before the reference is cleared so it is not left on screen once
        // the fragment is gone.
        coverRoomDialog?.apply {
            dismissDialog()
            coverRoomDialog = null
        }
        exitRoomDialog = null
        // The countdown timer and its dialog exist only while taking turns; cancelling the timer
        // stops its callbacks from running after the fragment is destroyed.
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
        // removeObservers(owner) drops only observers registered with this fragment as the
        // lifecycle owner, leaving other owners' observers on the same LiveData.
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
        // These observers are held by reference and removed one by one, then nulled so a repeated
        // destroy does nothing.
        observerUserOnline?.let { firebaseViewModel.roomUserItemObserve.removeObserver(it) }
        observerUserOnline = null
        observerUpdatePosition?.let { yoKaraTalkRoomViewModel.positionLiveStreamObs.removeObserver(it)}
        observerUpdatePosition = null
        stopTracking()
        networkSpeedMonitor?.stopMonitoring()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The user list is cleared with the view so a recreated view starts from an empty list.
        firebaseViewModel.cleanDataList()
        System.gc()
    }

    override fun onErrorAudio(statusError: Int) {
        // Audio errors may arrive off the main thread, so view updates are posted to the UI
        // thread; with no activity attached nothing is shown.
        activity?.runOnUiThread {
            when (statusError) {
                MSG_MIC_ERROR -> binding.layoutYoKaraTalkJoinRoom.showErrorMic()
                MSG_DATA_AUDIO_ERROR -> {
                    onErrorWhenConvertFileWav()
                    deniedPermission(RC_OTHER.toString())
                }
            }
        }
    }

    override fun onErrorWhenConvertFileWav() {
        // isAdded is checked first because the context cast to Activity needs the fragment to be
        // attached.
        if (isAdded) {
            (context as Activity).runOnUiThread {
                binding.layoutYoKaraTalkJoinRoom.hideAllProgressBar()
                binding.layoutYoKaraTalkJoinRoom.tvDescription.showMessage(getString(StringRes.error_when_convert_file))
                binding.layoutYoKaraTalkJoinRoom.setShouldHideView(SHOULD_HIDE_ERROR)

            }
        }
    }

    override fun onGift() {
        // isLogin() is compared with true so a null result counts as logged out and opens the
        // login view.
        if (user.isLogin() == true) {
            // The manager is built once and reused, so the user, room and current song passed here
            // stay as they were at first creation; later taps only call showDialog.
            if (giftRoomDialog == null) {
                giftRoomDialog = GiftDialogManager(requireActivity(), user, liveRoom, currentSongLiveStream, { giftChoose ->
                    showGiftAnimation(giftChoose)

                }, {
                    luckyGiftDialog = LuckyGiftDialog(
                        requireActivity(),
                        liveRoom,
                        LuckyGiftSendListener(this),
                        LuckyGiftCancelListener(this)
                    )
                }, { request ->
                    hideShowTimeSendSuggestLuckyGift()
                    viewModel.sendGiftInRecording(request)
                }, {
                    // This assigns the fragment's giftChoose field; the giftChoose in the first
                    // callback is that lambda's own parameter and leaves the field unchanged.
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

    override fun onJoinChannelSuccess(uId: Int) {
        // A negative index means the uid is not in arrayUser, so no connection flag is set; the
        // local-user chair check below still runs either way.
        val index = firebaseViewModel.getIndexUserFromUId(uId)
        if (index >= 0) {
            // Only remote users trigger the tester toast; the local user's own join is handled by
            // handleAddChairSuccess.
            if (!yoKaraTalkRoomViewModel.isCheckLocalUid(uId)) {
                MessageUtils.toastRoleTester(
                    context!!,
                    "Đã kết nối tới " + firebaseViewModel.arrayUser[index].name
                )
            }
            firebaseViewModel.arrayUser[index].connectedAnt = true
            updateUserTalk()
        }

        if (yoKaraTalkRoomViewModel.isCheckLocalUid(uId)) {
            handleAddChairSuccess()
        }
    }

    override fun onJoinLive(comment: Comment) {
        val firebaseKey = comment.songInfo.firebaseKey
        // Joining a duet needs the song's firebaseKey; a comment without one does nothing.
        firebaseKey?.let { yoKaraTalkRoomViewModel.joinDuetSong(liveRoom.id.toLong(), firebaseKey) }
    }

    override fun onMCRemoveChair(comment: Comment) {
        if (user.isLogin() == true) {
            handleMCRemoveMyChair()
        } else {
            openLoginView()
        }
    }

    /**
     * Empty hook for subclasses; the base fragment does nothing when the mic is switched.
     */
    open fun onOffMic(isTurnOn: Boolean) {
    }

    /**
     * Empty hook for subclasses; the base fragment does nothing when the MC mic is switched.
     */
    open fun onOffMicMc(isTurnOn: Boolean) {
    }

    override fun onMic() {
        if (user.isLogin() == true) {
            val perms = arrayListOf(
                android.Manifest.permission.RECORD_AUDIO
            )
            val permDenied = resources.getString(StringRes.setting_permission_audio)
            requestMultiplePermission(perms, permDenied) {
                // Plain users must have a headset plugged in before the mic can toggle; other
                // roles skip the headset check.
                if (spUtils.getRoleUser() == RoleConstants.USER) {
                    if (!UtilsProvider.headsetUtils.isHeadsetPlug(requireContext())) {
                        ToastUtils.longToast(this, StringRes.prepare_recommnended_headphone_mc)
                    } else {
                        // While an effect is playing and the mic is off, the mic is not allowed to
                        // start; if the mic is already on, the tap turns it off.
                        val shouldLockMic = effectViewModel.getIsPlaying() && !viewModel.isAudioEnable()
                        when {
                            shouldLockMic -> ToastUtils.longToast(this, StringRes.msg_error_live_not_mc)
                            viewModel.isAudioEnable() -> stopMicMC(false)
                            else -> startMicMC()
                        }
                    }
                } else {
                    when {
                        viewModel.isAudioEnable() -> stopMicMC(false)
                        else -> startMicMC()
                    }
                }
            }

        } else {
            openLoginView()
        }
    }

    override fun onOpenChoiceSong() {
        if (user.isLogin() == true) {
            // The room listener is told to hide before the song picker opens; a logged-out user
            // gets no login prompt here, unlike the other handlers.
            onOpenToFlutter {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(liveRoom, false)
                IkaraSdk.findKaraokeSDKChatRoomListener()?.openChoiceSong(user, liveRoom)
            }
        }
    }

    override fun onOpenDialogChangeTypeRoom() {
    }
}
