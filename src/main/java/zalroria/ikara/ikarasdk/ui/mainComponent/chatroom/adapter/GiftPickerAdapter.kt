/*
 * Binds gifts from luckyGifts into picker rows that each have two layouts in one view. The compact
 * "row1" layout shows a 50dp image, a title and a greyed price. The expanded "row2" layout shows a
 * second image, a second type badge and a second price. bind switches to the row2 layout only for
 * the gift whose id equals giftChoose's id, and shrinks and hides image 1 at the same time. Every
 * other row, and any gift without a URL, uses the row1 layout. Tapping a row stores the gift as
 * the choice, unless it is "LUCKYGIFT", then rebinds all rows and passes the gift to onItemClick.
 * refresh sets the choice from outside without that callback.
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
import app.ui.binding.GiftPickerRowBinding
import model.Gift
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class GiftPickerAdapter(
    context: Context,
    private val luckyGifts: ArrayList<Gift>,
    private var giftChoose: Gift?,
    private val onItemClick: (Gift) -> Unit
) :
    BaseAdapter<Gift, BaseViewHolder<in Gift>>(context, GiftPickerDiffCallback()) {
    override fun getItemCount() = luckyGifts.size

    override fun onBindViewHolder(holder: BaseViewHolder<in Gift>, position: Int) {
        // BaseAdapter's localeContext is force-unwrapped, so binding fails with an exception if it
        // is null.
        holder.bind(localeContext!!, luckyGifts[position])
    }

    inner class GiftPickerViewHolder(private val binding: GiftPickerRowBinding) :
        BaseViewHolder<Gift>(binding) {
        @SuppressLint("NotifyDataSetChanged")
        override fun bind(context: Context, item: Gift) {
            super.bind(context, item)
            val binding = binding

            // Both images load the same URL up front, so whichever layout this bind shows already
            // has its picture. DiskCacheStrategy.ALL keeps the original and transformed copies on
            // disk.
            if (!item.url.isNullOrEmpty()) {
                Glide.with(context).load(item.url).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                    .into(binding.imgImageRow1)
                Glide.with(context).load(item.url).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                    .into(binding.imgImageRow2)

                if (giftChoose?.id == item.id) {
                    // This is an exact, case-sensitive comparison. A null type on the chosen gift
                    // does not equal "STATIC", so in that case the second badge stays visible.
                    if (giftChoose?.type.equals("STATIC", ignoreCase = false)) {
                        binding.rlGiftType2.visibility = View.INVISIBLE
                    } else {
                        binding.rlGiftType2.visibility = View.VISIBLE
                    }
                    binding.rlGiftType1.visibility = View.GONE
                    binding.imgImageRow2.visibility = View.VISIBLE
                    binding.imgImageRow1.visibility = View.INVISIBLE
                    // In the selected state image 1 is invisible but still takes up layout space,
                    // so it is cut to 30dp. The unselected branches set it back to 50dp, because
                    // the holder may be reused for another gift.
                    val lp = binding.imgImageRow1.layoutParams
                    lp.width = context.resources.getDimension(DimenRes.dp_30).toInt()
                    lp.height = context.resources.getDimension(DimenRes.dp_30).toInt()
                    binding.imgImageRow1.layoutParams = lp
                    binding.titleRow1.visibility = View.VISIBLE
                    binding.titleNoRow1.visibility = View.GONE
                    // update icoin
                    binding.lnIcoin2.visibility = View.VISIBLE
                    binding.lnIcoin1.visibility = View.GONE
                    binding.lnRow1.setBackgroundResource(DrawableRes.round_gift)

                    // The selected row uses the round_gift background, the name_gift colour and
                    // the active coin icon in place of the greyed ones.
                    binding.noRow1.setTextColor(context.getColor(ColorRes2.name_gift))
                    binding.noRow1iCoin.setBackgroundResource(DrawableRes.icoin)
                } else {
                    val lp = binding.imgImageRow1.layoutParams
                    // Width is rounded to whole pixels while height is cut down. For example, if
                    // dp_50 resolved to 137.5px, the width would be 138 and the height 137.
                    lp.width = context.resources.getDimensionPixelSize(DimenRes.dp_50)
                    lp.height = context.resources.getDimension(DimenRes.dp_50).toInt()
                    binding.imgImageRow1.layoutParams = lp
                    binding.rlGiftType2.visibility = View.GONE
                    binding.rlGiftType1.visibility = View.VISIBLE
                    binding.imgImageRow2.visibility = View.GONE
                    binding.imgImageRow1.visibility = View.VISIBLE
                    binding.titleRow1.visibility = View.GONE
                    binding.titleNoRow1.visibility = View.VISIBLE
                    // The lucky gift hides its title here because its name is written into the
                    // price text further down.
                    if(item.id.equals("LUCKYGIFT")){
                        binding.titleNoRow1.visibility = View.GONE
                    }else{
                        binding.titleNoRow1.visibility = View.VISIBLE
                        binding.titleNoRow1.text = item.name
                    }
                    // update icoin
                    binding.lnIcoin1.visibility = View.VISIBLE
                    binding.lnIcoin2.visibility = View.GONE
                    binding.noRow1.setTextColor(context.getColor(ColorRes2.color_un_select_gift))
                    binding.noRow1iCoin.setBackgroundResource(DrawableRes.gift_icoin_disable)
                    binding.lnRow1.setBackgroundResource(0)
                }
            } else {
                // With no URL, the row always takes the unselected compact layout, even when its
                // id matches giftChoose. It then shows the bundled lucky gift drawable.
                val lp = binding.imgImageRow1.layoutParams
                lp.width = context.resources.getDimensionPixelSize(DimenRes.dp_50)
                lp.height = context.resources.getDimension(DimenRes.dp_50).toInt()
                binding.imgImageRow1.layoutParams = lp
                binding.rlGiftType2.visibility = View.GONE
                binding.rlGiftType1.visibility = View.VISIBLE
                binding.imgImageRow2.visibility = View.GONE
                Glide.with(context).load(DrawableRes.ic_lucky_gift)
                    .into(binding.imgImageRow1)
                binding.imgImageRow1.visibility = View.VISIBLE
                binding.lnRow1.setBackgroundResource(0)
                // update icoin
                binding.lnIcoin2.visibility = View.GONE
                binding.lnIcoin1.visibility = View.VISIBLE
                binding.titleRow1.visibility = View.GONE
                binding.noRow1.setTextColor(context.getColor(ColorRes2.color_un_select_gift))
                binding.noRow1iCoin.setBackgroundResource(DrawableRes.gift_icoin_disable)
                if(item.id.equals("LUCKYGIFT")){
                    binding.titleNoRow1.visibility = View.GONE
                }else{
                    binding.titleNoRow1.visibility = View.VISIBLE
                    binding.titleNoRow1.text = item.name
                }
            }
            // For the lucky gift, noRow1 holds its name and the coin icon is hidden. Other gifts
            // write buyPrice into both price labels, so either layout shows it. For example,
            // buyPrice 200 shows "200" in each.
            if(item.id.equals("LUCKYGIFT")){
                binding.noRow1iCoin.visibility = View.GONE
                binding.noRow1.text = item.name
            }else{
                binding.noRow1.text = item.buyPrice.toString()
                binding.noRow2.text = item.buyPrice.toString()
                binding.noRow1iCoin.visibility = View.VISIBLE
            }
            // Each type sets both badges alike, so the shown layout matches. STATIC hides only the
            // first badge, since the second is handled by the check on giftChoose above. Types not
            // listed leave the badges as the last bind left them.
            when (item.type) {
                "STATIC" -> {
                    binding.rlGiftType1.visibility = View.INVISIBLE
                }
                "ANIMATED" -> {
                    binding.rlGiftType1.setBackgroundResource(DrawableRes.round_gift_type_animated)
                    binding.rlGiftType2.setBackgroundResource(DrawableRes.round_gift_type_animated)
                    binding.giftType1.text = context.resources.getText(StringRes.gift_animated)
                    binding.giftType2.text = context.resources.getText(StringRes.gift_animated)
                }
                "NEW" -> {
                    binding.rlGiftType1.setBackgroundResource(DrawableRes.round_gift_type_new)
                    binding.rlGiftType2.setBackgroundResource(DrawableRes.round_gift_type_new)
                    binding.giftType1.setText(StringRes.player_gift_new)
                    binding.giftType2.setText(StringRes.player_gift_new)
                }
                "COMBO" -> {
                    binding.rlGiftType1.setBackgroundResource(DrawableRes.round_gift_type_combo)
                    binding.rlGiftType2.setBackgroundResource(DrawableRes.round_gift_type_combo)
                    binding.giftType1.text = context.resources.getText(StringRes.player_gift_combo)
                    binding.giftType2.text = context.resources.getText(StringRes.player_gift_combo)
                }
            }
            // titleRow1 always gets the name, but it is visible only in the selected layout.
            binding.titleRow1.text = item.name
            // The listener is set again on each bind so it captures this row's current item, not
            // one left from an earlier bind of the recycled view.
            binding.lnRow1.setOnClickListener { view ->
                handleGiftClick(
                    item,
                    this@GiftPickerAdapter,
                    view
                )
            }
        }

        // Marks the tapped gift as chosen (the lucky gift entry never is) and reports the click
        private fun handleGiftClick(item: Gift, adapter: GiftPickerAdapter, view: View) {
            if (!item.id.equals("LUCKYGIFT")) {
                adapter.giftChoose = item
                // Every row is rebound so the row that was chosen before returns to the compact
                // layout and the new one expands.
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
        GiftPickerViewHolder(
            GiftPickerRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Identity is the gift id. The contents are unchanged only when the two Gift objects are equal
     * as a whole.
     */
    class GiftPickerDiffCallback : DiffUtil.ItemCallback<Gift>() {
        override fun areItemsTheSame(oldItem: Gift, newItem: Gift) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Gift, newItem: Gift) = oldItem == newItem
    }
}
