package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.content.IntentFilter
import android.media.AudioManager
import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import kotlin.jvm.internal.Ref
import model.LiveStreamPosition
import model.Comment
import model.FacebookProfile
import model.Song
import model.User
import response.FirebaseAuthData
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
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
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils
import zalroria.ikara.ikarasdk.video.MixVideoPlayer

open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener, FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener, GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener, YoKaraTalkRoomViewModel.ViewModelListener,
    LiveStageYoKaraTalkView.LiveStageListener, ListChairYokaraTalkView.ChairListener,
    ChangeTypeRoomView.ChangeTypeRoomListener, LiveStageYokaraTalkViewTablet.LiveStageListener,
    MainYoKaraUserLiveView.LyricClickListener {

    private var lastInvite: Comment? = null
    private var countDownTimerSendGift: CountDownTimer? = null
    var currentSongLiveStream: Song? = null
    private lateinit var auth: FirebaseAuth
    var giftEffect: FacebookProfile? = null
    var isCheckBirthday = false
    private var observerUpdatePosition: Observer<LiveStreamPosition>? = null
    var checkInfoUser = false
    private var observerUserOnline: Observer<Resource<User>>? = null
    lateinit var playLinkBeat: MixVideoPlayer

    /**
     * An exact, case-sensitive match; a null kind is not a kara room.
     */
    private fun isKaraRoom() = liveRoom.kind == "KARA"

    private fun onHandlePositionLiveStream() {
        val lastPosition: Ref.ObjectRef<LiveStreamPosition?> = Ref.ObjectRef()
        // lastPosition lives outside the lambda so each emission can compare with the previous
        // one; it starts as null.
        observerUpdatePosition = Observer<LiveStreamPosition> { position ->
            handleLiveStreamPosition(lastPosition, position)
        }.also {
            // observeForever is not tied to the fragment lifecycle; the field keeps the observer
            // so it can be removed explicitly later.
            yoKaraTalkRoomViewModel.positionLiveStreamObs.observeForever(it)
        }
    }

    private fun initSocket(domain: String, port: Int) {
        // domain and port are written onto liveRoom before initLiveStream, which is given
        // liveRoom.
        liveRoom.run {
            this.domain = domain
            this.port = port
        }
        yoKaraTalkRoomViewModel.initLiveStream(user, liveRoom)
        val liveStreamUpdatePositionOtherUserObs =
            yoKaraTalkRoomViewModel.liveStreamUpdatePositionOtherUserObs
        liveStreamUpdatePositionOtherUserObs.observe(this,
            Observer<String> { songUid ->
                updateCurrentPositionAndProgressBar(songUid)
            })
    }

    private fun isGameRoom(): Boolean {
        val uid = liveRoom.uid
        // Only uid 100000 counts as a game room; a null uid never does.
        return uid != null && uid == 100000
    }

    private fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        // One filter covers the system headset-plug action and the app's own broadcast actions.
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG)
        intentFilter.addAction("UPDATE_TOTAL_ICOIN")
        intentFilter.addAction("DOWNLOAD_BEAT_PERCENT")
        intentFilter.addAction("LOGOUT")
        intentFilter.addAction("STOP_LIVESTREAM")
        intentFilter.addAction("SHOW_TOAST_NATIVE")
        intentFilter.addAction("ON_NOTIFICATION")
        intentFilter.addAction("ACTION_DOWN")
        return intentFilter
    }

    private fun handelSuggestSendLuckyGift() {
        hideShowTimeSendSuggestLuckyGift()
        countDownTimerSendGift =
            object : CountDownTimer(
                TIMESHOWDIALOGSUGGESTLUCKYGIFT,
                COUTERTIME
            ) {
                // Only the end of the countdown matters, so ticks do nothing.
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

    private fun getInfoUser(user: User) {
        // A null facebookId is sent as an empty string; checkInfoUser is set once the request is
        // made.
        viewModel.setInfoUserRequest(liveRoom.id.toString(), user.facebookId ?: "")
        checkInfoUser = true
    }

    private fun getFirebaseTokenAndcloseActivity() {
        ToastUtils.longToast(this, requireContext().getString(StringRes.msg_error_connect_firebase))
        IkaraSdk.findKaraokeSDKChatRoomListener()?.getFirebaseToken()
        closeActivity()
    }

    private fun getFirebaseTokenAndRetry(user: User) {
        viewModel.getFirebaseToken(user.facebookId ?: "", user.password ?: "")
        // A new observer is added on every call; it!! throws if the LiveData emits null.
        viewModel.getFirebaseTokenObserver.observe(this, Observer {
            // On success the new token is stored and the SDK user is updated before logging in
            // again.
            handleNetworkResult(it!!, actionSuccess = { result: FirebaseAuthData ->
                user.firebaseToken = result.token
                IkaraSdk.onUpdateUserSdk(user, null)
                onLogin(user, liveRoom)
            }, actionError = {
                if (isAutoReconnect)
                    showDialogNetworkError()
                else getFirebaseTokenAndcloseActivity()
            })
        })
    }

    private fun observeUserOnline() {
        observerUserOnline = Observer<Resource<User>> { result ->
            if (result != null) {
                handleFirebaseResult(
                    result,
                    actionSuccess = {
                        val roomUser = it.data
                        if (roomUser.uid == user.uid) {
                            iSongList?.let { yoKaraTalkRoomViewModel.removeAllMessageQueue(it) }
                            deleteAll()
                        } else if (!roomUser.isNormalUser() && roomUser.isBlock != true) {
                            yoKaraTalkRoomViewModel.insertMessageBlockUser(roomUser)
                            yoKaraTalkRoomViewModel.updateAdminRoom()
                        }
                    },
                    actionError = {
                        if (viewModel.user.isNormalUser() == false && liveStreamSetting?.isEndingGame == false) {
                            yoKaraTalkRoomViewModel.autoStopGame()
                        }
                        yoKaraTalkRoomViewModel.removeRoomUsersNoCheckWaitingList(it.data)
                    }
                )
            }
        }.also {
            // Not lifecycle-bound; the observer is held in observerUserOnline so it can be removed
            // later.
            firebaseViewModel.roomUserItemObserve.observeForever(it)
        }
    }

    private fun handleReconnection(isAutoReconnect: Boolean) {
        // Reconnection is tried only when auth was already set up; otherwise it goes straight to
        // the error dialog or deleteAll(), depending on isAutoReconnect.
        if (::auth.isInitialized) {
            auth = FirebaseAuth.getInstance()
            val firebaseToken = user.firebaseToken
            // A null or empty token cannot be used to sign in, so the user gets a toast and the
            // activity closes.
            if (firebaseToken.isNullOrEmpty()) {
                getFirebaseTokenAndcloseActivity()
            } else {
                // Binding the listener to the activity means Firebase drops it when the activity
                // stops, so the callback cannot run on a stopped screen.
                auth.signInWithCustomToken(firebaseToken ?: "").addOnCompleteListener(
                    requireActivity()
                ) { task ->
                    if (task.isSuccessful) {
                        // Register the current user as online again if the list lost them
                        if (firebaseViewModel.arrayUser.none { onlineUser ->
                                onlineUser.facebookId == user.facebookId
                            })
                            viewModel.addUserOnline(user, liveRoom)
                        // A user without a uid falls back to one derived from facebookId, with
                        // null sent as an empty string.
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

    private fun <T> handleFirebaseResult(
        result: Resource<out T>,
        actionSuccess: (Resource.DataResult<out T>) -> Unit = {},
        actionError: (Resource.DataError<out T>) -> Unit = {},
        actionUpdated: (Resource.FirebaseUpdateResult<out T>) -> Unit = {}
    ) {
        // There is no else branch, so other Resource types are ignored; the no-op defaults let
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
        }
    }

    private fun handleCallBack(typeFirebase: String, comment: Comment) {
        // Unknown callback types are ignored.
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
                        // lastInvite is recorded only on confirm, so a declined invite with the
                        // same dateTime will be shown again.
                        lastInvite = comment
                        viewModel.inviteJoinFamily(comment.fromFacebookId)
                    },
                    {
                    })
            }
        }
    }

    private fun releaseLiveStreamPlayer() {
        yoKaraTalkRoomViewModel.finishLiveSteamPlayer { }
        removeCombo()
        // Reading an uninitialised lateinit property throws, so the listener is detached only if
        // the player was created.
        if (::playLinkBeat.isInitialized) {
            playLinkBeat.setMixVideoListener(null)
        }
    }

    private fun handleWavConvertError() {
        MessageUtils.displayMessage(
            requireActivity(), getString(StringRes.msg_error_handle_beat)
        )
        stopLiveStream(false, false)
    }

    private fun handleAudioError(audioError: Int) {
        // Codes other than 0, 1 and 2 are ignored, and each handled code acts only when this user
        // is the current singer.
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

    private fun onCheckBirthdaySinger(facebookId: String) {
        // giftEffect holds only the singer's facebookId while the request is pending.
        giftEffect = FacebookProfile().apply {
            this.facebookId = facebookId
        }
        viewModel.setGiftEffectRequest(liveRoom.id.toString(), facebookId)
        isCheckBirthday = true
    }
}
