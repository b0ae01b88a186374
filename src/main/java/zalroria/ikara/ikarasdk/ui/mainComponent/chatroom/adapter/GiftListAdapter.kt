/*
 * Shows a list of gifts drawn from luckyGifts and highlights the row whose id matches giftChoose.
 * Each bind draws the row in one of three states: selected, unselected, or without a URL (a
 * built-in lucky gift icon). A tap on a row goes through handleGiftClick, which stores the new
 * choice in the adapter and rebinds every row. refresh lets outside code change the choice without
 * calling onItemClick. The gift id "LUCKYGIFT" is never stored as the choice and shows its name in
 * place of a price.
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
import databinding.GiftListRowBinding
import model.Gift
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

/**
 * The selection lives in giftChoose and is compared by id. Rows always come straight from
 * luckyGifts by position, so getItemCount and onBindViewHolder index the same list.
 */
class GiftListAdapter(
    context: Context,
    private val luckyGifts: ArrayList<Gift>,
    private var giftChoose: Gift?,
    private val onItemClick: (Gift) -> Unit
) :
    BaseAdapter<Gift, BaseViewHolder<in Gift>>(context, GiftListDiffCallback()) {
    override fun getItemCount() = luckyGifts.size

    override fun onBindViewHolder(holder: BaseViewHolder<in Gift>, position: Int) {
        // localeContext comes from BaseAdapter and is asserted non-null here, so a bind throws if
        // it has not been set.
        holder.bind(localeContext!!, luckyGifts[position])
    }

    inner class GiftListViewHolder(private val binding: GiftListRowBinding) :
        BaseViewHolder<Gift>(binding) {
        @SuppressLint("NotifyDataSetChanged")
        override fun bind(context: Context, item: Gift) {
            super.bind(context, item)
            val binding = binding

            // A gift with a URL loads its remote image with both original and resized data kept in
            // Glide's disk cache. It also reveals the type badge, which the when block below may
            // hide again for STATIC gifts.
            if (!item.url.isNullOrEmpty()) {
                Glide.with(context).load(item.url).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                    .into(binding.imgImageRow1)
                binding.titleNoRow1.text = item.name
                binding.rlGiftType1.visibility = View.VISIBLE

                // Only the selected row gets the highlighted background, yellow price text and the
                // active coin icon. Every other row resets these, because recycled views keep
                // whatever the last bind set.
                if (giftChoose?.id == item.id) {
                    binding.lnRow1.setBackgroundResource(DrawableRes.round_gift_yokara)
                    binding.noRow1.setTextColor(context.getColor(ColorRes2.colorYellow500))
                    binding.noRow1iCoin.setBackgroundResource(DrawableRes.icoin)
                } else {
                    // The title hidden here for the lucky gift is made visible again by the
                    // LUCKYGIFT block further down, which runs after this one.
                    if (item.id.equals("LUCKYGIFT")) {
                        binding.titleNoRow1.visibility = View.INVISIBLE
                    } else {
                        binding.titleNoRow1.visibility = View.VISIBLE
                    }
                    binding.noRow1.setTextColor(context.getColor(ColorRes2.color_un_select_gift))
                    binding.noRow1iCoin.setBackgroundResource(DrawableRes.gift_icoin_disable)
                    binding.lnRow1.setBackgroundResource(0)
                }
            } else {
                // Without a URL, the row shows the bundled lucky gift drawable and always uses the
                // unselected colours, even if its id matches giftChoose.
                Glide.with(context).load(DrawableRes.ic_lucky_gift)
                    .into(binding.imgImageRow1)
                binding.lnRow1.setBackgroundResource(0)
                binding.noRow1.setTextColor(context.getColor(ColorRes2.color_un_select_gift))
                if (item.id.equals("LUCKYGIFT")) {
                    binding.titleNoRow1.visibility = View.INVISIBLE
                } else {
                    binding.titleNoRow1.visibility = View.VISIBLE
                    binding.titleNoRow1.text = item.name
                }
            }
            // The lucky gift hides its coin price area and shows its name as the title. All other
            // gifts show buyPrice, for example 500 as the text "500", with the coin icon.
            if (item.id.equals("LUCKYGIFT")) {
                binding.lnIcoin1.visibility = View.INVISIBLE
                binding.titleNoRow1.text = item.name
                binding.titleNoRow1.visibility = View.VISIBLE
            } else {
                binding.noRow1.text = item.buyPrice.toString()
                binding.lnIcoin1.visibility = View.VISIBLE
                binding.noRow1iCoin.visibility = View.VISIBLE
            }
            // The badge takes the background and label for its type. STATIC hides the badge, and
            // any type not listed leaves the badge as the previous bind left it.
            when (item.type) {
                "STATIC" -> {
                    binding.rlGiftType1.visibility = View.INVISIBLE
                }
                "ANIMATED" -> {
                    binding.rlGiftType1.setBackgroundResource(DrawableRes.round_gift_type_animated)
                    binding.giftType1.text = context.resources.getText(StringRes.gift_animated)
                }
                "NEW" -> {
                    binding.rlGiftType1.setBackgroundResource(DrawableRes.round_gift_type_new)
                    binding.giftType1.setText(StringRes.player_gift_new)
                }
                "COMBO" -> {
                    binding.rlGiftType1.setBackgroundResource(DrawableRes.round_gift_type_combo)
                    binding.giftType1.text = context.resources.getText(StringRes.player_gift_combo)
                }
            }
            // The listener is set again on every bind so the lambda captures this row's current
            // item and not a recycled one.
            binding.lnRow1.setOnClickListener { view -> handleGiftClick(item, this@GiftListAdapter, view) }
        }

        // Marks the tapped gift as chosen (the lucky gift entry never is) and reports the click
        private fun handleGiftClick(item: Gift, adapter: GiftListAdapter, view: View) {
            if (!item.id.equals("LUCKYGIFT")) {
                adapter.giftChoose = item
                // A full rebind is needed because the old selected row, wherever it is, must lose
                // its highlight as the new one gains it.
                adapter.notifyDataSetChanged()
            }
            adapter.onItemClick(item)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(giftChoose1: Gift) {
        giftChoose = giftChoose1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Gift> =
        GiftListViewHolder(
            GiftListRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Two gifts count as the same item when their ids match, and as unchanged only when they are
     * equal as a whole.
     */
    class GiftListDiffCallback : DiffUtil.ItemCallback<Gift>() {
        override fun areItemsTheSame(oldItem: Gift, newItem: Gift) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Gift, newItem: Gift) = oldItem == newItem
    }
}
