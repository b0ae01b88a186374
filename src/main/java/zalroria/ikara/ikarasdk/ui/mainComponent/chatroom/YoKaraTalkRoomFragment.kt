/*
 * Adapts the shared chat-room base class to the talk-room screen: each override calls the parent
 * first, then mirrors the result onto the header, footer, chair list, live stage, comment list,
 * gift and clock views of the inflated binding. Views are built and told to report back to this
 * fragment in initTalkRoomViews, and three view-model observers are attached in
 * subscribeTalkRoomUI. Flags such as isConnectAnt, isLiveStreamVideo, isLiveAudio, isShowListChair
 * and isMcTurnOn carry state between the mic, chair and live-stream callbacks. The binding exists
 * only after onCreateView, and onViewCreated must run before the other view work does.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom


import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import databinding.FragmentYokaraTalkRoomBinding

import com.unity3d.player.UnityPlayerFragment

import di.AppComponentHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import model.Comment
import model.FacebookProfile
import model.LiveRoom
import model.SeatInfo
import model.Song
import model.User
import model.Gift

import response.ApiResponse

import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.ScreenUtils
import zalroria.ikara.ikarasdk.utils.TaskUtils
import zalroria.ikara.ikarasdk.utils.longToast
import zalroria.ikara.ikarasdk.utils.navBarHeight
import zalroria.ikara.ikarasdk.utils.statusBarHeight
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

class YoKaraTalkRoomFragment : ChatRoomFragment2(){
    /**
     * Assigned in onCreateView and read by nearly every override; only cancelClockProgress checks
     * isInitialized before touching it.
     */
    lateinit var binding : FragmentYokaraTalkRoomBinding
    /**
     * Holds the call-polling timer that startMicMC starts through checkCallWhenTalk() and that
     * stopMicMC cancels.
     */
    private var checkCallWhenTalk: Job? = null
    /**
     * Set true by handleAddChairSuccess and false by handleRemoveChairSuccess. It decides whether
     * the footer micro stays visible after stopLive, stops stopMicMcWhenOwnerKick early, and is
     * passed to the footer with the MC info.
     */
    var isConnectAnt = false
    /**
     * Written only by handleLayoutWhenLive. setViewComment reads it to pick the tablet comment
     * offset: 382dp or 320dp while a live audio song runs, 360dp or 300dp otherwise.
     */
    private var isLiveAudio = false
    /**
     * Seat list shared by handleStreamAntRemoved, updateRoomTypeChair and setRoomUserAdmin. The
     * methods here change the user fields of its entries in place and then hand the same list back
     * to the chair view.
     */
    var arrayChair: List<SeatInfo> = ArrayList()
    /**
     * Set once in initTalkRoomViews. Every branch that picks liveStageTablet over liveStage, and
     * the tablet margins, read it.
     */
    private var isTabletDevice = false
    /**
     * True while a streamed song is on, whether the current user's or another user's. It gates
     * header taps in onClickShowHeader and picks the video path in stopLive. It is cleared by
     * stopLive and by setNoOneShowTime.
     */
    private var isLiveStreamVideo = false
    private var isStartMic = false
    /**
     * Job of the repeating partner-duration report; startTracking creates it and stopTracking
     * cancels it and sets it to null.
     */
    private var jobPartnerDuration: Job? = null
    private var lastVolumeMic = 0
    /**
     * One-shot guard so the global layout listener sizes rlContent only on its first pass.
     */
    private var isSetHeightScreen = false
    /**
     * Makes the owner branch of handleStopLiveViewVideo run once per stream; startLiveStream
     * resets it to false.
     */
    private var isOwnerStopLive = false
    /**
     * Last state passed to onOffMicMc. setNoOneShowTime puts it back on the chair micro when the
     * current user is the MC.
     */
    private var isMcTurnOn = false
    /**
     * Chair-list toggle kept by onToggleChairList; setViewComment uses it to choose the comment
     * list's top offset.
     */
    private var isShowListChair = true

    lateinit var fragment: UnityPlayerFragment

    /************************************************************************/
    /********************************LIFE CYCLE******************************/
    /************************************************************************/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        binding =
            FragmentYokaraTalkRoomBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Views get their data and listeners before the observers are registered, so observer
     * callbacks find initialized subviews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTalkRoomViews()
        subscribeTalkRoomUI()
    }

    /************************************************************************/
    /********************************FUNCTIONS******************************/
    /************************************************************************/
    override fun tagComment(user: User) {
        super.tagComment(user)
        with(binding) {
            if (user.name != null) {
                this@YoKaraTalkRoomFragment.userReply = user
                commentBoxView.visibility = View.VISIBLE
                commentBoxView.tagComment(user.name ?: "")
            } else {
                commentBoxView.visibility = View.VISIBLE
                commentBoxView.openCommentBox()
            }
        }
    }

    /**
     * Runs once at a time: if a job is still active, the call returns. Otherwise a coroutine on
     * the IO dispatcher reports the room every 60000 ms. The first report comes after the first
     * delay, not at once.
     */
    override fun startTracking(roomId: Long) {
        if (jobPartnerDuration != null && jobPartnerDuration?.isActive == true) {
            return
        }
        // The scope is created here and belongs to no lifecycle, so only stopTracking ends the
        // loop.
        jobPartnerDuration = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(60000L)
                // Only the report sits inside try. A failed report is swallowed and the loop goes
                // on. The delay sits outside it, so the CancellationException from cancel() still
                // ends the loop.
                try {
                    yoKaraTalkRoomViewModel.savePartnerDurationTimeStatus(roomId)
                } catch (ignore: Exception) {
                }
            }
        }
    }

    /**
     * Setting the field to null lets the next startTracking pass its active check and launch a
     * fresh job.
     */
    override fun stopTracking() {
        jobPartnerDuration?.let {
            it.cancel()
            jobPartnerDuration = null
        }
    }

    override fun startMicMC() {
        // The steps run in this order: the parent's mic start, the chair mic, call polling, then
        // the room mic state for viewModel.numberChair. The MC mic is reported only when the MC is
        // the current user.
        super.startMicMC()
        this.yoKaraTalkRoomViewModel.startMicChair()
        // The polling job started here is cancelled again in stopMicMC, so call detection only
        // runs while the MC mic is on.
        checkCallWhenTalk()
        viewModel.handleMic(true, liveRoom.id.toString(), viewModel.numberChair)
        mcInfo?.let {
            if (this.user.facebookId == it.facebookId) {
                yoKaraTalkRoomViewModel.handleMicMc(true, liveRoom.id.toString())
            }
        }
    }

    /**
     * Mirrors startMicMC in reverse: it cancels call polling, reports the room mic off for
     * numberChair and, when the current user is the MC, reports the MC mic off. It makes no
     * chair-mic call on yoKaraTalkRoomViewModel.
     */
    override fun stopMicMC(isStopReadDataAudio:Boolean) {
        super.stopMicMC(isStopReadDataAudio)
        checkCallWhenTalk?.cancel()
        viewModel.handleMic(false, liveRoom.id.toString(), viewModel.numberChair)
        mcInfo?.let {
            if (this.user.facebookId == it.facebookId) {
                yoKaraTalkRoomViewModel.handleMicMc(false, liveRoom.id.toString())
            }
        }
    }

    /**
     * Each tick checks for an incoming phone call. When one is found, the user gets a message and
     * the MC mic is stopped.
     */
    private fun checkCallWhenTalk() {
        checkCallWhenTalk = CommonUtils.startCoroutineTimer(0L, 1000L, {}, {
            // isAdded is checked first because requireActivity throws once the fragment is
            // detached.
            if (isAdded && CommonUtils.isIncomingCall(requireActivity())) {
                MessageUtils.displayMessage(
                    requireActivity(),
                    getString(R.string.msg_error_phone_incomming_talk)
                )
                // stopMicMC cancels checkCallWhenTalk, which is the very job running this tick.
                stopMicMC(false)
            }
        })
        checkCallWhenTalk?.start()
    }
    /************************************************************************/
    /********************************LISTENER******************************/
    /************************************************************************/
    @SuppressLint("ClickableViewAccessibility")
    private fun initTalkRoomViews(){
        // Must be set before initViewLiveStage below, which chooses the tablet or phone stage from
        // it.
        isTabletDevice = ScreenUtils.isTablet(activity)
        yoKaraTalkRoomViewModel.setRoomId(liveRoom.id.toLong())
        with(binding) {
            // The room-type panel starts hidden; onOpenDialogChangeTypeRoom brings it back with
            // showViewDownwards.
            changeTypeRoom.hideViewUpwards()
            // Installs the layout listener that sizes the content area and detects when the soft
            // keyboard closes.
            onListenerHideKeyBoard()

            //link data
            headerYoKaraTalkView.setHeaderData(liveRoom)
            listCommentView.setListCommentData(liveRoom, user)
            footerYokaraView.setFooterData(liveRoom, user)
            // Shows the game button when the user's level unlocks one of the clicked games
            footerYokaraView.showButtonGame(setShowGames(user))

            // Listener
            commentBoxView.setListener(this@YoKaraTalkRoomFragment)
            footerYokaraView.setListener(this@YoKaraTalkRoomFragment)
            listChairYokaraTalkView.setListener(this@YoKaraTalkRoomFragment)
            // The chair list gets the login state only when isLogin is not null; otherwise it
            // keeps its own default.
            user.isLogin?.let { listChairYokaraTalkView.setStatusLogin(it) }
            headerYoKaraTalkView.setListener(this@YoKaraTalkRoomFragment)
            listCommentView.setListener(this@YoKaraTalkRoomFragment)
            changeTypeRoom.setListener(this@YoKaraTalkRoomFragment)
            luckyGiftTalkView.setListener(this@YoKaraTalkRoomFragment)
            giftFullScreenView.setListener(this@YoKaraTalkRoomFragment)
            mainUserLiveView.setListener(this@YoKaraTalkRoomFragment)
            // Called after the listeners above are set, and it relies on isTabletDevice already
            // being known.
            initViewLiveStage()

            lnMainUserLive.setOnClickListener {
                onClickShowHeader()
            }

            deepArViewLiveStream.setOnClickListener {
                onClickShowHeader()
            }

            // Returning false leaves the touch unconsumed, so views beneath still get it. Only
            // ACTION_DOWN records a touch in the view model.
            viewClick.setOnTouchListener { _, motionEvent ->
                if (MotionEvent.ACTION_DOWN == motionEvent.action) {
                    yoKaraTalkRoomViewModel.setIsTouch(true)
                }
                false
            }
        }
    }

    /**
     * Shows exactly one stage and hides the other. The tablet path also switches the gift view to
     * tablet mode and applies the fixed tablet sizes from handleViewStageTablet.
     */
    private fun initViewLiveStage(){
        with(binding) {
            if (isTabletDevice) {
                liveStageTablet.setData(liveRoom, user)
                liveStageTablet.setListener(this@YoKaraTalkRoomFragment)
                liveStageTablet.visibility = View.VISIBLE
                liveStage.visibility = View.GONE
                giftFullScreenView.setViewTabletDivice()
                handleViewStageTablet()
            } else {
                liveStage.setData(liveRoom, user)
                liveStage.setListener(this@YoKaraTalkRoomFragment)
                liveStage.visibility = View.VISIBLE
                liveStageTablet.visibility = View.GONE
            }
        }
    }

    /**
     * After the parent handles the failed beat download, the chair list shows the failure too.
     */
    override fun updateDownloadBeatFail() {
        super.updateDownloadBeatFail()
        with(binding) {
            listChairYokaraTalkView.updateDownloadBeatFail()
        }
    }

    /**
     * Passes the parent's download progress on to the chair list; showNumOfSong passes null here
     * when the song count reaches zero.
     */
    override fun updateDownloadBeatProgressBar(process: Int?) {
        super.updateDownloadBeatProgressBar(process)
        with(binding) {
            listChairYokaraTalkView.updateDownloadBeatProgressBar(process)
        }
    }

    override fun loadMCData(mcUser: User?, lastMcProfile: String?) {
        super.loadMCData(mcUser, lastMcProfile)
        with(binding) {
            // While an effect is playing, the footer micro is turned off and hidden if the song owner
            // is the current user. Otherwise, or with no current song, stopMicMcWhenOwnerKick runs.
            // The footer MC info is refreshed only when nothing is playing.
            if (effectViewModel.getIsPlaying()) {
                currentSongLiveStream?.let {
                    if (this@YoKaraTalkRoomFragment.user.facebookId == it.owner?.facebookId) {
                        binding.footerYokaraView.turnOnMicro(false)
                        binding.footerYokaraView.showMicro(false)
                    } else {
                        stopMicMcWhenOwnerKick()
                    }
                } ?: run {
                    stopMicMcWhenOwnerKick()
                }
            } else {
                this.footerYokaraView.setMCInfo(mcUser, user, isConnectAnt)
            }
            // A non-null MC triggers an info request only when it has a facebookId, but
            // checkMcUser is set in either case. A null MC clears the MC shown on the chair list.
            mcUser?.let {
                it.facebookId?.let { itt ->
                    viewModel.setInfoUserRequest(liveRoom.id.toString(), itt)
                }
                checkMcUser = true
            } ?: run {
                listChairYokaraTalkView.setMCInfo(null)
            }
        }
    }

    /**
     * Acts only when the room has no MC and the current user holds no chair. In that case it
     * clears the MC audio flag, stops the MC mic in the view model, and turns the mic off through
     * onOffMic, which also turns the footer micro off. Then it hides the footer micro.
     */
    private fun stopMicMcWhenOwnerKick() {
        mcInfo?.let {
            return
        } ?: run {
            if (isConnectAnt) {
                return
            }
            viewModel.setValueMicMCAudio(false)
            yoKaraTalkRoomViewModel.stopMicMC()
            onOffMic(false)
            binding.footerYokaraView.showMicro(false)
        }
    }

    override fun onOffMicMc(isTurnOn: Boolean) {
        super.onOffMicMc(isTurnOn)
        // With a current MC, the chair micro always follows isTurnOn, and the footer follows only
        // when the MC is the current user. With only lastMcInfo, both follow only when it is.
        // The state is stored either way and is reused by setNoOneShowTime.
        if (mcInfo != null) {
            binding.listChairYokaraTalkView.turnOnMicro(isTurnOn)
            mcInfo?.let {
                if (this.user.facebookId == it.facebookId) {
                    binding.footerYokaraView.turnOnMicro(isTurnOn)
                }
            }
        } else if (lastMcInfo != null) {
            lastMcInfo?.let {
                if (this.user.facebookId == it.facebookId) {
                    binding.footerYokaraView.turnOnMicro(isTurnOn)
                    binding.listChairYokaraTalkView.turnOnMicro(isTurnOn)
                }
            }
        }
        isMcTurnOn = isTurnOn
    }

    /**
     * The header and chair list are always updated for the new song. The stage switch, the hiding
     * of lnMainUserLive and the video flag apply only when someone other than the current user is
     * singing.
     */
    override fun setValueOtherUserLive(song: Song, facebookIdUser: String) {
        super.setValueOtherUserLive(song, facebookIdUser)
        with (binding) {
            headerYoKaraTalkView.setLiveUI(song, facebookIdUser, false)
            currentSongLiveStream?.let {
                binding.listChairYokaraTalkView.setIdLive(it.owner?.facebookId)
                binding.listChairYokaraTalkView.setDataUserChair(arrayChair)
                // nếu không phải là user đang hát check xem có phải là mc ko
                if (this@YoKaraTalkRoomFragment.user.facebookId != it.owner?.facebookId) {
                    if (it.owner?.facebookId == mcInfo?.facebookId) {
                        binding.listChairYokaraTalkView.turnOnMicro(true)
                    }
                    if (isTabletDevice) {
                        liveStageTablet.setUIStartLiveOtherUser(song)
                    } else {
                        liveStage.setUIStartLiveOtherUser(song)
                    }
                    lnMainUserLive.visibility = View.GONE
                    // Setting the flag here lets header taps work during another user's streamed
                    // song.
                    if (song.isStream) {
                        isLiveStreamVideo = true
                    }
                }
            }
        }
    }

    /**
     * Holding a chair shows the footer micro. The exception is when the current user is the singer
     * and an effect is playing, where it stays hidden.
     */
    override fun handleAddChairSuccess() {
        super.handleAddChairSuccess()
        isConnectAnt = true
        if (this.user.facebookId == currentSongLiveStream?.owner?.facebookId && effectViewModel.getIsPlaying()) {
            binding.footerYokaraView.showMicro(false)
        } else {
            binding.footerYokaraView.showMicro(true)
        }
    }

    override fun handleRemoveChairSuccess() {
        super.handleRemoveChairSuccess()
        // Cleared before the MC check below, so stopMicMcWhenOwnerKick no longer treats the user
        // as seated.
        isConnectAnt = false
        binding.footerYokaraView.showMicro(false)
        // Leaving the chair also ends the MC mic when the MC is the current user. A running talk-chair
        // task clock is cancelled.
        if (this.user.facebookId == mcInfo?.facebookId) {
            stopMicMC(false)
        }
        val taskId = progressTask?.taskId
        if (taskId != null && TaskUtils.isTaskTalkChair(taskId)) {
            this.cancelClockProgress()
        }
    }

    /**
     * Finds the seat of the current user and asks the server to free it. When the user has no
     * seat, nothing is sent.
     */
    override fun handleStreamAntRemoved() {
        super.handleStreamAntRemoved()

        val indexChair = arrayChair.indexOfFirst { it.user != null && this@YoKaraTalkRoomFragment.user.facebookId == it.user?.facebookId}
        if (indexChair >= 0) {
            // Chair keys are 1-based: index 0 becomes "chair1", and index 2 becomes "chair3".
            val post = (indexChair + 1).toString()
            this.yoKaraTalkRoomViewModel.removeUserChair(liveRoom.id.toString(), "chair${post}")
        }
    }

    // gọi khi ấn text lyric và lyric view
    private fun onClickShowHeader() {
        currentSongLiveStream?.let {
            // Header taps only take effect during a video stream, and only when the song owner is the
            // current user.
            if (isLiveStreamVideo && this.user.facebookId == it.owner?.facebookId) {
                showViewAnimationHeader(true)
            }
        }
    }

    override fun onClickLyric() {
        onClickShowHeader()
    }

    /**
     * When isLive is false, the header fades in over 300 ms. When isLive is true, it animates over
     * 500 ms only if it is not already visible. The visibility sent to the view model is read
     * right away, before the end action sets VISIBLE, so it is the state from before this call.
     */
    private fun showViewAnimationHeader(isLive: Boolean) {
        with(binding) {
            if (!isLive) {
                onAnimationShowViewHeader(300L)
                rlHeaderYoKaraTalkView.animate().alpha(1f).setDuration(300L).withEndAction {
                    rlHeaderYoKaraTalkView.visibility = View.VISIBLE
                }
            } else {
                if(rlHeaderYoKaraTalkView.visibility != View.VISIBLE) {
                    onAnimationShowViewHeader(500L)
                }
            }
            // hiện và ẩn header live khi được bật hát
            yoKaraTalkRoomViewModel.showAndHideHeader(rlHeaderYoKaraTalkView.visibility == View.VISIBLE, isLive)
        }
    }

    /**
     * Fades the header to full alpha. Visibility changes only in the end action, after the
     * animation finishes.
     */
    private fun onAnimationShowViewHeader(duration: Long) {
        with(binding) {
            rlHeaderYoKaraTalkView.animate().alpha(1f).setDuration(duration).withEndAction {
                rlHeaderYoKaraTalkView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Gives rlContent the full screen size, then listens to every global layout pass. The first
     * pass fits the height to the visible area, and later passes track the soft keyboard.
     */
    private fun onListenerHideKeyBoard() {
        with(binding) {
            rlContent.layoutParams =
                RelativeLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x, CommonUtils.getSize(requireActivity())!!.y)
            contentView.viewTreeObserver.addOnGlobalLayoutListener {
                val r = Rect()
                contentView.getWindowVisibleDisplayFrame(r)
                val screenHeight = contentView.rootView.height
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                if (!isSetHeightScreen) {
                    isSetHeightScreen = true
                    // Usable height is the root view height minus the navigation and status bars.
                    // For example, 2340 - 126 - 84 gives 2130.
                    val h = (binding.contentView.rootView.height
                            - requireActivity().navBarHeight
                            - requireActivity().statusBarHeight)
                    // The smaller of the two is kept: a usable height above the screen size falls
                    // back to the screen height.
                    if (h > CommonUtils.getSize(requireActivity())!!.y) {
                        rlContent.layoutParams =
                            RelativeLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x,
                                CommonUtils.getSize(requireActivity())!!.y)
                    } else {
                        rlContent.layoutParams =
                            RelativeLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x, h)
                    }
                }
                // Example: with a root height of 2000 and r.bottom at 1200, the keypad is 800,
                // which is above 300, so the keyboard counts as shown. When r.bottom returns to
                // 2000, the keypad is 0 and the comment box is hidden once.
                val keypadHeight = screenHeight - r.bottom
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    isKeyboardShown = true
                } else if (isKeyboardShown) {
                    isKeyboardShown = false
                    // keyboard probably just became hidden
                    binding.commentBoxView.visibility = View.GONE
                    binding.commentBoxView.hideCommentBox()

                }
            }
        }
    }
    /************************************************************************/
    /********************************OBSERVER******************************/
    /************************************************************************/
    @SuppressLint("NewApi")
    private fun subscribeTalkRoomUI(){
        // All three observers are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed, not when the fragment is.
        with(binding) {
            // A FAILED add shows the server message as a tester toast. An OK add runs addChair.
            yoKaraTalkRoomViewModel.addUserChairObservable.observe(viewLifecycleOwner, FunctionObserver { apiResponse: ApiResponse ->
                if (apiResponse.status == RequestStatus.FAILED){
                    MessageUtils.toastRoleTester(requireActivity(), apiResponse.message)
                }
                if (apiResponse.status == RequestStatus.OK) {
                    addChair()
                }
            })
        }

        with(binding) {
            yoKaraTalkRoomViewModel.removeUserChairObservable.observe(viewLifecycleOwner, FunctionObserver { apiResponse: ApiResponse ->
                if (apiResponse.status == RequestStatus.FAILED){
                    MessageUtils.displayMessage(requireActivity(), apiResponse.message)
                }
                if (apiResponse.status == RequestStatus.OK) {
                    // When userByMcKick is set, an OK removal only clears it and skips
                    // removeChair. The next OK removal then takes the normal path.
                    if (userByMcKick == null) {
                        removeChair()
                    } else {
                        userByMcKick = null
                    }
                }
            })
        }

        with(binding) {
            yoKaraTalkRoomViewModel.getChairObserve.observe(viewLifecycleOwner, Observer { sourceResponse: Resource2<List<SeatInfo>>? ->
                // ChairListObserver also redraws the seats (through updateRoomTypeChair), and keeps
                // the user's chair number and the footer micro in step.
                handleNetworkResult<List<SeatInfo>>(sourceResponse!!, ChairListObserver(this@YoKaraTalkRoomFragment), failureCallback = {})
            })
        }
    }

    /**
     * Returns the list held by the chair view, not arrayChair, so callers see exactly what is
     * drawn.
     */
    override fun chairsShown(): List<SeatInfo> = binding.listChairYokaraTalkView.arrayUserChair

    override fun openPersonFlutter(userFlutter: User) {
        super.openPersonFlutter(userFlutter)
        // The profile is not opened while the song owner is the current user. Tapping your own profile
        // does nothing. The room listener is told to hide before the profile opens.
        if (this.user.facebookId == currentSongLiveStream?.owner?.facebookId) {
            longToast(R.string.msg_error_live_not_open_user)
            return
        }
        if (user.facebookId != userFlutter.facebookId) {
            onOpenToFlutter {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(liveRoom, false)
                IkaraSdk.findKaraokeSDKChatRoomListener()?.openPerson(userFlutter)
            }
        }
    }

    override fun updateVolumeMic(volume: Int, uid: Int) {
        super.updateVolumeMic(volume, uid)
    }

    override fun handleYoutubeMp4Play() {
        super.handleYoutubeMp4Play()
        binding.mainUserLiveView.addViewYoutube()
    }

    /**
     * Stores the live state first, because setViewComment at the end reads isLiveAudio. While
     * live, lnMainUserLive sits 10dp below the header. Otherwise it loses the BELOW rule and its
     * margin.
     */
    private fun handleLayoutWhenLive(isLive: Boolean) {
        isLiveAudio = isLive
        val layoutTemp =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val paramChair = binding.rlListChairYokaraTalkView.layoutParams as MarginLayoutParams
        val paramComment = binding.rlListCommentView.layoutParams as MarginLayoutParams

        // On tablets the chair list moves down 30dp while a song is live and back to 0 when it
        // ends.
        if (isLive) {
            if (isTabletDevice) {
                paramChair.topMargin = resources.getDimension(R.dimen.dp_30).toInt()
                paramComment.topMargin = resources.getDimension(R.dimen.dp_382).toInt()
            }
            layoutTemp.topMargin = resources.getDimension(R.dimen.dp_10).toInt()
            layoutTemp.addRule(RelativeLayout.BELOW, R.id.rlHeaderYoKaraTalkView)
        } else {
            if (isTabletDevice) {
                paramChair.topMargin = 0
                paramComment.topMargin = resources.getDimension(R.dimen.dp_360).toInt()
            }
            layoutTemp.topMargin = 0
            layoutTemp.removeRule(RelativeLayout.BELOW)
        }
        // setViewComment assigns new layout params to rlListCommentView, so its offset comes from
        // that method's table.
        setViewComment()
        binding.lnMainUserLive.layoutParams = layoutTemp
    }
    /**
     * During a stream with no video id, lnVideoVideo drops its BELOW rule. Otherwise it is laid
     * out under lnMainUserLive.
     */
    private fun handleLayoutWhenLiveVideoLyric(isLive: Boolean) {
        val layoutTempDp =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isLive) {
            layoutTempDp.removeRule(RelativeLayout.BELOW)
        } else {
            layoutTempDp.addRule(RelativeLayout.BELOW, R.id.lnMainUserLive)
        }
        binding.lnVideoVideo.layoutParams = layoutTempDp

    }

    /**
     * Tablet-only sizes: a 320dp stage, a 360dp chair area, and a comment list starting 360dp from
     * the top, with the tablet stage background.
     */
    private fun handleViewStageTablet() {
        val paramsStage = binding.rlBgStageLiveRoom.layoutParams
        val paramChair = binding.rlListChairYokaraTalkView.layoutParams
        val paramComment = binding.rlListCommentView.layoutParams as MarginLayoutParams
        paramsStage.height = resources.getDimension(R.dimen.dp_320).toInt()
        paramChair.height = resources.getDimension(R.dimen.dp_360).toInt()
        binding.rlBgStageLiveRoom.layoutParams = paramsStage
        binding.rlListChairYokaraTalkView.layoutParams = paramChair
        binding.rlBgStageLiveRoom.setBackgroundResource(R.drawable.layer_bg_stage_talk_room_tablet)
        paramComment.topMargin = resources.getDimensionPixelSize(R.dimen.dp_360)
        binding.rlListCommentView.layoutParams = paramComment
    }

    /**
     * Undoes addSurfaceView and addSurfaceViewRemote: the stage comes back, the chair background
     * is reset, and the live-stream layer is cleared and hidden.
     */
    private fun handleViewWhenStopLiveVideo() {
        with(binding) {
            rlLiveStage.visibility = View.VISIBLE
            listChairYokaraTalkView.onUpdateBackGroundChair(false)
            layerLiveStreamView.setViewStopLive()
            layerLiveStreamView.visibility = View.GONE
        }
    }

    /**
     * The VIP ripple goes to whichever stage initViewLiveStage made visible.
     */
    override fun getVipUser(vipLevel: User) {
        super.getVipUser(vipLevel)
        if (isTabletDevice) {
            binding.liveStageTablet.setRippleUser(vipLevel)
        } else {
            binding.liveStage.setRippleUser(vipLevel)
        }
    }

    /**
     * Same tablet or phone routing as getVipUser.
     */
    override fun setOwner2Visible(isVisible: Boolean) {
        super.setOwner2Visible(isVisible)
        if (isTabletDevice) {
            binding.liveStageTablet.setOwner2Visible(isVisible)
        } else {
            binding.liveStage.setOwner2Visible(isVisible)
        }
    }

    /**
     * Runs when no one is singing. It resets video and lyric state based on who owned the last
     * song, restores MC micro state, redraws the chairs with no live owner, and shows the no-one
     * stage UI.
     */
    override fun setNoOneShowTime(liveRoom: LiveRoom) {
        super.setNoOneShowTime(liveRoom)

        with(binding) {
            currentSongLiveStream?.let {
                val isLiveStream = it.isStream ?: false

                // When another user's streamed song ends, header taps stop working.
                if (!(this@YoKaraTalkRoomFragment.user.facebookId == it.owner?.facebookId)) {
                    if (isLiveStream) {
                        isLiveStreamVideo = false
                    }
                } else {
                    // bài hát của host nếu live stream
                    if (isLiveStream && this@YoKaraTalkRoomFragment.user.facebookId == it.owner?.facebookId
                    ) {
                        val songVideoId = it.videoId
                        if (songVideoId == null) {
                            handleLayoutWhenLiveVideoLyric(false)
                        }
                    }
                }

                // If the singer is the MC, the chair micro is turned off. The footer micro is
                // shown when the MC is the current user.
                if (it.owner?.facebookId == mcInfo?.facebookId) {
                    listChairYokaraTalkView.turnOnMicro(false)
                    if (this@YoKaraTalkRoomFragment.user.facebookId == mcInfo?.facebookId) {
                        footerYokaraView.showMicro(true)
                    }
                }
            }
            // Runs after the singer check above. For an MC who is the current user, it replaces
            // that forced-off micro with the last state from onOffMicMc.
            if (user.facebookId == mcInfo?.facebookId) {
                listChairYokaraTalkView.turnOnMicro(isMcTurnOn)
            }
            // An empty id clears the live owner on the chair list before the seats are redrawn.
            listChairYokaraTalkView.setIdLive("")
            listChairYokaraTalkView.setDataUserChair(arrayChair)
            handleViewWhenStopLive(true)
        }
    }

    /**
     * Copies roomUserType onto seated users. With a roomUser, only the matching seat is updated.
     * With null, every seat is checked against firebaseViewModel.arrayUser. The chair list is
     * redrawn in all cases, including an empty list.
     */
    override fun updateRoomTypeChair(roomUser: User?) {
        if (arrayChair.isNotEmpty()) {
            for (e in arrayChair) {
                if (e.user != null) {
                    if (roomUser != null) {
                        if (roomUser.facebookId == e.user?.facebookId) {
                            if (e.user?.roomUserType != roomUser.roomUserType) e.user?.roomUserType = roomUser.roomUserType
                        }
                    } else {
                        // Example: updateUserOnline passes null, so a seated user listed online as
                        // an admin takes that type before the redraw.
                        for (item in this.firebaseViewModel.arrayUser) {
                            if (item.facebookId == e.user?.facebookId) {
                                if (e.user?.roomUserType != item.roomUserType) {
                                    e.user?.roomUserType = item.roomUserType
                                }
                            }
                        }
                    }
                }
            }
        }
        binding.listChairYokaraTalkView.setDataUserChair(arrayChair)
    }

    /**
     * true gives the no-one-singing stage (from setNoOneShowTime) and false gives the stop-live
     * stage (from stopLive). Both then hide the stream layer and reset the header, footer and main
     * live view.
     */
    private fun handleViewWhenStopLive(isOneShowTime: Boolean) {
        with(binding) {
            if (isOneShowTime) {
                if (isTabletDevice) {
                    liveStageTablet.setNoOneUI()
                } else {
                    liveStage.setNoOneUI()
                }
            } else {
                if (isTabletDevice) {
                    liveStageTablet.setStopLiveUI()
                } else {
                    liveStage.setStopLiveUI()
                }
            }
            layerLiveStreamView.visibility = View.GONE
            headerYoKaraTalkView.setNoOneShowTime(liveRoom)
            footerYokaraView.setStopLiveUI()
            mainUserLiveView.setStopLiveUI()
            // Height 0 with screen width collapses mainUserLiveView. startLiveStream gives it a
            // real height again.
            val paramsLinearLayout =
                LinearLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x, 0)
            paramsLinearLayout.topMargin = resources.getDimensionPixelSize(R.dimen.dp_0)
            lnMainUserLive.visibility = View.GONE
            mainUserLiveView.layoutParams = paramsLinearLayout
        }
    }

    override fun showDialogSendSuggestLuckyGift(liveRoom: LiveRoom?, song: Song?, user: User?) {
        super.showDialogSendSuggestLuckyGift(liveRoom, song, user)
        binding.giftFullScreenView.showDialogSendSuggestLuckyGift(song,liveRoom,user)
    }

    override fun updateTotalGift(totalGift: String?) {
        super.updateTotalGift(totalGift)
        binding.headerYoKaraTalkView.setTotalGift(totalGift)
    }

    /**
     * Only override here that checks the binding first, so the parent can call it before
     * onCreateView without an UninitializedPropertyAccessException.
     */
    override fun cancelClockProgress() {
        super.cancelClockProgress()
        if (this::binding.isInitialized) {
            binding.clockDailyView.setClockVisible(false)
        }
    }

    /**
     * The lyric view is updated only when both position and duration are known.
     */
    override fun updatePositionLyric(position: Int?, duration: Int?) {
        super.updatePositionLyric(position, duration)
        if (position != null && duration != null) {
            binding.mainUserLiveView.updatePositionLyric(position, duration)
        }
    }

    /**
     * After the header and comment box get the new online list, seat role types are refreshed from
     * it through updateRoomTypeChair(null).
     */
    override fun updateUserOnline(arrayUser: List<User>) {
        super.updateUserOnline(arrayUser)
        binding.headerYoKaraTalkView.setDataUserOnline(arrayUser)
        binding.commentBoxView.setDataUserOnline(arrayUser)
        updateRoomTypeChair(null)
    }

    override fun updateRoomName(roomName: String?) {
        super.updateRoomName(roomName)
        binding.headerYoKaraTalkView.setRoomName(roomName)
    }

    override fun updateValueVolume(byteValueVolume: Int) {
        super.updateValueVolume(byteValueVolume)
        binding.headerYoKaraTalkView.updateBassBoots(byteValueVolume)
    }

    override fun updateLuckyGift(isLuckyGift: Boolean) {
        super.updateLuckyGift(isLuckyGift)
        binding.luckyGiftTalkView.setLuckyGiftVisible(isLuckyGift)
    }

    override fun handleGetLyricSuccess() {
        super.handleGetLyricSuccess()
        currentSongLiveStream?.let {
            binding.mainUserLiveView.updateLyric(user, it)
        }
    }

    /**
     * Stops the deepAr view in all cases. For the owner, only the first call per stream turns off
     * the header layer; repeat calls return before handleViewWhenStopLiveVideo. For others, the
     * no-one UI is shown when the view model reports running in the background and a song is set.
     */
    override fun handleStopLiveViewVideo(ownerLive: Boolean) {
        super.handleStopLiveViewVideo(ownerLive)
        with(binding) {
            deepArViewLiveStream.stopViewUserLive(ownerLive)
            if (ownerLive) {
                if (isOwnerStopLive) {
                    return
                }
                isOwnerStopLive = true
                headerYoKaraTalkView.setUiLiveLayerView(false)
            } else {
                if (yoKaraTalkRoomViewModel.getIsRunOnBackGround()) {
                    currentSongLiveStream?.let {
                        setNoOneShowTime(liveRoom)
                    }
                }
            }
        }
        this.handleViewWhenStopLiveVideo()
    }

    /**
     * Does nothing here unless the live that stopped belongs to the current user. In that case the
     * stage resets, song-choice mics come back on, and the layout leaves video or audio mode.
     */
    override fun stopLive(isStopLiveCurrentUser:Boolean) {
        super.stopLive(isStopLiveCurrentUser)
        with (binding) {
            if (isStopLiveCurrentUser) {
                handleViewWhenStopLive(false)
                listChairYokaraTalkView.onOnOffMicChoiceSong(true)
                if (isConnectAnt) {
                    footerYokaraView.showMicro(true)
                } else {
                    footerYokaraView.showMicro(false)
                }
                // Applied after the isConnectAnt choice, so an MC always sees the footer micro,
                // with the chair micro off.
                if (user.facebookId == mcInfo?.facebookId) {
                    listChairYokaraTalkView.turnOnMicro(false)
                    footerYokaraView.showMicro(true)
                }
                // A video stream is undone by restoring the lucky-gift view, fading the header in
                // and going through handleStopLiveViewVideo(true). An audio live only restores the
                // layout.
                if (isLiveStreamVideo) {
                    isLiveStreamVideo = false
                    luckyGiftTalkView.visibility = View.VISIBLE
                    showViewAnimationHeader(false)
                    handleStopLiveViewVideo(true)
                } else {
                    handleLayoutWhenLive(false)
                }
            }
        }
    }

    override fun onRemoveSurfaceRemoteLiveView() {
        super.onRemoveSurfaceRemoteLiveView()
        binding.deepArViewLiveStream.stopViewUserLive(false)
    }

    /**
     * Sets up the singer's own screen. A streamed song hides the lucky-gift view and shows the
     * header and live layer; any other song takes the audio layout. The main live view is then
     * sized to the beat video's aspect ratio.
     */
    override fun startLiveStream(value: Song) {
        super.startLiveStream(value)
        with(binding) {
            // Reset so that handleStopLiveViewVideo acts again when this stream ends.
            isOwnerStopLive = false
            lnMainUserLive.visibility = View.VISIBLE
            listChairYokaraTalkView.onOnOffMicChoiceSong(false)
            if (currentSongLiveStream?.owner?.facebookId == mcInfo?.facebookId) {
                binding.listChairYokaraTalkView.turnOnMicro(true)
            }
            if (value.isStream) {
                this@YoKaraTalkRoomFragment.isLiveStreamVideo = true
                luckyGiftTalkView.visibility = View.INVISIBLE
                showViewAnimationHeader(true)
                val songVideoId = currentSongLiveStream?.videoId
                if (songVideoId == null) {
                    layerLiveStreamView.setViewMainLiveUIIKara()
                } else {
                    headerYoKaraTalkView.setUiLiveLayerView(true)
                }
            } else {
                handleLayoutWhenLive(true)
            }
            binding.footerYokaraView.setLiveUI(value.isStream)
            mainUserLiveView.setLiveUI(currentSongLiveStream?.videoId)
            // Scales the beat height to the screen width. For a 1280x720 source on a
            // 1080-pixel-wide screen, 720*1080/1280 gives about 607 pixels.
            val height = (this@YoKaraTalkRoomFragment.playLinkBeat.height * CommonUtils.getSize(requireActivity())!!.x / this@YoKaraTalkRoomFragment.playLinkBeat.width).toInt()
            val paramsLinearLayout =
                LinearLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x, height)
            // A stream with no video id gets a 30dp top margin and the lyric layout with no BELOW
            // rule.
            if (value.videoId == null && value.isStream) {
                paramsLinearLayout.topMargin = resources.getDimensionPixelSize(R.dimen.dp_30)
                handleLayoutWhenLiveVideoLyric(true)
            }
            mainUserLiveView.layoutParams = paramsLinearLayout
            if (isTabletDevice) {
                binding.liveStageTablet.setUIStartLiveMainUser()
            } else {
                binding.liveStage.setUIStartLiveMainUser()

            }
        }
    }



    override fun updateCurrentPositionAndProgressBar(position: String?, process: Int?) {
        super.updateCurrentPositionAndProgressBar(position, process)
        with(binding) {
            headerYoKaraTalkView.setCurrentPosition(position)
            this.footerYokaraView.updateCurrentPositionAndProgressBar(process)
        }
    }

    /**
     * Every update refreshes the times and makes the clock visible; cancelClockProgress hides it
     * again.
     */
    override fun updateClockProgress(initialTime: Long, remainingTime: Long) {
        super.updateClockProgress(initialTime, remainingTime)
        with(binding) {
            clockDailyView.updateTime(initialTime, remainingTime)
            clockDailyView.setClockVisible(true)
        }
    }

    /**
     * Showing is immediate. Hiding fades alpha to 0 over 500 ms and sets GONE only when the fade
     * ends.
     */
    override fun showViewHeader(isViewShow: Boolean) {
        super.showViewHeader(isViewShow)
        if (isViewShow) {
            binding.rlHeaderYoKaraTalkView.visibility = View.VISIBLE
            binding.rlHeaderYoKaraTalkView.clearAnimation()
        } else {
            binding.rlHeaderYoKaraTalkView.animate().alpha(0f).setDuration(500L).withEndAction {
                binding.rlHeaderYoKaraTalkView.visibility = View.GONE
            }
        }
    }

    override fun showPartner(numPartner: Int, avatarPartner: String) {
        super.showPartner(numPartner, avatarPartner)
        binding.footerYokaraView.setInfoPartner(numPartner, avatarPartner)
    }

    /**
     * At zero songs, the progress bar is cleared through updateDownloadBeatProgressBar(null),
     * which reaches both the parent and the chair list.
     */
    override fun showNumOfSong(numOfSong: Int) {
        super.showNumOfSong(numOfSong)
        with(binding) {
            footerYokaraView.setNumOfSongs(numOfSong)
            if (numOfSong == 0) {
                updateDownloadBeatProgressBar(null)
            }
        }
    }

    override fun showGiftAnimation(giftChoose: Gift) {
        super.showGiftAnimation(giftChoose)
        binding.giftFullScreenView.showGiftAnimation(giftChoose)
    }

    override fun removeCombo() {
        super.removeCombo()
        binding.giftFullScreenView.removeRunable()
    }

    override fun updateCommentComboGift(comment: Comment) {
        super.updateCommentComboGift(comment)
        binding.giftFullScreenView.setCombo(comment)
    }

    /**
     * Shows another user's remote video: the stage is hidden, the chairs take the live background,
     * the layer uses the other-user UI, and comments scroll to the end.
     * handleViewWhenStopLiveVideo reverses it.
     */
    override fun addSurfaceViewRemote(surfaceView: SurfaceView) {
        super.addSurfaceViewRemote(surfaceView)
        with(binding) {
            deepArViewLiveStream.addViewRemote(surfaceView)
            rlLiveStage.visibility = View.GONE
            listChairYokaraTalkView.onUpdateBackGroundChair(true)
            layerLiveStreamView.visibility = View.VISIBLE
            layerLiveStreamView.setViewOtherLiveUI()
            listCommentView.scrollToLastVisibleItem()
        }

    }

    /**
     * Same as addSurfaceViewRemote but for the local camera surface, with the layer in main-live
     * mode.
     */
    override fun addSurfaceView(surfaceView: SurfaceView) {
        super.addSurfaceView(surfaceView)
        with(binding) {
            deepArViewLiveStream.addSurfaceView(surfaceView)
            rlLiveStage.visibility = View.GONE
            listChairYokaraTalkView.onUpdateBackGroundChair(true)
            layerLiveStreamView.visibility = View.VISIBLE
            layerLiveStreamView.setViewMainLiveUI()
            listCommentView.scrollToLastVisibleItem()
        }
    }

    override fun handleIntoRoom(data: FacebookProfile) {
        super.handleIntoRoom(data)
        binding.giftFullScreenView.setDataEntry(data)
    }

    override fun handleGiftEffect(data: FacebookProfile) {
        super.handleGiftEffect(data)
        binding.giftFullScreenView.setDataGiftEffect(data)
    }

    /**
     * Finds the seat whose user matches comment.userId, sets that user's roomUserType, and redraws
     * only that seat. No seat, no userId, or an empty list leaves everything unchanged.
     */
    override fun setRoomUserAdmin(comment: Comment) {
        super.setRoomUserAdmin(comment)
        if (arrayChair.isNotEmpty() && comment.userId != null) {
            val index = arrayChair.indexOfFirst { it.user != null && it.user?.facebookId ==  comment.userId}
            if (index >= 0) {
                val userUpDate: User? = arrayChair[index].user
                userUpDate?.roomUserType = comment.userType
                userUpDate?.let {
                    arrayChair[index].user = it
                    binding.listChairYokaraTalkView.onUpdateRoomAdminUser(arrayChair[index])
                }
            }
        }
    }

    /**
     * The footer micro follows every mic change the parent makes, including the one from
     * stopMicMcWhenOwnerKick.
     */
    override fun onOffMic(isTurnOn: Boolean) {
        super.onOffMic(isTurnOn)
        binding.footerYokaraView.turnOnMicro(isTurnOn)
    }

    /**
     * Injection runs at attach, before any view callback in this class.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponentHolder.appComponent.inject(this)
    }

    /**
     * After the parent sends the comment, an open comment box is hidden and closed.
     */
    override fun onSendComment(newCommentString: String) {
        super.onSendComment(newCommentString)
        binding.commentBoxView.run {
            if (this.visibility == View.VISIBLE) {
                binding.commentBoxView.visibility = View.GONE
                binding.commentBoxView.hideCommentBox()
            }
        }
    }

    override fun addComment(commentString: String) {
        super.addComment(commentString)
        binding.listCommentView.run {
            // The comment is added only when the user has a facebookId. Inside run, a matching
            // member of listCommentView takes precedence over the fragment method of the same
            // name.
            user.facebookId?.let { addComment(commentString, it) }
        }
    }

    override fun updateComment(commentString: String, indexArray: String) {
        super.updateComment(commentString, indexArray)
        // The same receiver rule as in addComment applies: the call inside run goes to the list
        // view when it has a matching updateComment.
        binding.listCommentView.run { updateComment(commentString, indexArray) }
    }

    override fun updateArrayComment(arrayString: String) {
        super.updateArrayComment(arrayString)
        // The whole comment list is replaced from the serialized array string.
        binding.listCommentView.run { setDataComment(arrayString) }
    }

    override fun updateArrayGift(arrayString: String) {
        super.updateArrayGift(arrayString)
        binding.giftFullScreenView.run {
            // The JSON array is parsed with Gson into Comment objects, and the gift view receives
            // the list.
            setData(GsonUtils.deserializeArrayList(arrayString, Comment::class.java))
        }
    }

    override fun removeComment(commentString: String) {
        super.removeComment(commentString)
        // Inside run, a matching removeComment on listCommentView takes precedence over this
        // override.
        binding.listCommentView.run { removeComment(commentString) }
    }

    /**
     * A video already stored under the song's videoId plays from disk. Otherwise the link is
     * streamed, and a null link becomes an empty string.
     */
    override fun handleYoutubeMp4Link(mp4link: String?) {
        super.handleYoutubeMp4Link(mp4link)
        val fileName = currentSongLiveStream?.videoId
        val file = FileUtils.getFileVideoLocal(fileName)
        if (file != null) {
            playLinkBeat.prepareLocal(file ,binding.mainUserLiveView.getExoView())
        } else {
            playLinkBeat.prepareUrl(mp4link.orEmpty(), binding.mainUserLiveView.getExoView())
        }
    }

    override fun hideDialogSuggestGift() {
        super.hideDialogSuggestGift()
        binding.giftFullScreenView.hideDialogSuggest()
    }

    /**
     * While an effect plays, the singing owner is asked to stop singing, and anyone else is asked
     * to stop the MC mic. When nothing plays, the exit-room dialog opens.
     */
    override fun onBackClick() {
        super.onBackClick()
        if (effectViewModel.getIsPlaying()) {
            currentSongLiveStream?.let {
                // ignoreCase is false, so the ids must match exactly. The early return keeps the
                // MC dialog below from also opening.
                if (it.owner?.facebookId.equals(user.facebookId, false)) {
                    ConfirmDialog2(requireContext(), getString(R.string.room_stop_sing), getString(R.string.common_yes), getString(R.string.common_no), {
                        stopLiveStream(true, false)
                    }, {})
                    return
                }
            }
            ConfirmDialog2(requireContext(), getString(R.string.room_stop_mc), {
                stopMicMC(false)
            }, {})
        } else {
            openExitRoomDialog()
        }
    }

    /**
     * Shows the panel that initTalkRoomViews hid with hideViewUpwards.
     */
    override fun onOpenDialogChangeTypeRoom() {
        binding.changeTypeRoom.showViewDownwards()
    }

    /**
     * A different type asks for confirmation first and then calls viewModel.changeTypeRoom. The
     * same type only shows a toast, chosen the same way.
     */
    override fun onChangeTypeRoom(typeRoom: String) {
        super.onChangeTypeRoom(typeRoom)
        if (liveRoom.kind != typeRoom) {
            // Only "TALK" picks the talk texts; any other value gets the live texts.
            val message = if (typeRoom == "TALK") {
                getString(R.string.msg_change_type_talk)
            } else {
                getString(R.string.msg_change_type_live)
            }
            ConfirmDialog2(requireContext(), true, message, {
                viewModel.changeTypeRoom(typeRoom, liveRoom.id.toLong())
            }, {})
        } else {
            longToast(
                if (typeRoom == "TALK") {
                    R.string.toast_change_room_talk
                } else {
                    R.string.toast_change_room_live
                }
            )
        }
    }
    /**
     * Places the comment list above the footer and sets its top offset from a table. Because new
     * params are assigned, any earlier top margin on rlListCommentView is replaced.
     */
    private fun setViewComment() {
        with(binding) {
            val paramsListComment = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            paramsListComment.addRule(RelativeLayout.ABOVE, R.id.footerYokaraView)
            // Example: on a phone the offset is 474dp with chairs shown and 420dp with them
            // hidden. On a tablet it is 382dp or 360dp when shown and 320dp or 300dp when hidden,
            // the larger value applying while live audio runs.
            var bottumComment: Int = if (isShowListChair) {
                if (isTabletDevice) {
                    if (isLiveAudio) {
                        resources.getDimensionPixelSize(R.dimen.dp_382)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.dp_360)
                    }
                } else {
                    resources.getDimensionPixelSize(R.dimen.dp_474)
                }
            } else {
                if (isTabletDevice) {
                    resources.getDimensionPixelSize(if (this@YoKaraTalkRoomFragment.isLiveAudio) R.dimen.dp_320 else R.dimen.dp_300)
                } else {
                    resources.getDimensionPixelSize(R.dimen.dp_420)
                }
            }
            paramsListComment.setMargins(
                paramsListComment.leftMargin,
                bottumComment,
                paramsListComment.rightMargin,
                paramsListComment.bottomMargin
            )
            rlListCommentView.layoutParams = paramsListComment
        }
    }

    /**
     * Logged-in users toggle the chair list and the comment offset follows. Anyone else, including
     * isLogin null, gets the login view and no change.
     */
    override fun onToggleChairList(isToggle: Boolean) {
        super.onToggleChairList(isToggle)
        if (user.isLogin == true) {
            isShowListChair = isToggle
            setViewComment()
        } else {
            openLoginView()
        }
    }

    /**
     * Makes the comment box visible and opens it after the parent's handling.
     */
    override fun handleShowComment() {
        super.handleShowComment()
        with(binding) {
            commentBoxView.visibility = View.VISIBLE
            commentBoxView.showCommentBox()
        }
    }

    /**
     * Marks the MC on the chair list. If the MC is the current song's owner, the chair micro is
     * turned on.
     */
    override fun setRippleMc(user: User) {
        super.setRippleMc(user)
        with (binding) {
            listChairYokaraTalkView.setMCInfo(user)
            if (currentSongLiveStream?.owner?.facebookId == user.facebookId) {
                listChairYokaraTalkView.turnOnMicro(true)
            }
        }
    }


}
