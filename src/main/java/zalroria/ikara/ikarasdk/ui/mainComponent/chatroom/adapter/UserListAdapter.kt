/*
 * Shows a ranked list of users followed by a single load-more footer row, so the row count is the
 * list size plus one. The isLoadMore flag controls whether the footer is visible;
 * LoadMoreViewHolder reads it each time it binds. setData, changeData and resetData each swap in a
 * new list and send different change notifications to match the old and new sizes. UserViewHolder
 * draws the rank badge, formatted score, avatar and name gradient. It leaves the VIP views to the
 * showLevelVip callback.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.LoadMoreItemBinding
import app.ui.binding.TopUserItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import model.User
import zalroria.ikara.ikarasdk.R.color as ColorRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.NumberFormatUtils
import vip.LevelVipInfo

class UserListAdapter(
    context: Context,
    private val onItemClick: (item: User) -> Unit,
    private val showLevelVip: (info: LevelVipInfo) -> Unit,
) :
    BaseAdapter<User, BaseViewHolder<in User>>(context, UserDiffCallback()) {
    private var arrayUser = mutableListOf<User>()
    /**
     * This starts as true, so the footer is visible before any data arrives.
     */
    private var isLoadMore: Boolean = true

    fun isLoadMore() = isLoadMore
    fun setLoadMore(isLoadMore: Boolean) {
        this.isLoadMore = isLoadMore
    }

    // The last row is always the load-more footer
    override fun getItemCount(): Int = if(arrayUser.size > 0) arrayUser.size + 1 else 1

    companion object {
        private const val LOADMORE = 1
        private const val ITEM = 2
    }

    /**
     * With an empty list the only row, position 0, is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            LOADMORE
        } else {
            ITEM
        }
    }

    class UserDiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean =
            oldItem.facebookId == newItem.facebookId

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        // Any view type other than ITEM gets the footer holder.
        return when (viewType) {
            ITEM -> {
                val view =
                    TopUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                UserViewHolder(view)
            }
            else -> {
                val view =
                    LoadMoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadMoreViewHolder(view)
            }
        }
    }

    /**
     * The notifications assume the adapter held no users before. With 4 users the count goes from
     * 1 to 5: row 0, which was the footer, is reported as changed, and rows 1 to 4 are reported as
     * inserted. The footer then binds at position 4 with isLoadMore now false, so it is hidden.
     */
    fun setData(arrayUser: MutableList<User>) {
        this.arrayUser = arrayUser
        isLoadMore = false
        notifyItemChanged(0)
        notifyItemRangeInserted(1, arrayUser.size)
    }

    /**
     * The footer has no user of its own, so it binds an empty User.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<in User>, position: Int) {
        if (position == itemCount -1){
            holder.bind(localeContext!!, User())
        }else{
            holder.bind(localeContext!!, arrayUser[position])
        }
    }

    /**
     * A removal is reported before the list is swapped, while the old count still holds. An
     * insertion is reported after the swap. Shrinking from 10 to 6 removes rows 0 to 3, then
     * changes rows 0 to 6, which is 7 rows including the footer. Growing from 6 to 10 inserts rows
     * 6 to 9, then changes all 11 rows.
     */
    fun changeData(arrayUser: MutableList<User>) {
        val currentListSize = this.arrayUser.size
        val newListSize = arrayUser.size
        if (newListSize < currentListSize) {
            notifyItemRangeRemoved(0, currentListSize - newListSize)
        }
        this.arrayUser = arrayUser
        if (newListSize > currentListSize) {
            notifyItemRangeInserted(currentListSize, newListSize - currentListSize)
        }
        isLoadMore = false
        notifyItemRangeChanged(0, arrayUser.size + 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetData(arrayUser: MutableList<User>) {
        this.arrayUser = arrayUser
        isLoadMore = true
        notifyDataSetChanged()
    }

    internal inner class UserViewHolder(private val binding: TopUserItemBinding) :
        BaseViewHolder<User>(binding) {
        @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
        override fun bind(context: Context, item: User) {
            super.bind(context, item)
            with(binding) {
                // Rank is the position plus one. Ranks 1 to 3 get gold, silver and bronze icons,
                // and later ranks show the number as text.
                when (absoluteAdapterPosition + 1) {
                    1 -> {
                        icRank.background =
                            context.getDrawable(DrawableRes.ic_top_user_gold)
                        icRank.visibility = View.VISIBLE
                        textRank.visibility = View.GONE
                    }
                    2 -> {
                        icRank.background =
                            context.getDrawable(DrawableRes.ic_top_user_silver)
                        icRank.visibility = View.VISIBLE
                        textRank.visibility = View.GONE
                    }
                    3 -> {
                        icRank.background =
                            context.getDrawable(DrawableRes.ic_top_user_bronze)
                        icRank.visibility = View.VISIBLE
                        textRank.visibility = View.GONE
                    }
                    else -> {
                        icRank.visibility = View.GONE
                        textRank.visibility = View.VISIBLE
                        textRank.text = (absoluteAdapterPosition + 1).toString()
                    }
                }
                // The score is turned into a string before NumberFormatUtils.pretty formats it.
                number.text = NumberFormatUtils.pretty(item.totalScore.toString())

                Glide.with(context).load(item.profileImageLink).apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(DrawableRes.placeholder_circle)
                ).into(avatar)

                // A null name is shown as empty text, and a missing vipInfo counts as level 0.
                val userName = item.name ?: ""
                val levelUser = item.vipInfo?.vipLevel ?: 0
                // Only named users with VIP level 8 or higher get the highlighted gradient
                CommonUtils.showNameGradient(
                    context,
                    userName,
                    message,
                    if (item.name == null || item.vipInfo == null || levelUser < 8) ColorRes.black_2_black else ColorRes.red_2_yellow
                )
                // The adapter does not fill the VIP views itself; it hands them, with the user, to
                // the caller's callback.
                showLevelVip.invoke(
                    LevelVipInfo(item,binding.icVip,binding.rlIcVip,binding.tvLevelUser,binding.tvLevelUser1,binding.rlLevelUser1,binding.imgLevelUser1)
                )
                // Tapping either the name or the row container opens the same user.
                message.setOnClickListener { onItemClick(item) }
                rlTopUser.setOnClickListener { onItemClick(item) }
            }
        }

    }

    internal inner class LoadMoreViewHolder(private val binding: LoadMoreItemBinding) :
        BaseViewHolder<User>(binding) {
        override fun bind(context: Context, item: User) {
            super.bind(context, item)
            with(binding) {
                // setLoadMore sends no notification, so a change to the flag shows only after the
                // footer is bound again.
                if (isLoadMore()) rlLoadmore.visibility = View.VISIBLE
                else rlLoadmore.visibility = View.GONE
            }
        }
    }
}
