/*
 * Builds and immediately shows a non-draggable, expanded bottom sheet for inviting friends to a
 * live room and for sharing the room link. The init block trims the friend list, appends a fixed
 * extra entry, and creates two horizontal adapters: one for friends and one for five social share
 * targets. It then wires both lists into the inflated binding before showing the sheet. Friend
 * clicks go to onInviteFriend and mark the matching entry as no longer invitable. Share clicks go
 * to ShareHelper with the room's onlineLiveRoomUrl.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InviteFriendBinding
import model.FriendInvite
import model.LiveRoom
import model.SocialKey
import model.SocialLink
import model.User
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.ShareInviteAdapter
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.SocialAdapter
import zalroria.ikara.ikarasdk.utils.ShareHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class InviteFriendDialog2(
    private val mContext: Context,
    listFriend: List<FriendInvite>,
    private val liveRoom: LiveRoom,
    private val onInviteFriend: ((user: User) -> Unit),
    private val onClickShowDialogInviteFriend: () -> Unit,
) {
    /**
     * Inflated once per instance; its root becomes the sheet's content, and its views are
     * configured in init and the two handle methods.
     */
    var binding: InviteFriendBinding = InviteFriendBinding.inflate(LayoutInflater.from(mContext))
    /**
     * Backing list handed to ShareInviteAdapter. The invite callback changes entries in it in
     * place.
     */
    private var arrayUser: MutableList<FriendInvite>
    private var dialog: SharedTouchBottomSheetDialog? = null
    private var adapter: ShareInviteAdapter? = null
    private var adapterSocialShare: SocialAdapter? = null
    private var listSocialShare: MutableList<SocialLink>
    /**
     * Extra trailing item placed after the real friends.
     */
    private var userLast: FriendInvite? = null

    init {
        // A list of more than 10 keeps only its first 9 friends, so 11 friends become 9 (10 items
        // with the extra entry). A list of exactly 10 is kept whole and becomes 11 items.
        arrayUser = if (listFriend.size > 10)
            listFriend.take(9).toMutableList()
        else listFriend.toMutableList()
        listSocialShare = arrayOf(
            SocialLink(
                R.drawable.ic_share_zalo,
                mContext.getString(R.string.share_zalo),
                SocialKey.zalo
            ),
            SocialLink(
                R.drawable.ic_share_facebook,
                mContext.getString(R.string.share_facebook),
                SocialKey.facebook
            ),
            SocialLink(
                R.drawable.ic_share_messenger,
                mContext.getString(R.string.share_messenger),
                SocialKey.messenger
            ),
            SocialLink(
                R.drawable.ic_share_sms,
                mContext.getString(R.string.share_SMS),
                SocialKey.sms
            ),
            SocialLink(
                R.drawable.ic_share_copy,
                mContext.getString(R.string.share_copy),
                SocialKey.copyLink
            ),
        ).toMutableList()
        userLast = FriendInvite(true, null, true)
        // Adding at index size appends, so this entry always sits after every friend.
        arrayUser.add(arrayUser.size, userLast!!)
        // dialog is still null at this point in init, so this setup block runs for each new
        // instance.
        if (dialog == null) {
            dialog =
                SharedTouchBottomSheetDialog(mContext, R.style.BottomSheetDialog)
            // Dragging is disabled and the sheet starts expanded; the only dismiss path set up
            // here is the header click or dismissDialog.
            dialog?.behavior?.isDraggable = false
            dialog?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Removes the dimmed backdrop behind the sheet.
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog?.setContentView(binding.root)
            adapter = ShareInviteAdapter(
                mContext,
                arrayUser,
                { user: User ->
                    onInviteFriend.invoke(user)
                    // Finds the first entry with a non-null friend whose facebookId matches
                    // case-sensitively and sets its isInvite to false. Kotlin's nullable equals
                    // also treats two null ids as a match.
                    for (item in arrayUser) {
                        if (item.friend != null && item.friend?.facebookId.equals(
                                user.facebookId,
                                false
                            )
                        ) {
                            item.isInvite = false
                            break
                        }
                    }
                },
                { onClickShowDialogInviteFriend.invoke() })
            adapterSocialShare = SocialAdapter(
                mContext,
                listSocialShare,
                { dialogMoreAction: SocialKey ->
                    handleClickSocialShare(dialogMoreAction)
                },
            )
            // Tapping the header area closes the sheet.
            binding.lnHeader.setOnClickListener {
                dialog?.dismiss()
            }
            // Both adapters must exist before these calls, because the calls attach them to their
            // RecyclerViews.
            handleListFriend()
            handleListShareSocial()
        }
        showDialog()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleListFriend() {
        // Consumes clicks on the content area so they do nothing
        binding.lnContent.setOnClickListener {
        }
        // The listener never intercepts, so touches still reach the friend item views.
        binding.lvListFriend.addOnItemTouchListener(EmptyItemTouchListener())
        // Zero durations make any item add, remove or change update appear without animation.
        binding.lvListFriend.itemAnimator?.changeDuration = 0
        binding.lvListFriend.itemAnimator?.removeDuration = 0
        binding.lvListFriend.itemAnimator?.addDuration = 0
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        binding.lvListFriend.layoutManager = manager
        binding.lvListFriend.adapter = adapter
    }


    private fun handleListShareSocial() {
        binding.lvListShareSocail.itemAnimator?.changeDuration = 0
        binding.lvListShareSocail.itemAnimator?.removeDuration = 0
        binding.lvListShareSocail.itemAnimator?.addDuration = 0
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        binding.lvListShareSocail.layoutManager = manager

        binding.lvListShareSocail.adapter = adapterSocialShare
    }

    class EmptyItemTouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = false

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * A new ShareCallback is created for each click. Every branch except copyLink casts mContext
     * to ChatRoomActivity, so those branches need that activity as the context or the cast throws
     * ClassCastException.
     */
    private fun handleClickSocialShare(key: SocialKey) {
        val callback = ShareCallback()
        when (key) {
            SocialKey.facebook -> {
                // Only the room URL is passed; every other optional share field is null.
                ShareHelper.shareLinkContentToFacebook(
                    mContext as ChatRoomActivity,
                    callback,
                    null,
                    null,
                    null,
                    null,
                    null,
                    liveRoom.onlineLiveRoomUrl,
                    null
                )
            }
            SocialKey.messenger -> {
                ShareHelper.shareLinkContentToMessenger(
                    mContext as ChatRoomActivity,
                    callback,
                    null,
                    null,
                    null,
                    null,
                    null,
                    liveRoom.onlineLiveRoomUrl,
                    null
                )
            }
            SocialKey.sms -> {
                ShareHelper.shareSMS(
                    mContext as ChatRoomActivity,
                    callback,
                    liveRoom.onlineLiveRoomUrl
                )
            }
            // Needs only a plain Context, so this branch works from any context.
            SocialKey.copyLink -> {
                ShareHelper.copyLinkToClipboard(mContext, liveRoom.onlineLiveRoomUrl)
            }
            SocialKey.zalo -> {
                // Passes a text line built from the room name and the owner's name, and the same
                // room URL for all four remaining link arguments.
                ShareHelper.shareZalo(
                    mContext as ChatRoomActivity,
                    callback,
                    "Mời bạn vào phòng live ${liveRoom.name} - Chủ phòng: ${liveRoom.owner.name}",
                    liveRoom.onlineLiveRoomUrl,
                    liveRoom.onlineLiveRoomUrl,
                    liveRoom.onlineLiveRoomUrl,
                    liveRoom.onlineLiveRoomUrl,
                )
            }
        }
    }

    fun dismissDialog() {
        // dialog is assigned in init, so the non-null assertion holds after construction. Dismiss
        // is skipped when the sheet is already hidden.
        if (this.dialog!!.isShowing) {
            this.dialog?.dismiss()
        }
    }

    fun showDialog() {
        // Skips show when the sheet is already visible, so repeated calls do not reshow it.
        if (!this.dialog!!.isShowing) {
            this.dialog?.show()
        }
    }
}
