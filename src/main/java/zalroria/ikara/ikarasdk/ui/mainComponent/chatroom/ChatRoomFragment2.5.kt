package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.DexterError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import model.FriendInvite
import model.Song
import model.BgLevel
import model.LiveRoom
import model.LiveStreamPosition
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog
import zalroria.ikara.ikarasdk.ui.dialog.DownloadingBeatDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectCustomRecordDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog
import zalroria.ikara.ikarasdk.ui.dialog.InviteFriendDialog
import zalroria.ikara.ikarasdk.ui.dialog.SoundForMcDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ConfirmPopup
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.GameWebDialog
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
import zalroria.ikara.ikarasdk.utils.DialogUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils

open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener, HeaderYoKaraTalkView.Listener,
    FooterYokaraView.FooterListener, ListCommentYokaraTalkView.CommentListListener, GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener, YoKaraTalkRoomViewModel.ViewModelListener, LiveStageYoKaraTalkView.LiveStageListener,
    ListChairYokaraTalkView.ChairListener, ChangeTypeRoomView.ChangeTypeRoomListener, LiveStageYokaraTalkViewTablet.LiveStageListener,
    MainYoKaraUserLiveView.LyricClickListener {
    var downloadBeatDialog: DownloadingBeatDialog? = null
    private var isOpenToFlutter = false
    private var soundMCDialog: SoundForMcDialog? = null
    private var effectLiveRoomDialog: EffectDialog? = null
    private var effectCustomRecordDialog: EffectCustomRecordDialog? = null
    private var inviteFriendDialog: InviteFriendDialog? = null
    lateinit var spUtils: SpUtils
        private set
    lateinit var liveRoom: LiveRoom
    private var listFriend: List<FriendInvite>? = null
    private var listBgLevel: ArrayList<BgLevel>? = null
    private var dialogNetworkError: ConfirmPopup? = null

    private var retryCount = 0
    private var dateTimeUpdatePosition: Long = 0
    private var currentSongLiveStream: Song? = null
    private val maxSeek = 10L
    private var ext = 0L
    private var UNITY_ACTION = "UNITY_ACTION"

    /**
     * Keeps the beat player in step with the live stream. lastPosition is owned by the caller and
     * holds the last frame handled across calls.
     */
    private fun onHandlePositionLiveStream(lastPosition: Ref.LongRef, streamPosition: LiveStreamPosition) {
        val position = streamPosition.positionFrame
        val duration = streamPosition.durationFrame
        val positionTime = streamPosition.position
        val durationTime = streamPosition.duration

        // Lyrics follow the stream only for songs without a videoId.
        if (currentSongLiveStream?.videoId == null) {
            updatePositionLyric(positionTime, durationTime)
        }
        // Frame position must be below a non-zero frame duration; otherwise the stream is treated
        // as over and stopped.
        if (position < duration && duration != 0L) {
            val song = currentSongLiveStream
            // With a known song duration, the shown time is dateTimeUpdatePosition plus that
            // duration, not the stream position.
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
            // Runs once per new frame; a repeated frame number leaves the beat player alone.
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
                    // Within maxSeek of each other no seek is made. This return ends the whole
                    // handler, which is safe only because nothing follows the seek.
                    return
                }

                playLinkBeat.seekTo(positionTime + ext)
            }
        } else {
            // A zero duration is reported as an incoming phone call before stopping.
            if (durationTime == 0) {
                MessageUtils.displayMessage(requireActivity(), getString(StringRes.msg_error_phone_incomming_live))
            }
            stopLiveStream(false, false)
        }
    }

    private fun onPlaySoundDone() {
        soundMCDialog?.onPlayDone()
    }

    private fun openDialogCustomEffect() {
        effectLiveRoomDialog?.dismissDialog()
        // Built only once. The close callback clears the field and reopens the effect dialog. Each
        // slider value is saved to spUtils and then pushed to the effect view model.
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

    fun openGameZodiac() {
        // The game URL needs the stored web token; without it a generic error is shown.
        if (spUtils.tokenWebView.isNotEmpty()) {
            val url = "https://www.app.example/zodiac-game/?parameters=" + spUtils.tokenWebView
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

    private fun openPersonFlutter(onOpen: () -> Unit) {
        // The user cannot open pages for a stream they own.
        if (currentSongLiveStream?.owner?.facebookId == user.facebookId) {
            ToastUtils.longToast(this@ChatRoomFragment2, StringRes.msg_error_live_not_open_page)
            return
        }
        onOpenToFlutter(onOpen)
    }

    private fun openWallet() {
        // This assumes the host is a ChatRoomActivity whose liveRoom is set.
        onOpenToFlutter {
            IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(true)
            IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide((context as ChatRoomActivity).liveRoom!!, false)
        }
    }

    private fun requestMultiplePermission(listPermission: List<String>, message: String, onGranted: () -> Unit) {
        // requireActivity throws once the fragment is detached, so a late call is dropped.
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

    private fun sendBroadcastToUnity() {
        val intent = Intent(UNITY_ACTION)
        // Sử dụng requireContext() để truy cập context trong Fragment
        requireContext().sendBroadcast(intent)
    }

    private fun shouldForegroundAudio(): Boolean {
        // Foreground audio is off while Flutter is open, or when both game flags are set at once.
        return !isOpenToFlutter && (!yoKaraTalkRoomViewModel.isOnGameFishHunter || !yoKaraTalkRoomViewModel.isOnGame)
    }

    private fun showDialogDownloadingBeat(onNavigate: () -> Unit) {
        // With nothing downloading, navigation happens at once with no dialog.
        if (viewModel.listDownLoad.isEmpty()) {
            onNavigate()
            return
        }
        // The dialog is reused; later calls only refresh it with the current download list.
        if (downloadBeatDialog == null) {
            downloadBeatDialog = DownloadingBeatDialog(
                requireActivity(),
                viewModel.listDownLoad,
                {
                    ConfirmDialog(this@ChatRoomFragment2.requireContext(), it, DownloadBeatConfirmListener(this))
                },
                {
                    downloadBeatDialog?.dismissDialog()
                    onNavigate()
                })
        } else {
            downloadBeatDialog?.showDialog(viewModel.listDownLoad)
        }
    }

    fun showDialogInviteFriend() {
        // A new dialog is built on every call, replacing any earlier one.
        inviteFriendDialog = InviteFriendDialog(requireActivity(), listFriend, {
            CommonUtils.showLevelVip(
                requireContext(),
                it, listBgLevel
            )
        }) {
            viewModel.sendMessage(liveRoom, user, it)
        }
    }

    private fun showDialogNetworkError() {
        // Created once and re-shown afterwards. Retry resets retryCount before reconnecting.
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
                    // viewLifecycleOwner throws when there is no view, so reconnect is launched
                    // only while the view exists.
                    if (isAdded && view != null) {
                        viewLifecycleOwner.lifecycleScope.launch { reconnect() }
                    }
                })
        } else {
            dialogNetworkError?.showDialog()
        }
    }

}
