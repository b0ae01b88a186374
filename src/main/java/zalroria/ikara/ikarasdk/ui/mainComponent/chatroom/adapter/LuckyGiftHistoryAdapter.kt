/*
 * Shows a lucky-gift history as rows, each with the sender's avatar, the gift image, the gift
 * count and the receive time. The row count and the bound items both come from the list given to
 * the constructor. The diff callback handed to the base adapter decides item identity by the
 * sender's id. The inner view holder fills one row on each bind.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import com.bumptech.glide.request.RequestOptions
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import app.ui.binding.UserReceiveGiftItemBinding
import model.LuckyGift2
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.CommonUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy

class LuckyGiftHistoryAdapter(
    context: Context?,
    private val luckyGiftHistory: ArrayList<LuckyGift2>
) : BaseAdapter<LuckyGift2, BaseViewHolder<in LuckyGift2>>(
    context, LuckyGiftDiffCallback()

) {
    /**
     * Counted from the constructor list, so changes to that list appear only after the adapter is
     * notified.
     */
    override fun getItemCount(): Int {
        return luckyGiftHistory.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in LuckyGift2>, position: Int) {
        // The !! throws if getLocaleContext returns null, so a context must exist before any row
        // is bound.
        holder.bind(context = getLocaleContext()!!, luckyGiftHistory[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LuckyGift2> {
        val binding =
            UserReceiveGiftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LuckyGiftViewHolder(binding)
    }

    class LuckyGiftDiffCallback : DiffUtil.ItemCallback<LuckyGift2>() {
        override fun areItemsTheSame(
            oldItem: LuckyGift2,
            newItem: LuckyGift2
        ): Boolean {
            // Rows are matched by the sender's facebookId, so when both users or both ids are null
            // the two rows count as the same item.
            return oldItem.user?.facebookId == newItem.user?.facebookId
        }

        override fun areContentsTheSame(
            oldItem: LuckyGift2,
            newItem: LuckyGift2
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class LuckyGiftViewHolder(
        private val binding: UserReceiveGiftItemBinding
    ) : BaseViewHolder<LuckyGift2>(binding) {
        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, luckyGiftHistory: LuckyGift2) {
            super.bind(context, luckyGiftHistory)
            val user = luckyGiftHistory.user
            context.let {
                Glide.with(it)
                    .load(user?.profileImageLink)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(binding.avatar)
                // Both images are cached on disk in original and transformed form through
                // DiskCacheStrategy.ALL.
                Glide.with(it)
                    .load(luckyGiftHistory.gift.url)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(binding.imgGiftGive)
            }
            binding.nameUser.text = user?.name ?: ""
            // The count goes through toLong before it is printed, so a count of 3 shows as x3 and
            // any fractional part is dropped.
            binding.noGift.text = "x" + luckyGiftHistory.gift.noItem.toLong().toString()
            binding.receiveTime.text = CommonUtils.convertTimestamp2DateTime(luckyGiftHistory.addTime.toLong())
        }

    }
}
