/*
 * Adds the KARA room's own behaviour on top of the talk-room base fragment. It swaps the base
 * socket for LiveStreamViewModel's live-stream socket, tears that socket down before the base
 * teardown, and shows a single leave-the-room popup when the socket is lost. Nested function
 * objects take Resource2 results (gift effects, lucky gifts, users, song counts, removed
 * downloads) and update shared fields and view models on the fragment. Most of them read or clear
 * one-shot flags such as isCheckBirthday, isOpenLucky or checkInfoUser, so each result is acted on
 * only while its flag is set. KaraSocketListener carries the socket's callbacks back into the
 * fragment.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.opengl.GLSurfaceView
import android.view.SurfaceView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.random.Random
import messages.ComboGiftRequest
import model.Comment
import model.DownloadingBeat
import model.FacebookProfile
import model.LuckyGiftGave
import model.Song
import model.User
import response.AllLuckyGiftsGaveResponse
import response.TakeLuckyGiftResponse
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.DownloadingBeatDialog
import zalroria.ikara.ikarasdk.ui.dialog.LuckyGiftDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ConfirmPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.LiveStreamViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.BottomShowTimeView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.FooterView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.HeaderView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.OtherUserLiveView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.MicMcViewModel
import zalroria.ikara.ikarasdk.utils.ToastUtils

open class ChatRoomFragment : YoKaraBaseLiveRoomFragment(), FooterView.FooterListener,
    HeaderView.HeaderViewListener, GiftFullScreenView.SendGiftSuggestListener, OtherUserLiveView.Listener,
    BottomShowTimeView.BottomShowTimeListener {

    // The KARA and game rooms' own view models and hooks, over the talk-room base.
    val liveStreamViewModel: LiveStreamViewModel by viewModels { factory }
    /**
     * viewModels delegates are lazy, so each view model is created on first access, scoped to this
     * fragment, and built with the base class's factory.
     */
    val chatRoomViewModel: MicMcViewModel by viewModels { factory }
    var isShowNotiShakeDialog = false

    /**
     * These open hooks have empty bodies here, so calling them on this class does nothing unless a
     * subclass overrides them.
     */
    open fun handleSendComment(newComment: Comment) {}

    open fun showMicMCWhenUserStopLive() {}

    open fun cancelAdmin() {}

    open fun requestPermission() {}

    // The KARA room's footer, live view and show-time bar name the talk room's actions otherwise.
    override fun sendGiftInRecording(request: ComboGiftRequest, b: Boolean) {
        // The flag is recorded before the request goes out, so it is already set when
        // viewModel.sendGiftInRecording runs.
        isDefaultGift = b
        viewModel.sendGiftInRecording(request)
    }

    override fun onClickChoiceSong() = onOpenSelectSong()

    override fun onOpenWaitingSong() = onOpenListSongs()

    override fun showInfoUserFromTop(user: User) = onShowUserInfo(user)

    // The KARA room's transport is the live-stream socket of its own view model; other rooms keep Agora.
    override fun initSocket(domain: String, port: Int) {
        // Non-KARA rooms go straight to the base implementation, and liveRoom's domain and port
        // are left unchanged for them.
        if (!isKaraRoom()) return super.initSocket(domain, port)
        liveRoom.domain = domain
        liveRoom.port = port
        liveStreamViewModel.setDataContext(requireContext())
        // The listener is attached before initLiveStream, so events raised while the stream starts
        // already reach this fragment. Each call creates a fresh KaraSocketListener.
        liveStreamViewModel.setListener(KaraSocketListener(this))
        // The host activity must be a ChatRoomActivity, or this cast throws.
        liveStreamViewModel.initLiveStream(user, liveRoom, (requireActivity() as ChatRoomActivity).currentLiveRoomPlayId)
    }

    // Leaving the KARA room also ends its socket (STOPRECEIVE, listener and thread gone), then the talk-room teardown.
    override fun clearStreamLiveTalkRoom() {
        // For the KARA room the base teardown is passed to finishLiveSteamPlayer as a lambda
        // instead of being called here, so that method decides when it runs.
        if (isKaraRoom()) liveStreamViewModel.finishLiveSteamPlayer { super.clearStreamLiveTalkRoom() } else super.clearStreamLiveTalkRoom()
    }

    /**
     * A non-null value means the popup has already been shown. Nothing in this class sets it back
     * to null, so a fragment instance shows it at most once.
     */
    private var socketLostPopup: ConfirmPopup? = null

    // The socket failed or closed: the cover (its Cancel hidden since sign-in) goes, and ConfirmPopup's
    // "DISCONNECT" form without a retry ("Connection lost.") leaves the room.
    fun onSocketLost() {
        // Three listener events (connectSocketFail, closeSocket, onCloseSocket) all lead here, and
        // this guard turns them into one popup. The isAdded check keeps requireActivity from
        // throwing once the fragment is detached.
        if (!isAdded || socketLostPopup != null) return
        coverRoomDialog?.dismissDialog()
        // Confirming runs deleteAll to leave the room; the second lambda is empty, so the other
        // choice does nothing.
        socketLostPopup = ConfirmPopup(requireActivity(), "DISCONNECT", false, { deleteAll() }, {})
    }


/**
 * Acts only while isCheckBirthday is set: it copies the fetched resourceUrl onto the pending
 * giftEffect and plays it. It then clears both the flag and the effect, so a later result cannot
 * replay the gift, and it still clears the flag if no effect was pending.
 */
class GiftEffectCallback(private val fragment: ChatRoomFragment) : (Resource2.Success<FacebookProfile>) -> Unit {
    override fun invoke(it: Resource2.Success<FacebookProfile>) {
        if (fragment.isCheckBirthday) {
            if (fragment.giftEffect != null) {
                fragment.giftEffect?.resourceUrl = it.data?.resourceUrl
                fragment.handleGiftEffect(fragment.giftEffect!!)

            }
            fragment.isCheckBirthday = false
            fragment.giftEffect = null

        }
    }
}

/**
 * Errors are ignored, so a pending flag such as isCheckBirthday stays set until a later success
 * arrives.
 */
object EmptyGiftEffectCallback : (Resource2.ErrorResult<FacebookProfile>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<FacebookProfile>) {
    }
}

class LuckyGiftsHistoryCallback(private val fragment: ChatRoomFragment) : (Resource2.Success<AllLuckyGiftsGaveResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<AllLuckyGiftsGaveResponse>) {
        // The flag is cleared before any other work, so only the first result after opening the
        // lucky gift is shown.
        if (fragment.isOpenLucky) {
            fragment.isOpenLucky = false
            if (it.data.luckyGiftsGave?.isNotEmpty() == true) {
                // A gift is picked uniformly at random; with three entries, each has a
                // one-in-three chance.
                val randomElement = it.data.luckyGiftsGave.random(Random.Default)
                fragment.userGiveLuckyGiftDialog = LuckyGiftDialog(fragment.requireContext(), fragment.user,randomElement.user, LuckyGiftDialogListener(fragment, randomElement))
                fragment.userGiveLuckyGiftDialog!!.show()

                // The list holds zero or one id. When the giver has no facebookId, an empty list
                // is still sent.
                val friends = ArrayList<String>()
                randomElement.user.facebookId?.let { friends.add(it) }
                fragment.viewModel.getFriendsStatusUserGiveLuckyGift(friends)
            } else {
                // A null or empty gift list both end here.
                ToastUtils.longToast(fragment, StringRes.sorry_gift_end)
            }
        }
    }
}

object EmptyLuckyGiftCallback : (Resource2.ErrorResult<AllLuckyGiftsGaveResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<AllLuckyGiftsGaveResponse>) {
    }
}

/**
 * All three actions use the one LuckyGiftGave chosen when the dialog opened.
 */
class LuckyGiftDialogListener(private val fragment: ChatRoomFragment, private val randomElement: LuckyGiftGave) : LuckyGiftDialog.LuckyGiftListener {

    override fun onSeeHistoryLuckyGift() {
        fragment.viewModel.getLuckyGiftsHistory(randomElement.id)
    }

    override fun onAddFriend() {
        ToastUtils.longToast(fragment, StringRes.user_following)
        // Missing credentials on the current user are sent as empty strings.
        fragment.viewModel.addFriend(fragment.user.facebookId ?: "", fragment.user.password ?: "", randomElement.user.facebookId)
    }

    override fun onTakeLuckyGift() {
        fragment.viewModel.takeLuckyGift(randomElement.id.toLong())
    }
}

class GiftDetailCallback(private val fragment: ChatRoomFragment) : (Resource2.Success<TakeLuckyGiftResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<TakeLuckyGiftResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        // The history is reloaded for the gift named in the last take request; if there is none,
        // null is passed.
        fragment.viewModel.getLuckyGiftsHistory(fragment.viewModel.takeLuckyGiftRequest.value?.luckyGiftGaveId)

        // The detail appears only if the lucky-gift dialog is still held.
        fragment.userGiveLuckyGiftDialog?.showDetail(it.data)
    }
}

object EmptyGiftCallback : (Resource2.ErrorResult<TakeLuckyGiftResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<TakeLuckyGiftResponse>) {
    }
}

/**
 * A user is added only when no entry has the same facebookId, and updateUser runs only when the
 * list changed. Because null equals null here, a second user with a null facebookId counts as a
 * duplicate.
 */
class AddUserCallback(private val fragment: ChatRoomFragment) : (Resource.DataResult<User>) -> Unit {
    override fun invoke(child: Resource.DataResult<User>) {
        val user = child.data
        user?.let {
            if (fragment.firebaseViewModel.arrayUser.none { u -> u.facebookId == it.facebookId }) {
                fragment.firebaseViewModel.arrayUser.add(it)
                fragment.firebaseViewModel.updateUser()
            }

        }
    }
}

class RemoveUserCallback(private val fragment: ChatRoomFragment) : (Resource.DataError<User>) -> Unit {
    override fun invoke(child: Resource.DataError<User>) {
        val removedUser = child.data
        removedUser?.let {
            // Every entry with the matching facebookId is removed, and updateUser runs only if at
            // least one entry was removed.
            if (fragment.firebaseViewModel.arrayUser.removeAll(UserMatchPredicate(it))) {
                fragment.firebaseViewModel.updateUser()
            }
        }
    }
}

/**
 * Three independent one-shot flags are checked, so one result can serve all three requests. Each
 * flag is cleared after it is handled, even when the data is null.
 */
class UserLoadedCallback(private val fragment: ChatRoomFragment) : (Resource2.Success<User>) -> Unit {
    override fun invoke(user: Resource2.Success<User>) {
        if (fragment.checkInfoUser) {
            user.data?.let { fragment.showInfoUser(it) }
            fragment.checkInfoUser = false
        }
        if (fragment.checkVipUser) {
            if (user.data != null) {
                // When the result has no data, the VIP check falls back to userSingInfo, and it is
                // skipped if that is null too.
                fragment.getVipUser(user.data)
            } else {
                fragment.userSingInfo?.let {
                    fragment.getVipUser(it)
                }
            }
            fragment.checkVipUser = false
        }
        if (fragment.checkMcUser) {
            if (user.data != null && fragment.mcInfo != null) {
                fragment.mcInfo?.shopEquips = user.data.shopEquips
            }

            // setRippleMc runs whenever mcInfo exists, even when shopEquips could not be copied
            // because the result had no data.
            fragment.mcInfo?.let { fragment.setRippleMc(it) }
            fragment.checkMcUser = false
        }
    }
}

class SongCountCallback(private val fragment: ChatRoomFragment) : (Resource2.Success<List<Song>>) -> Unit {
    override fun invoke(it1: Resource2.Success<List<Song>>) {

        // The count is the list size, so an empty list shows 0.
        fragment.showNumOfSong(it1.data.size)
    }
}

object EmptyUserCallback : (Resource2.ErrorResult<User>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<User>) {}
}

object EmptySongsCallback : (Resource2.ErrorResult<List<Song>>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<List<Song>>) {}
}

class DownloadRemovedCallback(private val fragment: ChatRoomFragment) : (DownloadingBeat) -> Unit {
    override fun invoke(it: DownloadingBeat) {
        fragment.viewModel.removeItemDownload(it)
        val isEmpty = fragment.viewModel.listDownLoad.isEmpty()
        // Once the last download is removed, the dialog closes and the progress bar gets null.
        // Otherwise the bar shows the first remaining item's percent.
        if (isEmpty) {
            fragment.downloadBeatDialog?.dismissDialog()
            fragment.updateDownloadBeatProgressBar(null)
        } else {
            fragment.updateDownloadBeatProgressBar(fragment.viewModel.listDownLoad.firstOrNull()?.percent)
            fragment.downloadBeatDialog?.updateList(fragment.viewModel.listDownLoad)
        }
        // The SDK listener, if one is registered, is told the removed id in both cases.
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onRemoveDownloadSong(it.id)
    }
}

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}

object NoOpCallbackB : () -> Unit {
    override fun invoke() = Unit
}

/**
 * Users match only by facebookId, so two users with null ids match each other.
 */
class UserMatchPredicate(private val removedUser: User) : (User) -> Boolean {
    override fun invoke(it: User): Boolean {
        return it.facebookId == removedUser.facebookId
    }
}

class OwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}

class FragmentProvider(private val ownerFragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = ownerFragment
}

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    /**
     * The lazy owner is resolved on the first call, not when the provider is built.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}

// Falls back to the owner's default extras, then to empty extras
class DefaultExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * A producer that exists but returns null also falls through to the owner's defaults.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
}

/**
 * The KARA room's side of LiveStreamViewModel: what the room screen already does for the talk room's
 * view model. The socket reports on its own thread, so the room answers on the main thread.
 * A failed or closed socket ends in "Connection lost."; a SEND left unanswered for 5 s is the room's
 * weak-connection toast.
 */
class KaraSocketListener(private val fragment: ChatRoomFragment) : LiveStreamViewModel.LiveStreamViewListener {
    override fun addSurfaceView(surfaceView: SurfaceView?) { surfaceView?.let { fragment.addSurfaceView(it) } }
    /**
     * Hot GLSurfaceView surfaces are ignored in the KARA room.
     */
    override fun addSurfaceViewHot(surfaceView: GLSurfaceView?) {}
    override fun addSurfaceViewRemote(surfaceView: SurfaceView?) { surfaceView?.let { fragment.addSurfaceViewRemote(it) } }
    /**
     * This callback and the other plain forwards run on whatever thread the socket calls from,
     * unlike the runOnUiThread ones.
     */
    override fun onJoinChannelSuccess(localUid: Int) = fragment.onJoinChannelSuccess(localUid)
    override fun handleStopLiveViewVideo(hasVideoLive: Boolean) = fragment.handleStopLiveViewVideo(hasVideoLive)
    override fun updateMaxVolume(maxVolume: Int) = fragment.updateMaxVolume(maxVolume)
    override fun seekVideoBeatToZero() = fragment.seekVideoBeatToZero()
    override fun connectSocketFail() = socketLost()
    override fun connectSocketSuccess() { fragment.activity?.runOnUiThread { fragment.connectSocketSuccess() } }
    override fun closeSocket() = socketLost()
    override fun subscribeFirebaseConnectSuccess() = fragment.subscribeFirebaseConnectSuccess()
    override fun onStopLiveWhenRunOnBackground() = fragment.onStopLiveWhenRunOnBackground()
    /**
     * Sent when a SEND goes unanswered for five seconds; the room stays open and only shows a
     * toast.
     */
    override fun onFiveSecondSocketConnect() { fragment.activity?.runOnUiThread { ToastUtils.longToast(fragment, StringRes.msg_toast_connect_error) } }
    override fun onCloseSocket() = socketLost()
    /**
     * If the fragment has no activity, the loss is dropped here; onSocketLost also re-checks
     * isAdded on the main thread.
     */
    private fun socketLost() { fragment.activity?.runOnUiThread { fragment.onSocketLost() } }
    override fun onErrorAudio(error: Int) = fragment.onErrorAudio(error)
}
