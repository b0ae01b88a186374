/*
 * Connects a chat room screen to the room events that the ChatRoomFragment base class raises, and
 * forwards each event to the sub-views held in binding: header, footer, comment list, comment box,
 * full-screen gift layer, live views, show-time bar, seats and couple hearts. Most overrides call
 * the base method first and then update views, so base state such as mcInfo, currentSongLiveStream
 * and user is already current when the views read it. Setup runs in lifecycle order: onAttach
 * injects, onCreateView inflates binding, and onViewCreated registers this fragment as every
 * sub-view's listener and starts observing the seat stream. A global layout listener sizes the
 * content once and reacts to the soft keyboard. Its reference is kept so onDestroyView can detach
 * it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.binding.FragmentChatRoomNewBinding
import com.opensource.svgaplayer.SVGAImageView
import di.AppComponentHolder
import model.Comment
import model.FacebookProfile
import model.Gift
import model.LiveRoom
import model.SeatInfo
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.ListChairView
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.KeyboardUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * Also implements ListChairView.ChairListener so the seat view can call back here;
 * initChatRoomViews registers it.
 */
class ChatRoomFragmentNew : ChatRoomFragment(), ListChairView.ChairListener {
    /**
     * Makes the rlContent sizing in the layout listener happen only on the first layout pass. It
     * is never reset, so later keyboard-driven layouts do not resize the content.
     */
    private var isSetHeightScreen = false
    /**
     * Null until onListenerHideKeyBoard installs the listener; kept only so onDestroyView can
     * remove it.
     */
    private var contentLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Runs the base handling first. While effectViewModel reports playing, the song's owner is
     * asked to stop singing, and anyone else is asked to stop the MC mic. This also happens when
     * there is no current song. When nothing is playing, the exit-room dialog opens instead.
     */
    override fun onBackClick() {
        super.onBackClick()
        if (effectViewModel.getIsPlaying()) {
            currentSongLiveStream?.let {
                // String?.equals treats two nulls as equal, so a song owner with no id matches a
                // user with no id.
                if (it.owner?.facebookId.equals(user.facebookId, ignoreCase = false)) {
                    ConfirmDialog2(
                        requireContext(),
                        getString(StringRes.room_stop_sing),
                        getString(StringRes.common_yes),
                        getString(StringRes.common_no),
                        {
                            stopLiveStream(true, false)
                        },
                        {
                        }
                    )
                    // Leaving here keeps the MC dialog below from also appearing on top of the
                    // stop-singing dialog.
                    return
                }
            }

            ConfirmDialog2(
                requireContext(),
                getString(StringRes.room_stop_mc),
                {
                    stopMicMC(false)
                },
                {
                }
            )
        } else {
            openExitRoomDialog()
        }
    }

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentChatRoomNewBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs before onCreateView and onViewCreated, so injected members are set before
        // any view is wired.
        AppComponentHolder.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        this.binding = FragmentChatRoomNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base onViewCreated, so base setup is done before sub-views get data and
        // listeners.
        initChatRoomViews()
    }

    override fun onDestroyView() {
        // The view is already out of the window here, so the listener is taken off the window's observer.
        contentLayoutListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        contentLayoutListener = null
        super.onDestroyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initChatRoomViews() {
        // The local copy is what the observer lambda below captures.
        val binding = this.binding
        // Starts hidden; onOpenDialogChangeTypeRoom brings it back with showViewDownwards.
        binding.changeTypeRoom.hideViewUpwards()
        // Sizes rlContent and installs the keyboard listener before any sub-view receives data.
        onListenerHideKeyBoard()

        binding.headerView.setHeaderData(liveRoom)
        binding.listCommentView.setListCommentData(liveRoom, user)
        binding.otherUserLiveView.setData(liveRoom, user)
        binding.bottomShowTimeView.setData(liveRoom, user)
        binding.footerView.setFooterData(liveRoom, user)
        binding.footerView.showButtonGame(user)
        // Game visibility depends on the same user passed to the footer above.
        setShowGames(user)
        // From here, each sub-view reports user actions back to this fragment. The base type must
        // satisfy every listener type used.
        binding.footerView.setListener(this)
        binding.headerView.setListener(this)
        binding.commentBoxView.setListener(this)
        binding.listCommentView.setListener(this)
        binding.giftFullScreenView.setListener(this)
        binding.otherUserLiveView.setListener(this)
        binding.bottomShowTimeView.setListener(this)
        binding.changeTypeRoom.setListener(this)
        binding.luckyGiftKaraView.setListener(this)
        binding.listChairView.setListener(this)
        // The seats and the couple hearts between them follow the room's chair stream.
        yoKaraTalkRoomViewModel.getChairObserve.observe(viewLifecycleOwner) { result ->
            handleNetworkResult<List<SeatInfo>>(result, { seats ->
                binding.listChairView.setIdLive(currentSongLiveStream?.owner?.facebookId)
                // The live owner's id is set before the seats arrive. The heart view gets a
                // mutable copy of the same seat list.
                binding.listChairView.setDataUserChair(seats.data)
                binding.heartTalkRoomView.setCoupleHeart(seats.data.toMutableList())
            }, failureCallback = {})
        }
        // The room id is set only after the observer is attached, so seat results for this room
        // reach the handler above.
        yoKaraTalkRoomViewModel.setRoomId(liveRoom.id.toLong())
    }

    /**
     * Reads the seat view's current list, so it is meaningful only while binding's view exists.
     */
    override fun chairsShown(): List<SeatInfo> = binding.listChairView.arrayUserChair

    override fun showFrameAvatarUser(viewPng: ImageView, svgaPng: SVGAImageView, user: User) {
        // Without a frameUrl nothing is loaded. A missing facebookId is passed as an empty string,
        // and the completion callback is empty.
        CommonUtils.loadAnimationFile(requireContext(), user.facebookId ?: "", user.frameUrl ?: return, viewPng, svgaPng, false) {}
    }

    private fun onListenerHideKeyBoard() {
        val binding = this.binding
        // The initial size is CommonUtils.getSize in both axes. The !! throws if that size is
        // unavailable.
        var params = RelativeLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x, CommonUtils.getSize(requireActivity())!!.y)
        binding.rlContent.layoutParams = params

        // Runs on every global layout of contentView. The first pass fixes the content height, and
        // every pass checks whether the keyboard is open.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            binding.contentView.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.contentView.rootView.height
            if (!isSetHeightScreen) {
                isSetHeightScreen = true
                // This is the root height minus the nav and status bars. For example, 2400 - (130
                // + 70) = 2200.
                val realHeightScreen =
                    binding.contentView.rootView.height - (KeyboardUtils.getNavBarHeight(requireActivity()) + KeyboardUtils.getStatusBarHeight(
                        requireActivity()
                    ))
                // This keeps the smaller of the two heights. With a real height of 2200 and
                // getSize.y of 2280, rlContent gets 2200.
                if (realHeightScreen > CommonUtils.getSize(requireActivity())!!.y) {
                    params = RelativeLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x, CommonUtils.getSize(requireActivity())!!.y)
                    binding.rlContent.layoutParams = params
                } else {
                    params = RelativeLayout.LayoutParams(CommonUtils.getSize(requireActivity())!!.x, realHeightScreen)
                    binding.rlContent.layoutParams = params
                }
            }

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.

            val keypadHeight = screenHeight - r.bottom
            // The keyboard counts as open when it covers more than 15% of the root. On a 2400 px
            // root the threshold is 360, so r.bottom = 1500 gives 900 and counts as open.
            if (keypadHeight > screenHeight * 0.15) {
                // keyboard is opened
                isKeyboardShown = true
            } else {
                // keyboard is closed
                if (isKeyboardShown) {
                    // This runs only on the open-to-closed transition, so closing the keyboard
                    // dismisses the comment box once rather than on every layout.
                    isKeyboardShown = false
                    binding.commentBoxView.visibility = View.GONE
                    binding.commentBoxView.hideCommentBox()
                }
            }
        }
        // The reference is stored before registration so onDestroyView can always find it.
        contentLayoutListener = layoutListener
        binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        binding.backgroundRoomKara.setBackgroundResource(DrawableRes.phonghat_bg_6)
    }

    override fun updateRoomName(roomName: String?) {
        super.updateRoomName(roomName)
        binding.headerView.setRoomName(roomName)
    }

    override fun updateNetworkStatusIcon(networkSpeed: Int) {
        super.updateNetworkStatusIcon(networkSpeed)
        binding.headerView.updateNetworkStatusIcon(networkSpeed)
    }

    override fun updateUserOnline(arrayUser: List<User>) {
        super.updateUserOnline(arrayUser)
        binding.headerView.setDataUserOnline(arrayUser)
        binding.commentBoxView.setDataUserOnline(arrayUser)
    }

    override fun updateTotalGift(totalGift: String?) {
        super.updateTotalGift(totalGift)
        binding.headerView.setTotalGift(totalGift)
    }

    override fun updateArrayComment(arrayString: String) {
        super.updateArrayComment(arrayString)
        binding.listCommentView.setDataComment(arrayString)
    }

    override fun removeComment(commentString: String) {
        super.removeComment(commentString)
        binding.listCommentView.removeComment(commentString)
    }

    override fun updateComment(commentString: String, indexArray: String) {
        super.updateComment(commentString, indexArray)
        binding.listCommentView.updateComment(commentString, indexArray)
    }

    override fun updateArrayGift(arrayString: String) {
        super.updateArrayGift(arrayString)
        // The JSON array string is parsed into a list of Comment objects before the gift layer
        // receives it.
        binding.giftFullScreenView.setData(GsonUtils.deserializeArrayList(arrayString, Comment::class.java))
    }

    override fun updateCurrentPositionAndProgressBar(position: String?, process: Int?) {
        super.updateCurrentPositionAndProgressBar(position, process)
        val binding = this.binding
        binding.headerView.setCurrentPosition(position)
        binding.footerView.updateCurrentPositionAndProgressBar(process)
    }

    override fun setRippleMc(user: User) {
        super.setRippleMc(user)
        binding.bottomShowTimeView.setMCInfo(user)
    }

    override fun updateValueVolume(byteValueVolume: Int) {
        super.updateValueVolume(byteValueVolume)
        binding.headerView.updateBassBoots(byteValueVolume)
    }

    override fun updateLuckyGift(isLuckyGift: Boolean) {
        super.updateLuckyGift(isLuckyGift)
        binding.luckyGiftKaraView.setLuckyGiftVisible(isLuckyGift)
    }

    override fun updateCommentComboGift(comment: Comment) {
        super.updateCommentComboGift(comment)
        binding.giftFullScreenView.setCombo(comment)
    }

    override fun handleSendComment(newComment: Comment) {
        super.handleSendComment(newComment)
        binding.listCommentView.addNewComment(newComment)
    }

    override fun setSumTotalScore(totalScoreSum: Long) {
        // Unlike its neighbours, this does not call the base method; it only updates the
        // other-user live view.
        binding.otherUserLiveView.setTotalGift(totalScoreSum)
    }

    /**
     * This acts only when the base class's mcInfo is null at call time; otherwise it does nothing.
     */
    private fun stopMicMcWhenOwnerKick() {
        val mcInfoTemp = mcInfo
        if (mcInfoTemp == null) {
            handleStopViewMC()
        }
    }

    /**
     * Inside this method, mcInfo means the parameter, while stopMicMcWhenOwnerKick reads the base
     * property. While a song is playing, its owner gets the mic turned off and hidden. In any
     * other case, the stop path runs only if the property is null. When nothing is playing, the
     * footer simply shows the MC.
     */
    override fun loadMCData(mcInfo: User?, value: String?) {
        super.loadMCData(mcInfo, value)
        val binding = this.binding
        if (effectViewModel.getIsPlaying()) {
            currentSongLiveStream?.let {
                if (it.owner?.facebookId == user.facebookId) {
                    binding.footerView.turnOnMicro(false)
                    binding.footerView.showMicro(false)
                } else {
                    stopMicMcWhenOwnerKick()
                }
            } ?: kotlin.run {
                stopMicMcWhenOwnerKick()
            }
        } else {
            binding.footerView.setMCInfo(mcInfo, user)
        }

        // A non-null MC triggers a profile request and sets checkMcUser. With a null MC, only the
        // show-time bar is cleared.
        if (mcInfo != null) {
            // A missing facebookId is sent as an empty string.
            viewModel.setInfoUserRequest(liveRoom.id.toString(), mcInfo.facebookId ?: "")
            checkMcUser = true
        } else {
            binding.bottomShowTimeView.setMCInfo(mcInfo)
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

    override fun addComment(commentString: String) {
        super.addComment(commentString)
        binding.listCommentView.addComment(commentString, user.facebookId ?: "")
    }

    override fun handleYoutubeMp4Link(mp4link: String?) {
        super.handleYoutubeMp4Link(mp4link)
        // A video already on disk for this song's videoId takes priority over streaming. A null
        // mp4link is streamed as an empty string.
        val file = FileUtils.getFileVideoLocal(currentSongLiveStream?.videoId)
        if (file != null) {
            playLinkBeat.prepareLocal(file, binding.mainUserLiveView.getExoView())
        } else {
            playLinkBeat.prepareUrl(mp4link.orEmpty(), binding.mainUserLiveView.getExoView())
        }
    }

    override fun handleYoutubeMp4Play() {
        super.handleYoutubeMp4Play()
        binding.mainUserLiveView.addViewYoutube()
    }

    override fun handleGetLyricSuccess() {
        super.handleGetLyricSuccess()
        currentSongLiveStream?.let {
            binding.mainUserLiveView.updateLyric(user, it)
        }
    }

    override fun tagComment(user: User) {
        super.tagComment(user)
        val binding = this.binding
        // With a name, userReply is set and the name is tagged. Without one, the box just opens,
        // and the earlier userReply is kept.
        user.name?.let {
            userReply = user
            binding.commentBoxView.visibility = View.VISIBLE
            binding.commentBoxView.tagComment(it)
        } ?: kotlin.run {
            binding.commentBoxView.visibility = View.VISIBLE
            binding.commentBoxView.openCommentBox()
        }
    }

    override fun getVipUser(vipLevel: User) {
        super.getVipUser(vipLevel)
        binding.otherUserLiveView.setRippleUser(vipLevel)
    }

    override fun startLiveStream(value: Song) {
        super.startLiveStream(value)
        val binding = this.binding
        // INVISIBLE keeps the other-user view's layout space while the main live view takes over.
        binding.lnMainUserLive.visibility = View.VISIBLE
        binding.otherUserLiveView.visibility = View.INVISIBLE
        if (value.owner.facebookId.equals(user.facebookId, ignoreCase = false)) {
            binding.bottomShowTimeView.setLiveUI()
        }
        binding.footerView.setLiveUI(value)
        // When the MC is the singer, the footer mic button is hidden.
        if (mcInfo?.facebookId == value.owner.facebookId) {
            binding.footerView.showMicro(false)
        }
        binding.mainUserLiveView.setLiveUI(currentSongLiveStream?.videoId)

        // The height follows the beat's aspect ratio at full screen width. For a 1080 px width and
        // a 720-by-1280 beat, 720 * 1080 / 1280 = 607.5, which toInt truncates to 607. This
        // applies only when the song has a videoId.
        currentSongLiveStream?.videoId?.let {
            val w = CommonUtils.getSize(requireActivity())!!.x
            val h = (playLinkBeat.height * w / playLinkBeat.width).toInt()
            val params = LinearLayout.LayoutParams(w, h)
            binding.mainUserLiveView.layoutParams = params
        }
        binding.giftFullScreenView.giftNotificationToComment()
    }

    /**
     * Clears the audio flag, stops MC capture, and switches both mic indicators off through
     * onOffMic. After that, it hides the footer mic button.
     */
    private fun handleStopViewMC() {
        viewModel.setValueMicMCAudio(false)
        liveStreamViewModel.stopMicMC()
        onOffMic(false)
        binding.footerView.showMicro(false)
    }

    override fun handleShowComment() {
        super.handleShowComment()
        binding.commentBoxView.visibility = View.VISIBLE
        binding.commentBoxView.showCommentBox()
    }

    override fun onSendComment(newCommentString: String) {
        super.onSendComment(newCommentString)
        // The box is hidden only if it is showing, so repeat sends do not hide it again.
        if (binding.commentBoxView.visibility == View.VISIBLE) {
            binding.commentBoxView.visibility = View.GONE
            binding.commentBoxView.hideCommentBox()
        }
    }

    /**
     * Resets every view to the no-singer state. arrayTopUsersGift is cleared before being handed
     * over, so the show-time bar receives an empty top-gift list. Visibility is then swapped back
     * from the main live view to the other-user view.
     */
    override fun setNoOneShowTime(liveRoom: LiveRoom) {
        super.setNoOneShowTime(liveRoom)
        val binding = this.binding
        binding.headerView.setNoOneShowTime(liveRoom)
        binding.footerView.setStopLiveUI()
        arrayTopUsersGift.clear()
        binding.giftFullScreenView.giftNotificationToLiveView()
        binding.bottomShowTimeView.setDataTopGift(arrayTopUsersGift)
        binding.bottomShowTimeView.setStopLiveUI()
        binding.otherUserLiveView.setNoOneUI()
        binding.mainUserLiveView.setStopLiveUI()
        binding.lnMainUserLive.visibility = View.GONE
        binding.otherUserLiveView.visibility = View.VISIBLE
    }

    override fun setOwner2Visible(isVisible: Boolean) {
        super.setOwner2Visible(isVisible)
        binding.otherUserLiveView.setOwner2Visible(isVisible)
    }

    override fun stopLive(isStopLiveCurrentUser: Boolean) {
        super.stopLive(isStopLiveCurrentUser)
        // Only the current user's own stop is handled. With audio enabled, the stop-live UI
        // appears only while playing, but the MC mic is stopped either way.
        if (isStopLiveCurrentUser) {
            if (viewModel.isAudioEnable) {
                if (effectViewModel.getIsPlaying()) {
                    binding.otherUserLiveView.setStopLiveUI()
                    binding.bottomShowTimeView.setStopLiveUI()
                }
                stopMicMC(false)
            } else {
                binding.otherUserLiveView.setStopLiveUI()
                binding.bottomShowTimeView.setStopLiveUI()
            }
        }
    }

    override fun hideDialogSuggestGift() {
        super.hideDialogSuggestGift()
        binding.giftFullScreenView.hideDialogSuggest()
    }

    override fun showDialogSendSuggestLuckyGift(liveRoom: LiveRoom?, song: Song?, user: User?) {
        super.showDialogSendSuggestLuckyGift(liveRoom, song, user)
        binding.giftFullScreenView.showDialogSendSuggestLuckyGift(song, liveRoom, user)
    }

    override fun setValueOtherUserLive(song: Song, facebookIdUser: String) {
        super.setValueOtherUserLive(song, facebookIdUser)
        val binding = this.binding
        // A null owner id also counts as different, so gift notifications move to the live view
        // unless the singer is this user.
        if (song.owner.facebookId?.compareTo(user.facebookId ?: "") != 0) {
            binding.giftFullScreenView.giftNotificationToLiveView()
        }
        binding.otherUserLiveView.setOtherUserLive(song)
        binding.headerView.setLiveUI(song, facebookIdUser, true)
    }

    override fun onChangeTypeRoom(typeRoom: String) {
        super.onChangeTypeRoom(typeRoom)
        // A real change needs confirmation before viewModel switches the kind. Choosing the
        // current kind only shows a toast. Any value other than "TALK" is treated as live.
        if (liveRoom.kind != typeRoom) {
            val msg = if (typeRoom == "TALK") {
                getString(StringRes.msg_change_type_talk)
            } else {
                getString(StringRes.msg_change_type_live)
            }

            ConfirmDialog2(requireContext(), true, msg, {
                viewModel.changeTypeRoom(typeRoom, liveRoom.id.toLong())
            }, {
            })
        } else {
            ToastUtils.longToast(
                this,
                if (typeRoom == "TALK") StringRes.toast_change_room_talk else StringRes.toast_change_room_live
            )
        }
    }

    override fun showMicMCWhenUserStopLive() {
        super.showMicMCWhenUserStopLive()
        // Only the MC sees the footer mic button return after a singer stops.
        mcInfo?.let {
            if (it.facebookId == user.facebookId) {
                binding.footerView.showMicro(true)
            }
        }
    }

    override fun removeCombo() {
        super.removeCombo()
        binding.giftFullScreenView.removeRunable()
    }

    override fun cancelAdmin() {
        super.cancelAdmin()
        val mcInfoTemp = mcInfo
        // This acts only while playing, and only when this user is the MC.
        if (effectViewModel.getIsPlaying() && mcInfoTemp != null) {
            if (mcInfoTemp.facebookId == user.facebookId) {
                handleStopViewMC()
            }
        }
    }

    override fun openPersonFlutter(userFlutter: User) {
        super.openPersonFlutter(userFlutter)
        // Profiles are not opened while playing. Tapping one's own profile does nothing.
        if (effectViewModel.getIsPlaying()) {
            ToastUtils.longToast(this, StringRes.msg_error_live_not_open_user)
            return
        }
        if (user.facebookId != userFlutter.facebookId) {
            // When the host has registered a listener, it opens the profile and is told to hide
            // this room. If it returns null, both calls are skipped.
            IkaraSdk.findKaraokeSDKChatRoomListener()?.openPerson(userFlutter)
            IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(liveRoom, false)
        }
    }

    override fun onOffMic(isTurnOn: Boolean) {
        super.onOffMic(isTurnOn)
        binding.footerView.turnOnMicro(isTurnOn)
        binding.bottomShowTimeView.turnOnMicro(isTurnOn)
    }

    override fun onOffMicMc(isTurnOn: Boolean) {
        super.onOffMicMc(isTurnOn)
        // The footer mic reflects the MC's state only for the MC. The show-time bar always
        // reflects it.
        mcInfo?.let {
            if (it.facebookId == user.facebookId) {
                binding.footerView.turnOnMicro(isTurnOn)
            }
        }
        binding.bottomShowTimeView.turnOnMicro(isTurnOn)
    }

    override fun updateDownloadBeatProgressBar(process: Int?) {
        super.updateDownloadBeatProgressBar(process)
        binding.bottomShowTimeView.updateDownloadBeatProgressBar(process)
    }

    override fun updateDownloadBeatFail() {
        super.updateDownloadBeatFail()
        binding.bottomShowTimeView.updateDownloadBeatFail()
    }

    override fun showNumOfSong(numOfSong: Int) {
        super.showNumOfSong(numOfSong)
        binding.bottomShowTimeView.setNumOfSongs(numOfSong)
        // With zero songs, the download progress bar is reset by passing null.
        if (numOfSong == 0) {
            updateDownloadBeatProgressBar(null)
        }
    }

    override fun onOpenDialogChangeTypeRoom() {
        super.onOpenDialogChangeTypeRoom()
        binding.changeTypeRoom.showViewDownwards()
    }

    override fun updatePositionLyric(position: Int?, duration: Int?) {
        super.updatePositionLyric(position, duration)
        val binding = this.binding
        // The lyric position moves only when both position and duration are known.
        position?.let {
            duration?.let {
                binding.mainUserLiveView.updatePositionLyric(position, duration)
            }
        }
    }

    override fun showGiftAnimation(giftChoose: Gift) {
        super.showGiftAnimation(giftChoose)
        binding.giftFullScreenView.showGiftAnimation(giftChoose)
    }

    override fun stopMicMC(isStopReadDataAudio: Boolean) {
        super.stopMicMC(isStopReadDataAudio)
        // After the base stop, the room is told the MC mic is off, keyed by the room id as a
        // string.
        chatRoomViewModel.handleMicMc(false, liveRoom.id.toString())
    }

    override fun startMicMC() {
        super.startMicMC()
        // MC capture starts before the room is told the MC mic is on.
        liveStreamViewModel.startMicMC()
        chatRoomViewModel.handleMicMc(true, liveRoom.id.toString())
    }

    override fun addAllTopGift(arrayTopUsersGift: List<User>) {
        super.addAllTopGift(arrayTopUsersGift)
        binding.bottomShowTimeView.setDataTopGift(arrayTopUsersGift)
    }
}
