/*
 * Shows the lucky gifts in a list, each row with the gift name, a formatted count and an image
 * loaded through Glide. The rows come straight from the luckyGifts list given to the constructor:
 * onBindViewHolder and getItemCount both read it, and each row is drawn by LuckyGiftViewHolder.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemGiftOfLuckyGiftBinding
import com.bumptech.glide.Glide
import imagecache.CacheStrategyConstants
import com.bumptech.glide.request.RequestOptions
import model.Gift
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import java.util.ArrayList

class LuckyGiftAdapter(context: Context?, private val luckyGifts: ArrayList<Gift>)  : BaseAdapter<Gift, BaseViewHolder<Gift>>(context, LuckyGiftDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Gift> {
        val binding = ItemGiftOfLuckyGiftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LuckyGiftViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Gift>, position: Int) {
        // The !! makes binding throw a NullPointerException when localeContext is null, so the
        // adapter needs a context before any row is bound.
        holder.bind(localeContext!!, luckyGifts[position])
    }

    override fun getItemCount(): Int {
        return luckyGifts.size
    }

    inner class LuckyGiftViewHolder(private val binding: ItemGiftOfLuckyGiftBinding) :
        BaseViewHolder<Gift>(binding) {
        override fun bind(context: Context, item: Gift) {
            super.bind(context, item)
            binding.run {
                nameGift.text = item.name
                // The no_gift_lucky_gift string serves as a format pattern, and noItem is passed
                // in as text, so a count of 3 is inserted as "3".
                noGift.text = String.format(
                    context.getString(StringRes.no_gift_lucky_gift),
                    item.noItem.toString()
                )


                // Loads item.url into the avatar view, using the disk cache strategy from
                // CacheStrategyConstants.DEFAULT.
                Glide.with(context)
                    .load(item.url)
                    .apply(RequestOptions().diskCacheStrategy(CacheStrategyConstants.DEFAULT))
                    .into(avatar)
            }

        }

    }


    /**
     * Items match by id and contents by equals, so a gift that keeps its id but changes a field
     * counts as changed content, not as a new item.
     */
    class LuckyGiftDiffCallback : DiffUtil.ItemCallback<Gift>() {

        override fun areContentsTheSame(oldItem: Gift, newItem: Gift): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Gift, newItem: Gift): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
