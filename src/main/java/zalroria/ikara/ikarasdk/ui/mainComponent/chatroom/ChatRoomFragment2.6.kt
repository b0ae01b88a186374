package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.content.Intent
import android.os.CountDownTimer
import android.view.SurfaceView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Date
import model.LiveRoom
import model.ProgressTask
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.dialog.HeadphoneCountdownDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.DuetUserDialog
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
import zalroria.ikara.ikarasdk.utils.TaskUtils

open class ChatRoomFragment2 : Fragment(), LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener,
    FooterYokaraView.FooterListener, ListCommentYokaraTalkView.CommentListListener,
    GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener, YoKaraTalkRoomViewModel.ViewModelListener,
    LiveStageYoKaraTalkView.LiveStageListener,
    ListChairYokaraTalkView.ChairListener, ChangeTypeRoomView.ChangeTypeRoomListener,
    LiveStageYokaraTalkViewTablet.LiveStageListener, MainYoKaraUserLiveView.LyricClickListener {

    // region variable
    lateinit var arrayTopUsersGift: MutableList<User>

    /**
     * This is the project's CountdownTimer for task progress, separate from the Android
     * CountDownTimer below that drives the turn dialog.
     */
    private var countdownTimer: CountdownTimer? = null
    private var countDownTimer: CountDownTimer? = null
    var count: Int = 9
    private var isTakeTurns: Boolean = false
    var showTimeDialog: HeadphoneCountdownDialog? = null
    var userRoomDialog: UserListDialog? = null
    var lyricContent: String = ""

    lateinit var liveRoom: LiveRoom
    private var userLiveDuetDialog: DuetUserDialog? = null

    private var typeLyric: Int? = null

    private var stopGameDialog: ConfirmDialog2? = null

    private var progressTask: ProgressTask? = null
    // endregion

    //region ---------------- ConnectionSevice

    override fun addSurfaceView(surfaceView: SurfaceView) {}

    override fun addSurfaceViewRemote(surfaceView: SurfaceView) {}
    //endregion

    //region ---- topGiftUtils
    internal fun sortTopGift() {
        // Sorts by totalScore from highest to lowest, treating null as 0. sortWith is stable, so
        // users with equal scores keep their order.
        arrayTopUsersGift.sortWith { first, second ->
            (second.totalScore ?: 0L).compareTo(first.totalScore ?: 0L)
        }
        addAllTopGift(arrayTopUsersGift)
    }

    private var dateTimeUpdatePosition: Long = 0

    //endregion

    private fun showDialogStopGameDialog(openGame: () -> Unit) {
        // Do nothing while a stop-game dialog is already showing.
        if (stopGameDialog?.isShowDialog() == true) {
            return
        }
        stopGameDialog =
            ConfirmDialog2(requireContext(), getString(StringRes.msg_exit_fish_hunter),
                getString(StringRes.btn_agree),
                getString(StringRes.btn_cancel),
                {
                    // Notify Unity before the game is opened.
                    sendBroadcastToUnity()
                    openGame()
                }, {}
            )
    }

    private fun showFullScreenGame() {
        // Receivers must register for this same action string.
        val intent = Intent(FULL_SCREEN_GAME)
        requireContext().sendBroadcast(intent)
    }

    private fun showTimeDialog() {
        // Reset the state and cancel any running countdown before starting a new one, so an older
        // timer's onFinish cannot remove the song mid-turn.
        isTakeTurns = true
        count = 9
        countDownTimer?.cancel()
        countDownTimer = null
        // An existing dialog is reused; only the timer is restarted.
        this.showTimeDialog ?: run {
            showTimeDialog =
                HeadphoneCountdownDialog(requireActivity(), liveRoom, {
                    showTimeDialog = null
                    // Cancel the timer on accept so its onFinish does not remove the song the user
                    // just agreed to sing.
                    countDownTimer?.cancel()
                    isTakeTurns = false
                    this.currentSongLiveStream?.let {
                        if (it.videoId == null) {
                            // With no lyric selected, fall back to the first lyric in the song's
                            // list.
                            if (this.currentSongLiveStream?.selectedLyric?.key == null &&
                                this.currentSongLiveStream?.lyrics?.get(0) != null
                            ) {
                                this.currentSongLiveStream?.selectedLyric =
                                    this.currentSongLiveStream?.lyrics?.get(0)
                            }
                            typeLyric?.let {
                                this.currentSongLiveStream?.selectedLyric?.type = it.toLong()
                            }
                            // An empty lyricContent means nothing is cached, so the lyric is
                            // fetched by key. Otherwise the cached text is applied and the success
                            // handler runs at once.
                            if (lyricContent.isEmpty()) {
                                viewModel.getLyric(this.currentSongLiveStream?.selectedLyric?.key)
                            } else {
                                this.currentSongLiveStream?.selectedLyric?.content = lyricContent
                                handleGetLyricSuccess()
                            }

                        } else {
                            // Songs with a videoId play from the stored mp4 link map, which must
                            // be set by this point; the !! throws if it is null.
                            val hashMapMp4Link = spUtils.hashMapMp4Link!!
                            addYoutubeMp4(hashMapMp4Link[this.currentSongLiveStream?.videoId])
                        }
                        currentSongLiveStream?.let { startLiveStream(it) }
                        // Record when the live stream started.
                        dateTimeUpdatePosition = Date().time
                        hideShowTimeSendSuggestLuckyGift()
                    }
                }, {
                    isTakeTurns = false
                    showTimeDialog = null
                    countDownTimer?.cancel()
                    viewModel.removeSong("${liveRoom.id}", currentSongLiveStream)
                    noOneShowTime()
                    stopLive()
                })

        }
        // The first tick shows 9 and each later tick one less, so the dialog counts down over the
        // 10-second window. When the timer runs out without an answer, the song is removed and the
        // live stops.
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                isTakeTurns = false
                showTimeDialog?.dismiss()
                showTimeDialog = null
                // When the song status is 5, the dialog is still dismissed, but the song is kept
                // and the live is not stopped.
                if (currentSongLiveStream?.status == 5)
                    return
                viewModel.removeSong("${liveRoom.id}", currentSongLiveStream)
                noOneShowTime()
                stopLive()
            }

            override fun onTick(millisUntilFinished: Long) {
                showTimeDialog?.setTextCountDown(count)
                count--
            }
        }
        countDownTimer?.start()
    }

    //region ---------------FirstSignInApp
    private fun signInWithRetry(facebookUser: User) {
        lifecycleScope.launch(
            block = SignInRetryCoroutine(
                facebookUser,
                this@ChatRoomFragment2
            )
        )
    }
    //endregion

    //region ---------------FireBase
    private fun subscribeFirebase() {
        val id = liveRoom.id
        // The room id is converted to Long for the Firebase view model.
        firebaseViewModel.setRoomId(id.toLong())
        firebaseViewModel.setDataUser(user)
        addCommentBulletin()
        firebaseComment()
        firebaseUser()
        firebaseShowTime()
    }

    //endregion

    open fun addAllTopGift(arrayTopUsersGift: List<User>) {
    }

    //region ----------------sumTotalScore
    internal fun sumTotalScore() {
        var totalScoreSum = 0L
        for (user in arrayTopUsersGift) {
            val totalScore = user.totalScore ?: 0L
            totalScoreSum += totalScore
        }
        // Integer division drops the remainder: scores 25 and 17 sum to 42 and give 4.
        setSumTotalScore(totalScoreSum / 10)
    }
    //endregion

    //region ----------------UpdateUserList
    private fun updateArrayUser(users: List<User>) {
        // Only the current user's roomUserType is copied from the list, and only when it is
        // non-null and differs.
        users.firstOrNull { it.facebookId == user.facebookId }?.let {
            it.roomUserType?.let { newValue ->
                if (newValue != user.roomUserType) {
                    user.roomUserType = newValue
                }
            }
        }
        updateUserOnline(users as MutableList<User>)
        userRoomDialog?.setValueUser(users)
        userLiveDuetDialog?.setValueUser(users)
    }
    //endregion

    //region CommentBulllet
    internal fun updateCommentBulletin() {
        val newComment = createCommentBulletin()
        firebaseViewModel.updateComment(newComment, newComment.comboId)
    }
    //endregion

    //region -------------UpdateUserTalk
    private fun updateUserTalk() {
        firebaseViewModel.arrayUser.firstOrNull { it.facebookId == user.facebookId }?.let {
            it.roomUserType?.let { newValue ->
                if (newValue != user.roomUserType) {
                    user.roomUserType = newValue
                }
            }
        }
        updateUserOnline(firebaseViewModel.arrayUser)
        userRoomDialog?.setValueUser(firebaseViewModel.arrayUser)
        userLiveDuetDialog?.setValueUser(firebaseViewModel.arrayUser)
    }
    //endregion

    open fun addChair() {
        yoKaraTalkRoomViewModel.addChair()
    }

    open fun addComment(commentString: String) {
    }

    open fun cancelClockProgress() {
        countdownTimer?.cancelCountdown()
    }

    //region -----------------FireBase Process
    internal fun startTrackingProgress(task: ProgressTask) {
        val timeCheckRequire = TaskUtils.checkRequireTimeTaskDaily(task)
        // Ticks report progress against the full required time. On finish, the timer is cancelled
        // and the task is submitted only when fromAPI is set.
        countdownTimer?.startCountdownTimer(timeCheckRequire, { newTime: Float ->
            updateClockProgress(timeCheckRequire.toLong(), newTime.toLong())
        }) {
            cancelClockProgress()
            task.fromAPI?.let { viewModel.submitDailyTaskTimer(it) }
            // A new observer is registered each time the countdown finishes.
            viewModel.submitDailyTaskObservable.observe(
                this@ChatRoomFragment2,
                SubmitDailyTaskObserver(this@ChatRoomFragment2)
            )
        }
    }
    //endregion

    var currentSongLiveStream: Song? = null

    private fun startLiveStreamEngine(song: Song) {
        yoKaraTalkRoomViewModel.startLiveStream(song, false)
    }

    companion object {
        private var FULL_SCREEN_GAME = "FULL_SCREEN_GAME"
    }
}
