/*
 * Shows a fixed strip of five top-gift slots filled from a list of users, where slots past the end
 * of the list show an empty placeholder. setData replaces the whole list, updateItemTopGift swaps
 * two users and addNewTopGift inserts one, and each refreshes only the slots it touches. The view
 * holder reads the adapter's arrayUser directly to decide whether its slot is filled. The slot
 * position picks the ring and crown drawables, so the first three ranks look different from the
 * rest.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.TopGiftItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import java.util.Collections

class TopGiftAdapter(context: Context, private val onItemClick: (item: User) -> Unit) :
    BaseAdapter<User, BaseViewHolder<in User>>(context, TopGiftDiffCallback()) {
    private var arrayUser = mutableListOf<User>()
    /**
     * The row count is always five, whatever the list size, so users at index 5 or beyond are
     * never shown.
     */
    override fun getItemCount(): Int = 5

    /**
     * Passed to BaseAdapter: two users count as the same item when their facebookId matches, and
     * their contents count as unchanged when they are equal.
     */
    class TopGiftDiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean =
            oldItem.facebookId == newItem.facebookId

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        val view =
            TopGiftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopGiftViewHolder(view)
    }


    /**
     * localeContext comes from BaseAdapter, and the !! throws if it is null at bind time.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<in User>, position: Int) {
        if (position < arrayUser.size) {
            holder.bind(localeContext!!, arrayUser[position])
        } else {
            // Slots without a user are shown as empty placeholders
            holder.bind(localeContext!!, User())
        }
    }

    /**
     * The caller's list is kept by reference rather than copied, so later edits the caller makes
     * to it reach the adapter without any notification.
     */
    fun setData(arrayUser: MutableList<User>) {
        this.arrayUser = arrayUser
        notifyDataSetChanged()
    }

    /**
     * This swaps two users and does not shift the others. With [A, B, C], updateItemTopGift(C, 0)
     * gives [C, B, A] and refreshes slots 2 and 0. Nothing happens if the user is not found
     * (indexOf gives -1) or if moveToTop is not below the list size.
     */
    fun updateItemTopGift(indexUser: User, moveToTop: Int) {
        val fromPosition = arrayUser.indexOf(indexUser)
        if (fromPosition >= 0 && moveToTop < arrayUser.size) {
            Collections.swap(arrayUser, fromPosition, moveToTop)
            notifyItemChanged(fromPosition)
            notifyItemChanged(moveToTop)
        }
    }

    fun addNewTopGift(newUser: User, newUserIndex: Int) {
        // The item count stays five, so the insert is reported as a change to that slot and the
        // slots after it, whose users shift down. An index above arrayUser.size throws.
        arrayUser.add(newUserIndex, newUser)
        // For example, an insert at index 1 refreshes slots 1 to 4, which is a count of 5 - 1 = 4.
        notifyItemRangeChanged(newUserIndex, itemCount - newUserIndex)
    }

    internal inner class TopGiftViewHolder(private val binding: TopGiftItemBinding) :
        BaseViewHolder<User>(binding) {
        override fun bind(context: Context, item: User) {
            super.bind(context, item)
            with(binding) {
                // A slot is filled only when its adapter position falls inside the current list;
                // otherwise it is drawn as an empty slot.
                if (absoluteAdapterPosition < arrayUser.size) {
                    when (absoluteAdapterPosition) {
                        0 -> {
                            lineUser.setBackgroundResource(DrawableRes.round_top_gift_1)
                            crownUser.setBackgroundResource(DrawableRes.top_gift_1)
                        }
                        1 -> {
                            lineUser.setBackgroundResource(DrawableRes.round_top_gift_2)
                            crownUser.setBackgroundResource(DrawableRes.top_gift_2)
                        }
                        2 -> {
                            lineUser.setBackgroundResource(DrawableRes.round_top_gift_3)
                            crownUser.setBackgroundResource(DrawableRes.top_gift_3)
                        }
                        else -> {
                            lineUser.setBackgroundResource(DrawableRes.round_top_gift_4)
                            // Resource 0 clears the crown, so ranks from 4 onward have no crown.
                            crownUser.setBackgroundResource(0)
                        }
                    }
                    Glide.with(context).load(item.profileImageLink).apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(DrawableRes.ic_slot_top_gift)
                    ).into(imgUser)
                    // The listener captures the user bound at this moment.
                    imgUser.setOnClickListener { onItemClick(item) }
                } else {
                    Glide.with(context).load(DrawableRes.ic_slot_top_gift).apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(DrawableRes.ic_slot_top_gift)
                    ).into(imgUser)
                    lineUser.setBackgroundResource(DrawableRes.round_top_gift_4)
                    crownUser.setBackgroundResource(0)
                    // Views are recycled, so the empty listener replaces any click handler left
                    // over from an earlier filled binding.
                    imgUser.setOnClickListener { }
                }
            }
        }
    }
}
