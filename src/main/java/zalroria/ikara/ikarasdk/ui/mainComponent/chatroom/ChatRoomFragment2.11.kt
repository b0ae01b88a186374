package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import messages.ComboGiftRequest as GiftSendRequest
import model.BgLevel
import model.FriendInvite
import model.LiveRoom
import model.Song
import model.User
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.InviteFriendDialog2
import zalroria.ikara.ikarasdk.ui.dialog.MoreActionDialog
import zalroria.ikara.ikarasdk.ui.dialog.TopUsersDialog
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.LobbyGameDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager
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
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils

open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener, FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener, GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener, YoKaraTalkRoomViewModel.ViewModelListener,
    LiveStageYoKaraTalkView.LiveStageListener, ListChairYokaraTalkView.ChairListener,
    ChangeTypeRoomView.ChangeTypeRoomListener, LiveStageYokaraTalkViewTablet.LiveStageListener,
    MainYoKaraUserLiveView.LyricClickListener {

    private var isOpenToFlutter: Boolean = false
    private var inviteFriendShareDialog: InviteFriendDialog2? = null
    private var listFriend: List<FriendInvite>? = null
    private var backgroundId: String? = null
    private var listBgLevel: ArrayList<BgLevel>? = null

    private var giftRoomDialog: GiftDialogManager? = null
    private var moreActionDialog: MoreActionDialog? = null
    private var isLoadedFollowList = false
    private var topUserInRoomDialog: TopUsersDialog? = null
    private var lobbyGameDialog: LobbyGameDialog? = null
    private var isShowFishHunter = false
    private var isShowLuckyDice = false
    private var isShowZodiacGame = false
    private var isDefaultGift: Boolean = false
    private var currentSongLiveStream: Song? = null
    lateinit var liveRoom: LiveRoom

    lateinit var user: User


    override fun onOpenListSongs() {
        // Only `isLogin == true` counts as logged in, so a null value also sends the user to the
        // login view.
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

    override fun onOpenSelectSong() {
        if (user.isLogin == true) {
            onOpenToFlutter(onHandleScreenFlutter = {
                showDialogDownloadingBeat(SelectSongAction(this))
            })

        } else {
            openLoginView()
        }
    }
    // Marks the switch to a Flutter screen so that onPause keeps the online status.
    fun onOpenToFlutter(onHandleScreenFlutter: () -> Unit) {
        // The flag must be set before the callback runs, because the callback can open a Flutter
        // screen that pauses this fragment.
        isOpenToFlutter = true
        onHandleScreenFlutter.invoke()
    }
    override fun onOpenTotalGift() {
        if (user.isLogin == true) {

            if (topUserInRoomDialog == null) {
                // The dialog is built once on the first tap and reused. Later taps call showDialog
                // on the existing instance. Each period fetch passes 0 and the room id as a Long.
                topUserInRoomDialog = TopUsersDialog(
                    requireContext(),
                    fnDayConfig = {
                        viewModel.getTopUsersInLiveRoomDay(0,liveRoom.id.toLong())},
                    fnWeekConfig = {
                        viewModel.getTopUsersInLiveRoomWeek(0,liveRoom.id.toLong())},
                    fnMonthConfig = {
                        viewModel.getTopUsersInLiveRoomMonth(0,liveRoom.id.toLong())},
                    fnToUserInfo = {
                        if (it != null) openPersonFlutter(it) },
                    {CommonUtils.showLevelVip(requireContext(),it,listBgLevel)}
                )
            } else {
                topUserInRoomDialog?.showDialog()
            }


        } else {
            openLoginView()
        }
    }

    /**
     * Pausing always flags the room as running in the background and closes an open gift dialog.
     * The online status is cleared only when the pause is not caused by an open Flutter screen.
     */
    override fun onPause() {
        super.onPause()
        yoKaraTalkRoomViewModel.setIsRunOnBackGround(true)
        if (giftRoomDialog != null && giftRoomDialog?.isShowDialog() == true) {
            giftRoomDialog?.removeFragment()
            giftRoomDialog?.dismissDialog()
        }
        if(!isOpenToFlutter) {
            viewModel.onlineStatus = false
        }

    }





    override fun onPlaySoundDone() {
        (context as Activity).runOnUiThread {
            handleEndOfSong()
        }
    }

    override fun onRemoveChairSuccess(uId: Int) {
        val indexUser = firebaseViewModel.getIndexUserFromUId(uId)
        // A negative index means the uid is not in the user list. In that case the connection flag
        // and talk view are left untouched.
        if (indexUser >= 0) {
            firebaseViewModel.arrayUser!!.get(indexUser)!!.connectedAnt = false
            updateUserTalk()
        }
        // Removing the local user's own chair also runs the extra local handling, whether or not
        // that user was found in the list.
        if (yoKaraTalkRoomViewModel.isCheckLocalUid(uId)) {
            handleRemoveChairSuccess()
        }
    }

    open fun onRemoveSurfaceRemoteLiveView() {

    }

    override fun onResume() {
        super.onResume()
        yoKaraTalkRoomViewModel.setupVideoRemoteOnResume()
        yoKaraTalkRoomViewModel.setIsRunOnBackGround(false)
        // Clear the Flutter flag on return so that a later pause from any other cause marks the
        // user offline again.
        isOpenToFlutter = false

    }

    override fun onSendGiftSuggest(sendGift: GiftSendRequest) {
        // A suggested gift is sent only while a song is on stage. isDefaultGift is set before
        // sending. With no song, a long toast explains that no one is in the room.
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
            // A null selected user is ignored once the login check passes.
            selectedUser?.let { onShowUserInfo(it) }
        } else {
            openLoginView()
        }
    }

    override fun onShowLuckyDice() {
        if (user.isLogin == true) {

            if (lobbyGameDialog == null) {
                // The three game visibility flags are read only when the dialog is first built.
                // Later changes to them do not reach the reused dialog.
                lobbyGameDialog = LobbyGameDialog(
                    requireContext(),
                    isShowLuckyDice,
                    isShowZodiacGame,
                    isShowFishHunter,
                    fnZodiacGame = {
                        if (yoKaraTalkRoomViewModel.isOnGameFishHunter()) {
                            showDialogStopGameDialog(LobbyGameAction(this))
                        } else {
                            openGameZodiac()
                            lobbyGameDialog?.onDissmissDialog()
                        }
                    },
                    fnLuckyDice = {
                        if (yoKaraTalkRoomViewModel.isOnGameFishHunter()) {
                            showDialogStopGameDialog(LuckyDiceStopAction(this))
                        } else {
                            openGameLuckyDice()
                            lobbyGameDialog?.onDissmissDialog()
                        }
                    },
                    fnFishHunter = {
                        if (yoKaraTalkRoomViewModel.isOnGameFishHunter()) {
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

    override fun onShowMore() {
        if (user.isLogin == true) {
            // isRoomGame is read on every tap but is only passed when the dialog is first built.
            val isRoomGame = (requireActivity() as ChatRoomActivity).isRoomGame()
            if (moreActionDialog == null) {
                moreActionDialog = MoreActionDialog(
                    requireContext(),
                    user,
                    liveRoom,
                    backgroundId,
                    isRoomGame,
                    fnOpenFlutterScreen = {
                        onOpenToFlutter(MoreOpenFlutterAction(this))

                    },
                    fnOpenIKaraProfileInsideRanking = {
                        onOpenToFlutter(MoreShareFlutterAction(this))

                    },
                    fnShareDialog = {
                        if (isLoadedFollowList) {
                            inviteFriendShareDialog = InviteFriendDialog2(
                                requireActivity(),
                                listFriend,
                                liveRoom,
                                InviteFriendAction(this),
                                InviteFriendDialogReopener(this)
                            )

                        } else {
                            ToastUtils.longToast(
                                this,
                                StringRes.toast_loading_follow
                            )
                        }
                    }, openFlutterScreenRoomInfo =
                    { onOpenRoomInfo() })
            } else {
                moreActionDialog?.showDialog()

            }
        } else {
            openLoginView()
        }
    }
}
