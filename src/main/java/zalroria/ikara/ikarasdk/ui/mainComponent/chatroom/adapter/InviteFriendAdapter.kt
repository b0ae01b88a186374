/*
 * Shows a list of friends who can be invited, one row per FriendInvite, and reports taps back
 * through the callbacks passed in. The adapter keeps its own list in arrayUser, which setData
 * replaces whole. Each inner view holder draws one entry: the avatar, the name tinted by VIP
 * level, the VIP badge (handed to showLevelVip along with the row's views) and an invite button.
 * Pressing invite calls onInviteFriend, marks the FriendInvite as invited in place and repaints
 * the button, so the change survives a rebind as long as the same object stays in the list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.ItemInviteFriendDialogBinding
import model.FriendInvite
import model.User
import zalroria.ikara.ikarasdk.R.color as ColorRes
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.CommonUtils
import vip.LevelVipInfo

/**
 * Needs a non-null context by bind time, and rows report back to the caller only through the three
 * lambdas.
 */
class InviteFriendAdapter constructor(
    context: Context?,
    listFriend: List<FriendInvite>,
    private val showLevelVip: (LevelVipInfo) -> Unit,
    private val onInviteFriend: (User) -> Unit,
    private val onHideKeyboard: () -> Unit
) : BaseAdapter<FriendInvite, BaseViewHolder<FriendInvite>>(
    context,
    InviteFriendDiffCallback()
) {
    /**
     * getItemCount and onBindViewHolder both read this list, so it is what decides which rows
     * exist and what they show.
     */
    private var arrayUser = listFriend

    /**
     * Never reassigned in this class, so it always reads true, and the click handler negates it to
     * store false on the item.
     */
    private var isInvite = true

    override fun getItemCount() = arrayUser.size

    override fun onBindViewHolder(
        holder: BaseViewHolder<FriendInvite>,
        position: Int
    ) {
        // Binds with the base adapter's localeContext, and the !! throws if that is null.
        holder.bind(localeContext!!, arrayUser[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FriendInvite> {
        val binding =
            ItemInviteFriendDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InviteFriendViewHolder(binding)
    }

    /**
     * Swaps in the new list by reference and redraws every row, with no diffing between the old
     * and new lists.
     */
    fun setData(listFriend: List<FriendInvite>) {
        arrayUser = listFriend
        notifyDataSetChanged()
    }

    /**
     * An inner class, so its click handlers can reach the adapter's callbacks and its isInvite
     * field.
     */
    inner class InviteFriendViewHolder(private val binding: ItemInviteFriendDialogBinding) :
        BaseViewHolder<FriendInvite>(binding) {

        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: FriendInvite) {
            super.bind(context, item)
            with(binding) {
                // If friend is null nothing in this block runs, and the recycled view keeps
                // whatever the previous binding set.
                item.friend?.run {
                    // Caches both the original and the resized image on disk, and shows
                    // ic_no_singer until the avatar loads.
                    Glide.with(context).load(profileImageLink)
                        .apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(DrawableRes.ic_no_singer)
                        )
                        .into(binding.avatar)
                    val vipInfo = item.friend.vipInfo
                    if (item.friend.name != null) {
                        // A VIP level of 8 or more gets the red_2_yellow gradient, so level 8 is
                        // red_2_yellow, while level 7 or a missing vipInfo falls back to
                        // black_2_black. A null name skips this call and leaves the old text in
                        // place.
                        CommonUtils.showNameGradient(
                            context,
                            item.friend.name!!,
                            tvUserName,
                            if (vipInfo != null) if (vipInfo.vipLevel >= 8) ColorRes.red_2_yellow else ColorRes.black_2_black else ColorRes.black_2_black

                        )
                    }
                    // Bundles the friend with this row's badge and level views so that
                    // showLevelVip can fill them in.
                    val levelVipInfo = LevelVipInfo(
                        item.friend,
                        icVip,
                        rlIcVip,
                        tvLevelUser,
                        tvLevelUser1,
                        rlLevelUser1,
                        imgLevelUser1
                    )
                    showLevelVip(levelVipInfo)
                    //Invite friend
                    val drawable = ContextCompat.getDrawable(
                        context,
                        DrawableRes.bg_noti_live_room_dialog
                    )!!.mutate() as GradientDrawable
                    val color: Int
                    // Takes the label and button color from the item's stored state, so a rebind
                    // shows the result of an earlier tap.
                    if (item.isInvite) {
                        tvInvite.text = context.getText(StringRes.invite)
                        color = ColorRes2.text_noti_recommend_headphone
                    } else {
                        tvInvite.text = context.getText(StringRes.invited)
                        color = ColorRes2.color_bg_btn_invited
                    }
                    // The background drawable was mutated before tinting, so this color applies
                    // only to this row's copy and not to every other user of the same resource.
                    drawable.setColor(context.getColor(color))
                    rlInvite.background = drawable
                    // Acts only while the item is still invitable, so repeated taps send at most
                    // one invitation per item.
                    rlInvite.setOnClickListener {
                        if (item.isInvite) {
                            onInviteFriend(item.friend)
                            // Because isInvite is always true, this stores false, which blocks
                            // later taps and makes the next bind show the invited label.
                            item.isInvite = !isInvite
                            tvInvite.text = context.getText(StringRes.invited)
                            drawable.setColor(context.getColor(ColorRes2.color_bg_btn_invited))
                            rlInvite.background = drawable
                        }
                    }
                    //End
                    content.setOnClickListener { onHideKeyboard() }
                }
            }
        }
    }


    /**
     * Rows count as the same entry when their friend's facebookId matches, and contents are
     * compared with FriendInvite's equals.
     */
    class InviteFriendDiffCallback : DiffUtil.ItemCallback<FriendInvite>() {
        override fun areItemsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem.friend.facebookId == newItem.friend.facebookId
        }

        override fun areContentsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem == newItem
        }
    }
}
