/*
 * Shows a list of room users, each with an avatar and a name, and reports a tap on a row's confirm
 * control through the onAcceptUser callback. setData replaces the backing list and redraws every
 * row. Each row is built by AcceptUserViewHolder, which onBindViewHolder fills from the list using
 * the adapter's localeContext.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.UserLiveDuetItemBinding
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class AcceptUserAdapter(context: Context?, private val onAcceptUser: (User) -> Unit) : BaseAdapter<User, BaseViewHolder<User>>(context, AcceptUserDiffCallback()) {
    /**
     * Two entries count as the same item only when both facebookId and roomUserType match, so one
     * user listed under two room types gives two separate items.
     */
    class AcceptUserDiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem.facebookId == newItem.facebookId && oldItem.roomUserType == newItem.roomUserType
        }

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Holds the caller's list itself, not a copy; getItemCount and onBindViewHolder both read it.
     */
    private var arrayUser: MutableList<User> = mutableListOf()

    override fun getItemCount(): Int {
        return arrayUser.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<User>, position: Int) {
        // localeContext must be non-null here, or the !! throws.
        holder.bind(localeContext!!, arrayUser[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        val _binding = UserLiveDuetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AcceptUserViewHolder(_binding)
    }

    inner class AcceptUserViewHolder(private val binding: UserLiveDuetItemBinding) : BaseViewHolder<User>(binding) {
        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: User) {
            super.bind(context, item)
            with(binding) {
                Glide.with(context).load(item.profileImageLink).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.ic_no_singer)).into(avatar)
                tvName.text = item.name
                // The listener is reset on every bind, so a recycled row always reports its
                // current item.
                rlConfirm.setOnClickListener {
                    onAcceptUser.invoke(item)
                }
            }
        }
    }

    fun setData(userKaraokes: MutableList<User>) {
        // Swaps in the new list reference and redraws all rows without computing a diff.
        this.arrayUser = userKaraokes
        notifyDataSetChanged()
    }

}
