/*
 * Shows friends to invite inside a share dialog, plus one special entry that opens sharing instead
 * of inviting. Rows are held in arrayUser, which setData replaces, and each ShareFriendViewHolder
 * looks up its entry in that list by position. A friend row shows the avatar, the name tinted by
 * VIP level and iconInvite once the friend is invited. Tapping a friend who has not been invited
 * flips the item's isInvite, shows the icon and calls onInviteFriend. The share entry hides the
 * name and icon and calls onClickIconShare when tapped.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.ItemInviteFriendShareDialogBinding
import model.FriendInvite
import model.User
import zalroria.ikara.ikarasdk.R.color as ColorRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.CommonUtils

/**
 * Takes a mutable list, kept by reference, and two callbacks: one fired for each invited friend
 * and one for the share entry.
 */
class ShareInviteAdapter constructor(
    context: Context?,
    listFriend: MutableList<FriendInvite>,
    private val onInviteFriend: (User) -> Unit,
    private val onClickIconShare: () -> Unit
) : BaseAdapter<FriendInvite, BaseViewHolder<FriendInvite>>(
    context,
    ShareFriendDiffCallback()
) {
    private var arrayUser = listFriend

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
            ItemInviteFriendShareDialogBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ShareFriendViewHolder(binding)
    }

    /**
     * Replaces the list by reference and redraws every row, with no diffing.
     */
    fun setData(listFriend: MutableList<FriendInvite>) {
        arrayUser = listFriend
        notifyDataSetChanged()
    }

    inner class ShareFriendViewHolder(private val binding: ItemInviteFriendShareDialogBinding) :
        BaseViewHolder<FriendInvite>(binding) {

        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: FriendInvite) {
            super.bind(context, item)
            with(binding) {
                // Reads the row from arrayUser at the holder's absolute position instead of from
                // item, and only the vipInfo lookup below uses item.
                val itemUser = arrayUser[absoluteAdapterPosition]
                // The trailing share entry carries no friend and opens sharing instead
                if (itemUser.isLastShare && itemUser.friend == null) {
                    // Both views are hidden on purpose, because a recycled friend row may have
                    // left them visible.
                    tvUserName.visibility = View.GONE
                    binding.iconInvite.visibility = View.GONE
                    // Puts the share icon resource into the avatar slot, with no placeholder or
                    // cache options.
                    Glide.with(context).load(DrawableRes.ic_share_invite)
                        .into(binding.avatar)
                    content.setOnClickListener { onClickIconShare() }
                } else {
                    // Every other row lands here, including a row flagged isLastShare that still
                    // has a friend.
                    itemUser.friend.run {
                        Glide.with(context).load(profileImageLink)
                            .apply(
                                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(DrawableRes.ic_no_singer)
                            )
                            .into(binding.avatar)
                        // A null or empty name hides the label, so a recycled row's old name does
                        // not show through.
                        if (!itemUser.friend.name.isNullOrEmpty()) {
                            tvUserName.visibility = View.VISIBLE
                            val vipInfo = item.friend.vipInfo
                            // A VIP level of 8 or more gets red_2_yellow, so level 9 is
                            // red_2_yellow, while level 3 or a missing vipInfo gives
                            // black_2_black.
                            CommonUtils.showNameGradient(
                                context,
                                itemUser.friend.name ?: "",
                                tvUserName,
                                if (vipInfo != null) if (vipInfo.vipLevel >= 8) ColorRes.red_2_yellow else ColorRes.black_2_black else ColorRes.black_2_black
                            )
                        } else {
                            tvUserName.visibility = View.GONE
                        }
                        // The icon follows the stored state and is visible once the item is no
                        // longer invitable.
                        if (!itemUser.isInvite) {
                            iconInvite.visibility = View.VISIBLE
                        } else iconInvite.visibility = View.GONE
                        // Setting this listener replaces any share-entry listener the recycled
                        // view may carry, so content ends up with a single action per bind.
                        content.setOnClickListener {
                            if (itemUser.isInvite) {
                                // isInvite is flipped on the list's own object first, so a second
                                // tap does nothing and later binds keep the icon visible.
                                itemUser.isInvite = !itemUser.isInvite
                                iconInvite.visibility = View.VISIBLE
                                onInviteFriend(itemUser.friend)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows count as the same entry when their friend's facebookId matches, and contents are
     * compared with FriendInvite's equals.
     */
    class ShareFriendDiffCallback : DiffUtil.ItemCallback<FriendInvite>() {
        override fun areItemsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem.friend.facebookId == newItem.friend.facebookId
        }

        override fun areContentsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem == newItem
        }
    }
}
