/*
 * Builds and immediately shows a non-draggable, undimmed bottom sheet that shows one user's
 * profile card inside a live room, and sends each user action back to the host through the
 * callbacks passed to the constructor. Property initializers inflate the binding, then create and
 * show the sheet with that binding as content, and the init block then fills the views and wires
 * the click listeners. Most actions call their callback and then onDismiss, which stops the avatar
 * frame animation before closing the sheet. The host can later call setInfoFriendStatus to refresh
 * the follow button from a server response.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.opensource.svgaplayer.SVGAImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import model.BgLevel
import model.FrameItem
import model.LiveRoom
import model.User
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.SvgUtils
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import app.ui.binding.UserInfoDialogBinding
import response.FriendsStatusResponse

@SuppressLint("SetTextI18n", "ResourceAsColor", "UseCompatLoadingForDrawables")
class UserInfoDialog(private val mContext: Context, liveRoom: LiveRoom, mainUser: User, user: User, micTopOrNot: Boolean = false, openPerson: (User) -> Unit, openChatRoom: (User) -> Unit, setBlockUser: (User) -> Unit, unBlockNick: (User) -> Unit, onAddFriend: (User) -> Unit, removeFriend: (User) -> Unit, setAdminRoom: (User) -> Unit, setVipRoom: (User) -> Unit, openDuet: (User) -> Unit, openListRank: (User) -> Unit) {

    private var binding = UserInfoDialogBinding.inflate(LayoutInflater.from(mContext))
    /**
     * Starts as the same object as the constructor's user; the click listeners capture the
     * constructor parameter, while setInfoFriendStatus reads and writes this property.
     */
    var user: User? = user
    /**
     * The sheet is shown during construction, before init runs, so the views are populated while
     * it is already visible; binding must be declared above this property because it is used here.
     */
    private var dialogInfoUser = SharedTouchBottomSheetDialog(mContext, R.style.BottomSheetDialog).apply {
        behavior.isDraggable = false
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(binding.root)
        // Forces the sheet open at full height with an automatic peek height, so the card never
        // starts collapsed.
        val bottomSheet = findViewById<View>(zalroria.ikara.ikarasdk.R.id.design_bottom_sheet)
        BottomSheetBehavior.from(bottomSheet!!).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        }
        show()
    }

    /**
     * Level badge ranges, scanned in full by the level block in init to pick a background
     * drawable.
     */
    private var listBgLevel = BgLevel().arrList
    /**
     * Stops a running SVGA frame first so the animation does not keep playing after the sheet
     * closes; every action that closes the card goes through here.
     */
    private fun onDismiss() {
        if (binding.frameAvatarSvga.isAnimating) {
            binding.frameAvatarSvga.stopAnimation()
        }
        dialogInfoUser.dismiss()
    }

    /**
     * Toggled only by methodMore and setMenuVisible; it is not reset when the sheet is dismissed.
     */
    private var isMenuVisible = false

    /**
     * Configures every view from liveRoom, mainUser and user, then registers the listeners; family
     * rooms use subleader and member wording instead of manager and VIP.
     */
    init {
        // micTopOrNot thì tắt
        binding.rlDuetSong.isEnabled = !micTopOrNot

        if (liveRoom.family != null){
            binding.tvAdmin.text = mContext.getString(R.string.room_set_to_subleader)
            binding.tvVip.text = mContext.getString(R.string.room_set_to_member)
        }else{
            binding.tvAdmin.text = mContext.getString(R.string.room_set_to_manager)
            binding.tvVip.text = mContext.getString(R.string.room_set_to_vip)
        }
        // Hides the header and info area so the management menu replaces them, after methodMore
        // has chosen which menu rows this viewer may use.
        binding.btnMore.setOnClickListener {
            methodMore(mainUser, user, binding.lnAdmin, binding.lnBlock,binding.lnVip, binding.lnMenu)
            binding.bgHeader.visibility = View.GONE
            binding.info.visibility = View.GONE
            binding.lnMenu.visibility = View.VISIBLE
        }
        // Moves the follow button through a small state cycle: NOTFRIEND or null calls onAddFriend
        // and hides the button as FRIEND, BLOCKED calls unBlockNick and becomes NOTFRIEND, and
        // FRIEND calls removeFriend and becomes NOTFRIEND. Any other status does nothing.
        binding.addFriend.setOnClickListener {
            if (user.friendStatus != null) {
                // The elvis operator binds tighter than ==, so this compares the status itself
                // with NOTFRIEND.
                if (user.friendStatus ?: return@setOnClickListener == "NOTFRIEND") {
                    onAddFriend(user)
                    user.friendStatus = "FRIEND"
                    binding.addFriend.text = mContext.getString(R.string.user_unfollow)
                    binding.addFriend.visibility = View.GONE
                } else if (user.friendStatus == "BLOCKED") {
                    unBlockNick(user)
                    user.friendStatus = "NOTFRIEND"
                    binding.addFriend.text = mContext.getString(R.string.user_follow)
                    binding.addFriend.visibility = View.VISIBLE
                } else if (user.friendStatus == "FRIEND"){
                    removeFriend(user)
                    user.friendStatus = "NOTFRIEND"
                    binding.addFriend.text = mContext.getString(R.string.user_follow)
                    binding.addFriend.visibility = View.VISIBLE
                }
            } else {
                onAddFriend(user)
                user.friendStatus = "FRIEND"
                binding.addFriend.text = mContext.getString(R.string.user_unfollow)
                binding.addFriend.visibility = View.GONE
            }
        }
        binding.imvBgHeader.setOnClickListener {
            onDismiss()
        }
        binding.duetSing.setOnClickListener {
            openDuet(user)
            onDismiss()
        }
        binding.rlAvatar.setOnClickListener {
            openPerson(user)
            onDismiss()
        }
        binding.lnUserPage.setOnClickListener {
            openPerson(user)
            onDismiss()
        }
        binding.rlMyName.setOnClickListener {
            openPerson(user)
            onDismiss()
        }
        binding.lnRankUser.setOnClickListener {
            openListRank(user)
            onDismiss()

        }

        // Viewing one's own card, decided by matching facebookId, hides the social and management
        // controls and keeps only the duet row.
        if (mainUser.facebookId == user.facebookId) {
            binding.rlTagUser.visibility = View.GONE
            binding.addFriend.visibility = View.GONE
            binding.lnMore.visibility = View.GONE
            binding.rlUserPage.visibility = View.GONE
            binding.rlDuetSong.visibility = View.VISIBLE
        } else {
            binding.rlTagUser.visibility = View.VISIBLE
            // The management row appears for a room owner, or for an admin viewing someone who is
            // neither owner nor admin; every other viewer gets the user page row instead.
            if (mainUser.roomUserType == RoomUserType.OWNER || (mainUser.roomUserType == RoomUserType.ADMIN && user.roomUserType != RoomUserType.OWNER &&
                        user.roomUserType != RoomUserType.ADMIN)
            ) {
                binding.lnMore.visibility = View.VISIBLE
                binding.rlUserPage.visibility = View.GONE
            } else {
                binding.lnMore.visibility = View.GONE
                binding.rlUserPage.visibility = View.VISIBLE
            }
            if (user.friendStatus != null) {
                when (user.friendStatus) {
                    "NOTFRIEND" -> {
                        binding.addFriend.visibility = View.VISIBLE
                        binding.addFriend.text = mContext.getString(R.string.user_follow)
                    }
                    "BLOCKED" -> {
                        binding.addFriend.visibility = View.VISIBLE
                        binding.addFriend.text = mContext.getString(R.string.common_unblock_user)
                    }
                    "FRIEND" -> {
                        binding.addFriend.visibility = View.GONE
                        binding.addFriend.text = mContext.getString(R.string.user_unfollow)
                    }
                }
            } else {
                binding.addFriend.text = mContext.getString(R.string.user_follow)
            }
            // Relabels the menu to cancel wording when the target already holds the role; in a
            // non-family room an admin target leaves the VIP label unchanged.
            if (user.roomUserType != null) {
                if (user.roomUserType == RoomUserType.ADMIN) {

                    if (liveRoom.family != null){
                        binding.tvAdmin.text = mContext.getString(R.string.room_cancel_subleader)
                        binding.tvVip.text = mContext.getString(R.string.room_cancel_member)
                    }else{
                        binding.tvAdmin.text = mContext.getString(R.string.room_cancel_manager)
                    }


                }
                if (user.roomUserType == RoomUserType.VIP) {

                    if (liveRoom.family != null){
                        binding.tvVip.text = mContext.getString(R.string.room_cancel_member)
                    }else{
                        binding.tvVip.text = mContext.getString(R.string.room_cancel_vip)
                    }
                }
            }

        }

        // The chat opens from a dismiss listener, so openChatRoom runs only after the sheet has
        // closed; each tap replaces the listener, and the scope is cancelled after its one launch.
        binding.sendMessage.setOnClickListener {
            // Open the chat only once the dialog has been dismissed
            val scope = CoroutineScope(Dispatchers.Main)
            dialogInfoUser.setOnDismissListener {
                scope.launch {
                    openChatRoom(user)
                    scope.cancel()
                }
            }
            onDismiss()

        }
        binding.lnAdmin.setOnClickListener {
            setAdminRoom(user)
            onDismiss()
        }
        binding.tvAdmin.setOnClickListener {
            setAdminRoom(user)
            onDismiss()

        }
        binding.lnVip.setOnClickListener {
            setVipRoom(user)
            onDismiss()
        }
        binding.tvVip.setOnClickListener {
            setVipRoom(user)
            onDismiss()

        }
        binding.lnBlock.setOnClickListener {
            setBlockUser(user)
            onDismiss()
        }
        binding.tvBlock.setOnClickListener {
            setBlockUser(user)
            onDismiss()

        }
        Glide.with(mContext).load(user.profileImageLink).apply(
            (com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_no_singer)
        ).into(
            binding.avatar
        )
        CommonUtils.showIcRoleView(
            mContext, user.role,
            binding.icRole,
            binding.myname,
            R.dimen.dp_22,
            R.dimen.dpminus_17,
            R.dimen.dp_17,
            isVisibility = true
        )
        // Only shop equipment of type AvatarFrame is drawn around the avatar; with no equipment
        // list, both frame views are hidden.
        if (user.shopEquips != null) {
            user.shopEquips?.forEach {
                if (it.type.equals("AvatarFrame")) {
                    showFrameAvatar(binding.frameAvatarPng, binding.frameAvatarSvga, it)
                }
            }
        } else {
            binding.frameAvatarPng.visibility = View.GONE
            binding.frameAvatarSvga.visibility = View.GONE
        }
        // A VIP level of 8 or more with a known name gets the red-to-yellow gradient, for example
        // vipLevel 9; otherwise the name, or the to-be-updated text, uses the black gradient.
        if (user.vipInfo != null && (user.vipInfo?.vipLevel ?: 0) >= 8 && user.name != null) {
            CommonUtils.showNameGradient(mContext, user.name ?: "", binding.myname, R.color.red_2_yellow)
        } else {
            CommonUtils.showNameGradient(
                mContext, if (user.name == null) {
                    mContext.getString(R.string.common_tobeupdate)
                } else user.name ?: "", binding.myname, R.color.black_2_black
            )
        }
        // When hiddenLocation is true, the location is shown and the uid block is pinned to the
        // end; when false, the location is hidden and the uid is centred. With no flag at all, the
        // location is shown, falling back to the to-be-updated text.
        if (user.hiddenLocation != null) {
            val params: RelativeLayout.LayoutParams = binding.lnUid.layoutParams as RelativeLayout.LayoutParams
            if (user.hiddenLocation == true) {
                binding.lnLocation.visibility = View.VISIBLE
                binding.tvLocation.text = user.location
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            } else {
                binding.lnLocation.visibility = View.GONE
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END)
            }
            binding.lnUid.layoutParams = params
        } else {
            val location: String = if (user.location == null) {
                mContext.getString(R.string.common_tobeupdate)
            } else {
                user.location ?: ""
            }
            binding.tvLocation.text = location
            binding.lnLocation.visibility = View.VISIBLE


        }
        // Counters fall back to a dash when the server sent no value.
        binding.tvFanUser.text = if (user.followedNo != null) {
            user.followedNo.toString()
        } else "-"
        binding.tvFollowUser.text = if (user.followingNo != null) {
            user.followingNo.toString()
        } else "-"
        binding.tvRankUser.text = if (user.rank != null) {
            user.rank.toString()
        } else "-"
        binding.tvUid.text = if (user.uid != null) {
            "" + user.uid
        } else " ..."
        // For background header
        user.shopEquips?.forEach {
            if (it.type.equals("PersonalCard")) {
                showFrameAvatar(
                    binding.imvBgHeader,
                    binding.imvBgHeaderSvga,
                    it
                )
            }
        }

        // Every range entry is checked in turn, so a later matching entry overwrites an earlier
        // one.
        if (user.level != null || user.vipInfo != null) {
            binding.rlLevelVip.visibility = View.VISIBLE
            if (user.level != null) {
                listBgLevel.forEach {
                    if (it.minLevel.toInt() <= (user.level
                            ?: 0L) && user.level ?: 0L <= it.maxLevel.toInt()
                    ) {
                        // Ranges ending at 39 or lower use the small badge with an Lv prefix, for
                        // example level 25 shows "Lv25"; higher ranges use the second badge with
                        // the bare number.
                        if (it.maxLevel.toInt() <= 39) {
                            binding.tvLevelUser.background = mContext.getDrawable(it.bgLevel.toInt())
                            binding.tvLevelUser.text = "Lv" + user.level
                            binding.tvLevelUser.visibility = View.VISIBLE
                            binding.tvLevelUser1.visibility = View.GONE
                        } else {
                            binding.tvLevelUser1.background = mContext.getDrawable(it.bgLevel.toInt())
                            binding.tvLevelUser1.text = user.level.toString()
                            binding.tvLevelUser.visibility = View.GONE
                            binding.tvLevelUser1.visibility = View.VISIBLE
                        }
                    }
                    // For levels of 190 and above, the entry whose minLevel is 190 sets the badge
                    // even when no range contains the level; for example, level 250 still gets
                    // that entry's background.
                    if ((user.level ?: 0L) >= 190 && it.minLevel == 190) {
                        binding.tvLevelUser1.background = mContext.getDrawable(it.bgLevel.toInt())
                        binding.tvLevelUser1.text = user.level.toString()
                        binding.tvLevelUser.visibility = View.GONE
                        binding.tvLevelUser1.visibility = View.VISIBLE
                    }
                }

            } else {
                binding.tvLevelUser.visibility = View.GONE
                binding.tvLevelUser1.visibility = View.GONE
            }
            // Only VIP levels 1 to 12 have an icon; the level selects the asset, so level 5 loads
            // "assets/images/svg/ic_vip/ic_vip5.svg".
            if (user.vipInfo != null && user.vipInfo?.vipLevel != null && user.vipInfo?.vipLevel!! > 0 && user.vipInfo?.vipLevel!! <= 12) {
                binding.rlimvVipInfo.visibility = View.VISIBLE
                binding.imvVipInfo.setImageBitmap(
                    SvgUtils.getBitmapFromSVG(
                        mContext,
                        "svg",
                        "assets/images/svg/ic_vip/ic_vip" + user.vipInfo?.vipLevel + ".svg"
                    )
                )
            } else {
                binding.rlimvVipInfo.visibility = View.GONE
            }
        } else binding.rlLevelVip.visibility = View.GONE
    }

    /**
     * Toggles the menu flag and lnMenu. When opening, it picks rows by the viewer's role: an owner
     * sees admin, VIP and block, an admin sees VIP and block only for targets who are neither
     * owner nor admin, and anyone else sees none.
     */
    private fun methodMore(
        currentUser: User,
        observerUser: User?,
        lnAdmin: LinearLayout,
        lnBlock: LinearLayout,
        lnvip: LinearLayout,
        lnMenu: LinearLayout
    ) {
        // there we have if to adjust our logic of show or hide views
        if (isMenuVisible) {
            isMenuVisible = false
            lnMenu.visibility = View.GONE
        } else {
            isMenuVisible = true
            lnMenu.visibility = View.VISIBLE
            //region logic here

            // Case 1: Current user is admin or owner of  room
            when (currentUser.roomUserType) {
                RoomUserType.OWNER -> {
                    lnAdmin.visibility = View.VISIBLE
                    lnvip.visibility = View.VISIBLE
                    lnBlock.visibility = View.VISIBLE

                }
                RoomUserType.ADMIN -> {
                    // If the target has no room role, the method returns here and leaves the three
                    // rows as they were.
                    when (observerUser?.roomUserType ?: return) {
                        RoomUserType.OWNER, RoomUserType.ADMIN -> {
                            lnAdmin.visibility = View.GONE
                            lnvip.visibility = View.GONE
                            lnBlock.visibility = View.GONE
                        }

                        else -> {
                            lnAdmin.visibility = View.GONE
                            lnvip.visibility = View.VISIBLE
                            lnBlock.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                    // All are gone
                    lnAdmin.visibility = View.GONE
                    lnvip.visibility = View.GONE
                    lnBlock.visibility = View.GONE
                }
            }

            //endregion

        }
    }


    /**
     * Passes the item's type and resource URL to the shared loader, which receives both the static
     * image view and the SVGA view; the completion callback is left empty.
     */
    private fun showFrameAvatar(img: ImageView, svga: SVGAImageView, frameItem: FrameItem) {
        CommonUtils.loadAnimationFile(mContext, frameItem.type, frameItem.resourceUrl, img, svga, false) {

        }
    }

    /**
     * Shows the follow button using only the first entry of friendsStatus. If isInvisibleEvil is
     * set, the button is hidden and the stored status is left untouched. A null list returns
     * without changes.
     */
    fun setInfoFriendStatus(getFriendsStatusResponse: FriendsStatusResponse, isInvisibleEvil: Boolean) {
        if (!isInvisibleEvil) {
            val friendsStatus = getFriendsStatusResponse.friendsStatus ?: return
            user?.friendStatus = friendsStatus[0]
            when (user?.friendStatus ?: return) {
                "NOTFRIEND" -> {
                    binding.addFriend.setText(R.string.user_follow)
                    binding.addFriend.visibility = View.VISIBLE
                }
                "BLOCKED" -> {
                    binding.addFriend.setText(R.string.common_unblock_user)
                    binding.addFriend.visibility = View.VISIBLE
                }
                "FRIEND" -> {
                    binding.addFriend.setText(R.string.user_unfollow)
                    binding.addFriend.visibility = View.GONE
                }
            }
        } else {
            binding.addFriend.visibility = View.GONE
        }
    }

    //region : Getter Setter

    fun getBinding(): UserInfoDialogBinding {
        return binding
    }

    /**
     * Replaces only this reference: later calls to onDismiss and setInfoFriendStatus act on the
     * new views, while the sheet keeps the content and listeners set at construction.
     */
    fun setBinding(binding: UserInfoDialogBinding) {
        this.binding = binding
    }

    fun isMenuVisible(): Boolean {
        return isMenuVisible
    }

    /**
     * Changes only the flag, not lnMenu, so the next methodMore call toggles starting from this
     * value.
     */
    fun setMenuVisible(menuVisible: Boolean) {
        isMenuVisible = menuVisible
    }


    //endregion

}
