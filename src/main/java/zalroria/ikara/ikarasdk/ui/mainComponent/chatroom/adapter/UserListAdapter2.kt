/*
 * Lists users as tappable tags, each with an avatar and an @-prefixed name. Data enters only
 * through setData, which swaps the whole backing list and redraws every row. The view holder binds
 * one user and sends taps on the avatar frame, the avatar or the name to the onClickUser callback
 * given at construction.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import com.bumptech.glide.request.RequestOptions
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import app.ui.binding.ItemUserTagBinding
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.click
import com.bumptech.glide.load.engine.DiskCacheStrategy

class UserListAdapter2(
    context: Context?,
    val onClickUser: (User) -> Unit
) : BaseAdapter<User, BaseViewHolder<in User>>(
    context, UserDiffCallback()

) {
    /**
     * Backing list read by getItemCount and onBindViewHolder; setData is the only method here that
     * changes it.
     */
    private var arrayUser = mutableListOf<User>()

    override fun getItemCount(): Int {
        return arrayUser.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in User>, position: Int) {
        // The !! throws if getLocaleContext returns null at bind time.
        holder.bind(context = getLocaleContext()!!, arrayUser[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        val binding = ItemUserTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(binding)

    }

    class UserDiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(
            oldItem: User,
            newItem: User
        ): Boolean {
            // Users are matched by facebookId, so two entries with the same id are treated as one
            // item even if their other fields differ.
            return oldItem.facebookId == newItem.facebookId
        }

        override fun areContentsTheSame(
            oldItem: User,
            newItem: User
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class UserViewHolder(
        private val binding: ItemUserTagBinding
    ) : BaseViewHolder<User>(binding) {
        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, user: User) {
            super.bind(context, user)
            binding.let {
                // The ic_no_singer drawable shows until the profile image loads, and the image is
                // cached on disk through DiskCacheStrategy.ALL.
                Glide.with(context)
                    .load(user.profileImageLink)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(DrawableRes.ic_no_singer)
                    )
                    .into(binding.avatar)
                binding.name.text = "@${user.name}"
                // All three views call the same callback with the user captured in this bind, so a
                // recycled row reports the user it currently shows.
                binding.rlAvatar.click {
                    onClickUser.invoke(user)
                }
                binding.avatar.click {
                    onClickUser.invoke(user)
                }
                binding.name.click {
                    onClickUser.invoke(user)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(userKaraokes: List<User>) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter; notifyDataSetChanged redraws every row because no diff is computed.
        this.arrayUser.clear()
        this.arrayUser.addAll(userKaraokes)
        notifyDataSetChanged()
    }
}
