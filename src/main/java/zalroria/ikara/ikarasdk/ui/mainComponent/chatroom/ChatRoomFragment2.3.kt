package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import di.AppComponentHolder
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog
import zalroria.ikara.ikarasdk.ui.dialog.DownloadingBeatDialog
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog
import zalroria.ikara.ikarasdk.ui.dialog.HeadphoneCountdownDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.ChatRoomViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.EffectViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.FirebaseViewModel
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
import zalroria.ikara.ikarasdk.utils.NetworkSpeedMonitor
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.longToast
import zalroria.ikara.ikarasdk.video.MixVideoListener
import model.BgLevel
import model.Comment
import model.DownloadingBeat
import model.FriendInvite
import model.User as RoomUser
import java.util.ArrayList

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

    var dialogDownloadingBeatDialogConfirm: ConfirmDialog? = null
    var downloadBeatDialog: DownloadingBeatDialog? = null

    private var effectLiveRoomDialog: EffectDialog? = null

    private var networkSpeedMonitor: NetworkSpeedMonitor? = null

    var showTimeDialog: HeadphoneCountdownDialog? = null

    val viewModel: ChatRoomViewModel by viewModels { factory }

    private var typeLyric: Int? = null
    val firebaseViewModel: FirebaseViewModel by viewModels { factory }

    val yoKaraTalkRoomViewModel: YoKaraTalkRoomViewModel by viewModels { factory }

    val effectViewModel: EffectViewModel by viewModels { factory }

    var arrayTopUsersGift = mutableListOf<RoomUser>()

    private var listFriend = mutableListOf<FriendInvite>()

    var giftRoomDialog: GiftDialogManager? = null
    private var listBgLevel: ArrayList<BgLevel> = BgLevel().arrList

    var spUtils: SpUtils = AppComponentHolder.appComponent.spUtils

    private val maxSeek: Long = 100
    private var countSendLuckyGift = 1

    private var count: Int = 9

    private var backgroundId = FIREBASE_BACKGROUND_DEFAULT

    var lyricContent = ""

    private var lastFirebaseId = ""

    private val chatRoomReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A broadcast with no intent is ignored rather than handled as an unknown action.
            if (intent == null) return
            when (intent.action) {

                "ACTION_DOWN" -> {
                    val isTouch = intent.getBooleanExtra("IS_TOUCH", false)
                    yoKaraTalkRoomViewModel.setIsTouch(isTouch)
                }

                "LOGOUT" -> {
                    // deleteAll runs only while the fragment is attached.
                    if (isAdded) {
                        deleteAll()
                    }
                }

                "UPDATE_TOTAL_ICOIN" -> {
                    // A missing extra gives 0, which then overwrites the user's balance.
                    val totalIcoin = intent.getIntExtra("TOTALICOIN", 0)
                    user.totalIcoin = totalIcoin.toLong()
                    giftRoomDialog?.updateIcon(user.totalIcoin ?: 0L)
                }

                "ON_NOTIFICATION" -> {
                    val data: String? = intent.getStringExtra("PAYLOAD")
                    if (data != null) {
                        onOpenToFlutter(
                            FragmentNotificationAction(
                                fragment = this@ChatRoomFragment2,
                                data = data,
                            )
                        )
                    }
                }

                "SHOW_TOAST_NATIVE" -> {
                    val message = intent.getStringExtra("TOAST_MESSAGE")
                    if (message != null) {
                        longToast(message)
                    }
                }

                "android.intent.action.HEADSET_PLUG" -> when (intent.getIntExtra("state", -1)) {
                    0 -> {
                        effectLiveRoomDialog?.apply {
                            dismissDialog()
                        }
                        // The mic is stopped whenever audio is enabled, even if no stream is
                        // playing.
                        if (viewModel.isAudioEnable) {
                            stopMicMC(false)
                        }
                        if (effectViewModel.getIsPlaying()) {
                            MessageUtils.displayMessage(requireActivity(), getString(R.string.msg_error_headset_unplug))
                            stopLiveStream(true, false)
                        }
                        showTimeDialog?.hideTexHeadset(false)
                    }

                    1 -> {
                        effectLiveRoomDialog?.apply {
                            dismissDialog()
                        }
                        if (viewModel.isAudioEnable) {
                            stopMicMC(false)
                        }
                        if (effectViewModel.getIsPlaying()) {
                            MessageUtils.displayMessage(requireActivity(), getString(R.string.msg_error_headset_plug))
                            stopLiveStream(true, false)
                        }
                        showTimeDialog?.hideTexHeadset(true)
                    }
                }

                "STOP_LIVESTREAM" -> if (isAdded) {
                    deleteAll()
                }

                "DOWNLOAD_BEAT_PERCENT" -> {

                    val beats = intent.getStringExtra("DOWNLOAD_BEAT_PERCENT")

                    // The payload is a JSON array of DownloadingBeat, one entry per beat in the
                    // download queue.
                    val listBeat = Gson().fromJson(beats, Array<DownloadingBeat>::class.java)
                    val listItemArray = listBeat.toList().toMutableList() as ArrayList<DownloadingBeat>

                    val hashMapLink2Convert = spUtils.hashMapMp4Link

                    // Every item that has both a songId and an mp4Link records that link under its
                    // songId, whether or not it also carries an error.
                    listItemArray.forEach { item ->
                        if (hashMapLink2Convert != null && item.songId != null && item.mp4Link != null) {
                            hashMapLink2Convert[item.songId!!] = item.mp4Link!!
                        }
                        // A non-null message marks a failed download. Names longer than 12 trimmed
                        // characters are cut to 12 and given "...", so "ABCDEFGHIJKLMNOP" shows as
                        // "ABCDEFGHIJKL...".
                        if (item.message != null) {
                            dialogDownloadingBeatDialogConfirm?.dismissDialog(item.id)
                            val songName = item.songName ?: ""
                            val error = if (songName.trim().length > 12) {
                                "${item.songName?.substring(0, 12)}..."
                            } else {
                                item.songName
                            }
                            Toast.makeText(context, "$error - ${item.message}", Toast.LENGTH_SHORT)
                                .show()
                        } else if (item.percent == 100) {
                            downloadBeatDialog?.dismissDialog()
                            dialogDownloadingBeatDialogConfirm?.dismissDialog(item.id)
                            // A typeLyric of null or -1 keeps the value already stored, so a later
                            // item without a lyric type cannot clear it.
                            if (item.typeLyric != null && item.typeLyric != -1) {
                                typeLyric = item.typeLyric
                            }
                        }
                    }

                    // The map was updated in place above, and this write saves the new links in
                    // preferences.
                    spUtils.hashMapMp4Link = hashMapLink2Convert

                    // The progress bar follows only the first item in the queue. With an empty
                    // list the percent is null.
                    val progressModel = listItemArray.firstOrNull()
                    val percent = progressModel?.percent

                    //set value
                    viewModel.setListDownload(listItemArray)

                    // set progress
                    updateDownloadBeatProgressBar(percent)
                    downloadBeatDialog?.updateList(viewModel.listDownLoad)
                }
                else -> {}
            }
        }
    }

    /**
     * The launcher is created in a property initializer because registerForActivityResult must be
     * called before the fragment reaches CREATED. The result is discarded.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    private fun addCommentBulletin() {
        createCommentBulletin().also { comment ->
            firebaseViewModel.handleArrayComment(comment) { type ->
                handleCallBack(type, comment)
            }
        }
    }

    fun addFriend2List(allFollowings: List<RoomUser>) {
        // The list is rebuilt from scratch on each call, so users who are no longer followed drop
        // out.
        listFriend.clear()
        for (user in allFollowings) {
            val friend = FriendInvite(true, user, false)
            listFriend.add(friend)
        }
    }

    private fun addYoutubeMp4(mp4link: String?) {
        // The listener is set before the link is handled so that onPlay is already in place when
        // playback starts.
        playLinkBeat.mixVideoListener = object : MixVideoListener {
            override fun onPlay() {
                handleYoutubeMp4Play()
            }
            override fun onError() {}
            override fun onComplete() { }
            override fun updatePosition(currentPosition: Int, duration: Int) {}

            override fun updateRealVolume(realVolume: Float) {}

        }
        // Without a link the stream cannot go on, so it is stopped after the error message.
        if (mp4link !=null) {
            handleYoutubeMp4Link(mp4link)
        } else {
            MessageUtils.displayMessage(requireActivity(), getString(R.string.msg_error_handle_mp4))
            stopLiveStream(true, false)
        }
    }

    private fun checkNetwork(mContext: Context?) {
        networkSpeedMonitor = NetworkSpeedMonitor(mContext)

        // The observer is bound to the fragment's lifecycle, so icon updates stop once the
        // fragment is destroyed.
        networkSpeedMonitor?.networkSpeed?.observe(this) { networkSpeed ->
            updateNetworkStatusIcon(networkSpeed!!)
        }
        networkSpeedMonitor?.startMonitoring()
    }

    private fun createCommentBulletin():Comment{
        val commentVal = Comment()
        commentVal.message = when {
            // The literal text "null" counts as no bulletin, as do null and empty, and all three
            // fall back to the default text.
            !liveRoom.bulletin.isNullOrEmpty() && liveRoom.bulletin != "null" -> {
                liveRoom.bulletin
            }
            else -> {
                resources.getString(R.string.room_bulletin_default)
            }
        }
        // The bulletin is a local comment built from room data, tagged BULLETIN and keyed to the
        // room id.
        commentVal.roomType = "BULLETIN"
        commentVal.idFirebase = ""
        commentVal.comboId = liveRoom.id.toString()
        // The ": " suffix separates the notice label from the message text.
        commentVal.userName = resources.getString(R.string.common_notice) + ": "
        return commentVal
    }

    companion object {
        private const val FIREBASE_BACKGROUND_DEFAULT = "BACKGROUND5"
    }
}
