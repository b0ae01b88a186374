package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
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
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.YoKaraTalkRoomViewModel
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils

import model.Comment
import model.User

/**
 * Implements every listener its widgets and view model call back into; the open methods with empty
 * bodies are hooks that subclasses override, so a call here alone changes nothing.
 */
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

    /**
     * These are mutable vars, so any change is shared by every instance of the fragment.
     */
    companion object{
        var TIMESHOWDIALOGSUGGESTLUCKYGIFT = 75*1000
        var COUTERTIME = 1000
        var TIMESHOWCOMMENT = 5000L
        var UNITY_ACTION = "UNITY_ACTION"
        var FULL_SCREEN_GAME = "FULL_SCREEN_GAME"
        var ON_CLOSE_GAME_VIEW = "onCloseGameView"
        var ON_OPEN_WALLET = "onOpenWallet"
    }

    var expiredDialog: ConfirmDialog2? = null
    private var retryCount = 0

    /**
     * Observers are bound to the fragment's own lifecycle, not the view's, and each call adds
     * another set, so calling this twice makes every result get handled twice.
     */
    fun subscribeUI(){
        viewModel.getLyricRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                LyricEvent.LyricSuccessCallback(this@ChatRoomFragment2),
                failureCallback = LyricEvent.LyricFailureCallback)
        })

        viewModel.getAllLuckyGiftsRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                LuckyGift.LuckyGiftsSuccessCallback(this@ChatRoomFragment2),
                failureCallback = LuckyGift.LuckyGiftsFailureCallback)
        })

        // A failed lucky-gift send is ignored.
        viewModel.sendLuckyGiftRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                LuckyGift.SendLuckyGiftSuccessCallback(this@ChatRoomFragment2),
                failureCallback = NoOpResultCallback)
        })

        viewModel.allGiftsRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                NormalGift.GiftListSuccessCallback(this@ChatRoomFragment2),
                failureCallback = NormalGift.GiftListFailureCallback)
        })

        viewModel.sendGiftInLiveRoomRequestObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                c,
                GiftSendResultHandler(this@ChatRoomFragment2),
                failureCallback = GiftSendFailureHandler(this@ChatRoomFragment2))
        })

        viewModel.addUserOnlineObservable.observe(this@ChatRoomFragment2, {data ->
            if (data.status != RequestStatus.OK && user.isLogin != false){
                // The flag is set before deleteAll, so it is already in place while teardown runs.
                viewModel.notAddUserOnline = true
                MessageUtils.displayMessage(requireActivity(), data.message.toString())

                deleteAll()

            }
            else {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onStart()

                // An expired room does not stop the join; the dialog is only built and stored
                // here, and the socket still opens below.
                if (data.roomIsExpired) {
                    // Owners get a fixed message; other users get one formatted with the room name
                    // and then the owner's name, in that order.
                    val title = if (data.roomUserType == RoomUserType.OWNER) getString(R.string.msg_info_room_renew_expired)
                                                                            else String.format(getString(R.string.msg_info_room_renew_expired_other), liveRoom.name, liveRoom.owner.name)
                    expiredDialog = ConfirmDialog2(requireActivity(), title, data.roomUserType == RoomUserType.OWNER, RenewLiveRoomAction(data, this@ChatRoomFragment2), CoverRoomDismissAction(data, this@ChatRoomFragment2))
                }
                // The role is stored on the user before initSocket is called.
                user.roomUserType = data.roomUserType
                initSocket(liveRoom.domain, liveRoom.port)
            }
        })

        viewModel.infoUserObserve.observe(this@ChatRoomFragment2, {c->
            handleNetworkResult(
                c,
                UserInfo.UserInfoHandler(this@ChatRoomFragment2),
                failureCallback = UserInfo.UserInfoFailureHandler)
        })

        viewModel.getListSongsObserve.observe(this@ChatRoomFragment2, {c ->
            handleNetworkResult(
                c,
                Song.SongListSuccessCallback(this@ChatRoomFragment2),
                failureCallback = Song.SongListFailureCallback)
        })

        viewModel.giftEffectObserve.observe(this@ChatRoomFragment2, {c->
            handleNetworkResult(
                c,
                NormalGift.GiftEffectSuccessCallback(this@ChatRoomFragment2),
                failureCallback = NormalGift.GiftEffectFailureCallback)
        })

        viewModel.changeTypeRoomStatusObserver.observe(this@ChatRoomFragment2, { c ->
            handleNetworkResult(
                    c,
                    ChangeType.ChangeTypeSuccessCallback(this@ChatRoomFragment2),
                    failureCallback = ChangeType.ChangeTypeFailureHandler(this@ChatRoomFragment2))

        })
    }

    open fun updateValueVolume(byteValueVolume: Int) {}

    override fun updateVolumeMic(volume: Int, uid: Int) {}

    override fun updateMaxVolume(maxVolume: Int) {
        // If the fragment is detached there is no activity and the update is dropped.
        activity?.run {
            runOnUiThread(io.flutter.plugins.imagepicker.e(maxVolume, 3, this@ChatRoomFragment2))
        }
    }

    open fun updateNetworkStatusIcon(networkSpeed: Int) {
        // Only 1 and 0 are acted on; any other value is ignored.
        if(networkSpeed==1) ToastUtils.longToast(this, requireActivity().getString(R.string.msg_toast_connect_error))
        if(networkSpeed == 0){
            // Start the connection check over with a fresh retry count
            retryCount = 0
            // viewLifecycleOwner throws when there is no view, and the retry loop is cancelled
            // once the view is destroyed.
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

    open fun updateComment(commentString: String, indexArray: String){}

    open fun updateTotalGift(totalGift: String?){}

    open fun updateUserOnline(arrayUser: List<User>){}
}
