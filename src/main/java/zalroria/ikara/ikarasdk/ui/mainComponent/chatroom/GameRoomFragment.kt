/*
 * Hosts a game room: a Unity player runs as a child fragment, with a header, footer, two comment
 * lists and a comment box laid over it. onAttach runs injection, onCreate builds the Unity
 * fragment, and onViewCreated wires the views and commits that fragment, so this order must hold.
 * Room events come in through ChatRoomFragment overrides; each calls super and then passes the
 * data to this layout's views. Leaving the room goes through GameChatRoomActivity.closeActivity
 * with a screen code: 0 to exit, 2 for another user's profile, 3 for the ranking list. A global
 * layout listener measures the keyboard to move the comment box and to hide it when the keyboard
 * closes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import com.unity3d.player.UnityPlayerFragment
import databinding.GameRoomBinding
import di.AppComponentHolder
import model.User
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.KeyboardUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

class GameRoomFragment: ChatRoomFragment() {
    lateinit var binding: GameRoomBinding
    /**
     * Last keyboard height in pixels, worked out again on every layout pass.
     */
    private var keyboardHeight: Int = 0
    /**
     * Set to true on the first layout pass, so rlContent is sized only once.
     */
    var isSetHeightScreen: Boolean = false
    /**
     * Assigned in onCreate and committed in onViewCreated. It must exist before the view is
     * created.
     */
    lateinit var fragment: UnityPlayerFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GameRoomBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTalkRoomViews()
        childFragmentManager.commit {
            // The Unity player goes into child_fragment_container. Because replace is used, a
            // second commit swaps in the new fragment instead of stacking it.
            replace(R.id.child_fragment_container, fragment )
        }
    }

    private fun initTalkRoomViews() {
        // Throws if liveRoom has no id, so the room must be set before the view is created.
        this.viewModel.setRoomId(liveRoom.id!!.toLong())
        // When the view model reports the game exit, local data is cleared first and then the
        // activity closes with screen code 0.
        viewModel.exitRoomGameObservable.observe(viewLifecycleOwner, Observer {
            deleteAll()
            (requireActivity() as GameChatRoomActivity).closeActivity(0)
        })
        this.onListenerHideKeyBoard()
        binding.headerView.setHeaderData(liveRoom)
        binding.listCommentView.setListCommentData(liveRoom, user)
        binding.commentViewList.setListCommentData(liveRoom, user)
        binding.footerView.setFooterData(liveRoom, user)
        binding.footerView.showButtonGame(user)
        setShowGames(user)
        binding.commentBoxView.setListener(this)
        binding.footerView.setListener(this)
        binding.headerView.setListener(this)
        binding.listCommentView.setListener(this)
        binding.commentViewList.setListener(this)

        // Starting state is the compact view: no lower header, no footer buttons or background,
        // and the small comment list showing. toggleLayout switches from this state.
        binding.headerView.showBottomHeader(false)
        binding.footerView.showButton(false)
        binding.footerView.background = null
        binding.listCommentLager.visibility = View.GONE
        binding.listCommentSmall.visibility = View.VISIBLE

        binding.btnMoreMessage.setOnClickListener {
            this.toggleLayout()
        }
        binding.btnZoomOutMessage.setOnClickListener {
            this.toggleLayout()
        }
        binding.listCommentLager.setOnClickListener {
            this.toggleLayout()
        }
    }

    private fun onListenerHideKeyBoard() {

        // rlContent first takes the full size from CommonUtils.getSize. The first layout pass
        // below may make it shorter.
        val params = RelativeLayout.LayoutParams(
            CommonUtils.getSize(requireActivity())!!.x, CommonUtils.getSize(
                requireActivity()
            )!!.y
        )
        binding.rlContent.layoutParams = params
        binding.contentView.viewTreeObserver
            .addOnGlobalLayoutListener {
                val r = Rect()
                binding.contentView.getWindowVisibleDisplayFrame(r)
                val heightRoot: Int = binding.contentView.rootView.height
                if (!isSetHeightScreen){
                    isSetHeightScreen = true
                    // Root height minus the navigation and status bars. For example, 2400 - 120 -
                    // 80 = 2200. The smaller of this value and getSize().y becomes the height of
                    // rlContent.
                    val heightScreenCurrent = binding.contentView.rootView.height -
                            KeyboardUtils.getNavBarHeight(requireActivity()) -
                            KeyboardUtils.getStatusBarHeight(requireActivity())
                    if (heightScreenCurrent > CommonUtils.getSize(requireActivity())!!.y){
                        val params = RelativeLayout.LayoutParams(
                            CommonUtils.getSize(requireActivity())!!.x, CommonUtils.getSize(
                                requireActivity()
                            )!!.y
                        )
                        binding.rlContent.layoutParams = params
                    }else{
                        val params = RelativeLayout.LayoutParams(
                            CommonUtils.getSize(requireActivity())!!.x,
                            heightScreenCurrent
                        )
                        binding.rlContent.layoutParams = params
                    }
                }
                // The root height minus the visible frame height. For example, root 2400 with a
                // frame from 0 to 1600 gives 800. With the keyboard closed it gives roughly the
                // system bars.
                keyboardHeight = heightRoot - r.bottom + r.top

                val param =
                    binding.commentBoxView.layoutParams as ViewGroup.MarginLayoutParams
                val resources = requireContext().resources
                // If the platform has no navigation_bar_height dimen, the id is 0 and no height is
                // subtracted. For example, 800 - 120 gives a bottom margin of 680.
                val resourceId = resources.getIdentifier(
                    "navigation_bar_height",
                    "dimen",
                    "android"
                )
                val buttonNavHeightTop: Int
                buttonNavHeightTop = if (resourceId > 0){
                    resources.getDimensionPixelSize(resourceId) }else{ 0 }
                // The navigation bar height is subtracted so the comment box sits just above the
                // keyboard and does not also clear the bar. Set only when it moves: setting layout
                // params asks for another layout pass, which would call this listener again.
                if (param.bottomMargin != keyboardHeight - buttonNavHeightTop) {
                    param.setMargins(0, 0, 0, keyboardHeight - buttonNavHeightTop)
                    binding.commentBoxView.layoutParams = param
                }

                if (keyboardHeight > heightRoot * 0.15) { // if more than 15%, then the keyboard is shown
                    isKeyboardShown = true
                } else if (isKeyboardShown) { // runs once when the keyboard hides, to hide the comment box
                    isKeyboardShown = false
                    binding.commentBoxView.visibility = View.GONE
                    binding.commentBoxView.hideCommentBox()
                }
            }
    }

    /**
     * Switches between the two comment lists. The footer gets the steel-gray background only while
     * the large list is showing, and it is cleared again when the view goes back to the small
     * list.
     */
    private fun toggleLayout(){
        if (binding.listCommentLager.visibility == View.VISIBLE){
            binding.footerView.background = null
            binding.listCommentLager.visibility = View.GONE
            binding.listCommentSmall.visibility = View.VISIBLE
        }else{
            this.context?.let {
                binding.footerView.setBackgroundColor(it.getColor(R.color.color_steel_gray))
            }
            binding.listCommentLager.visibility = View.VISIBLE
            binding.listCommentSmall.visibility = View.GONE
        }
    }

    override fun openExitRoomDialog() {
        // No dialog is shown here. The exit is handed straight to the view model, the same as
        // onBackClick.
        viewModel.exitRoomGame()
    }

    override fun tagComment(user: User) {
        super.tagComment(user)
        // A user with a name is stored as userReply and tagged in the box. A user without a name
        // only opens an empty comment box.
        if (user.name != null){
            userReply = user
            binding.commentBoxView.visibility = View.VISIBLE
            binding.commentBoxView.tagComment(user.name ?: "")
        }else{
            binding.commentBoxView.visibility = View.VISIBLE
            binding.commentBoxView.openCommentBox()
        }
    }

    override fun updateUserOnline(arrayUser: List<User>) {
        super.updateUserOnline(arrayUser)
        binding.headerView.setDataUserOnline(arrayUser)
        binding.commentBoxView.setDataUserOnline(arrayUser)
    }

    override fun updateRoomName(roomName: String?) {
        super.updateRoomName(roomName)
        binding.headerView.setRoomName(roomName)
    }

    /**
     * Both comment views get every list change, so the large and small lists stay the same.
     */
    override fun updateArrayComment(arrayString: String) {
        super.updateArrayComment(arrayString)
        binding.listCommentView.setDataComment(arrayString)
        binding.commentViewList.setDataComment(arrayString)
    }

    override fun updateComment(commentString: String, indexArray: String) {
        super.updateComment(commentString, indexArray)
        binding.listCommentView.updateComment(commentString, indexArray)
        binding.commentViewList.updateComment(commentString, indexArray)
    }

    override fun removeComment(commentString: String) {
        super.removeComment(commentString)
        binding.listCommentView.removeComment(commentString)
        binding.commentViewList.removeComment(commentString)
    }

    override fun addComment(commentString: String) {
        super.addComment(commentString)
        // The comment is added to the lists only when the current user has a facebookId. Otherwise
        // neither list shows it.
        if (this.user.facebookId != null){
            binding.listCommentView.addComment(commentString, this.user.facebookId!!)
        }
        if (this.user.facebookId != null){
            binding.commentViewList.addComment(commentString, this.user.facebookId!!)
        }
    }

    override fun updateNetworkStatusIcon(networkSpeed: Int) {
        super.updateNetworkStatusIcon(networkSpeed)
        binding.headerView.updateNetworkStatusIcon(networkSpeed)
    }

    override fun closeActivity() {
        (requireActivity() as GameChatRoomActivity).closeActivity(0)
    }

    override fun stopLive(isStopLiveCurrentUser: Boolean) {
        super.stopLive(isStopLiveCurrentUser)
        // Once a live stream stops, the footer's microphone control is shown again.
        binding.footerView.showMicro(true)
    }

    override fun requestPermission() {

    }

    override fun openListRankingUser(user: User) {
        // The user is serialized to JSON and passed with screen code 3 when the activity closes.
        val userString = GsonUtils.serialize(user)
        (requireActivity() as GameChatRoomActivity).closeActivity(
            screenCode = 3,
            user = userString
        )
    }

    override fun openPersonFlutter(userFlutter: User) {
        // Tapping your own profile does nothing. isRoomGame is set before serializing, so the flag
        // is included in the JSON sent with screen code 2.
        if (this.user.facebookId != userFlutter.facebookId) {
            userFlutter.isRoomGame = true
            val userString = GsonUtils.serialize(userFlutter)
            (requireActivity() as GameChatRoomActivity).closeActivity(
                screenCode = 2,
                user = userString
            )
        }
    }

    override fun handleShowComment() {
        super.handleShowComment()
        binding.commentBoxView.visibility = View.VISIBLE
        // The box is made visible before showCommentBox runs. onSendComment and the keyboard
        // listener hide it again.
        binding.commentBoxView.showCommentBox()
    }

    override fun onSendComment(newCommentString: String) {
        super.onSendComment(newCommentString)
        // After super sends the comment, the box is hidden, but only if it is showing.
        if (binding.commentBoxView.visibility == View.VISIBLE){
            binding.commentBoxView.visibility = View.GONE
            binding.commentBoxView.hideCommentBox()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before onCreate runs and builds the Unity fragment.
        AppComponentHolder.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user is marked as being in a game room before being serialized into the Unity
        // fragment's arguments.
        user.isRoomGame = true
        val widthHeightFragment =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
        fragment = UnityPlayerFragment.newInstance(
            CommonUtils.getSize(requireActivity())!!.x - widthHeightFragment,
            CommonUtils.getSize(
                requireActivity()
            )!!.y - widthHeightFragment,
            GsonUtils.serialize(user)
        )
        // The Unity fragment shares the activity's unityUtil, so the activity must be a
        // GameChatRoomActivity.
        fragment.setUnityUtil((requireActivity() as GameChatRoomActivity).unityUtil)
    }

    override fun onBackClick() {
        // The back press leaves the room through the view model, the same path as
        // openExitRoomDialog.
        viewModel.exitRoomGame()
    }

}
