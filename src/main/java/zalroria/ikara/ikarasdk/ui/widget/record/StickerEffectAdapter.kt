/*
 * Shows sticker effects in a RecyclerView, with each row built from BeautyItemBinding to show a
 * name, VIP badge, thumbnail, download progress and selection frame. The adapter keeps its own
 * list plus a separately tracked selected effect, and setData, updateItem and onSelectedEffect
 * change that state and then redraw every row. Tapping a row calls one of three callbacks: buy VIP
 * when the effect needs VIP, download when no local asset path exists, and select otherwise. The
 * "NONE" row is drawn on its own path as the choice that clears the sticker.
 */
package zalroria.ikara.ikarasdk.ui.widget.record

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.Glide

import app.ui.binding.BeautyItemBinding

import repository.EffectRepository

import model.Effect

import com.bumptech.glide.load.engine.DiskCacheStrategy

import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class StickerEffectAdapter(
    context: Context?,
    private val onSelectVirtual: ((effect: Effect) -> Unit),
    private val onDownloadSticker: ((effect: Effect) -> Unit),
    private val onBuyVip: (() -> Unit)
) : BaseAdapter<Effect, BaseViewHolder<Effect>>(context, StickerDiffCallback()) {

  /**
   * The list that getItemCount and bind read. setData stores the caller's list itself rather than
   * a copy, so outside edits to it appear only after the next notify.
   */
  private var listSticker = mutableListOf<Effect>()

  /**
   * This is checked only to put the check mark on the NONE row and to skip re-selecting the
   * current effect. Other rows use each Effect's own isSelected flag.
   */
  private var effectSelected: Effect? = null

  override fun getItemCount(): Int {
    return listSticker.size
  }

  override fun onBindViewHolder(holder: BaseViewHolder<Effect>, position: Int) {
    // The !! throws if the base adapter's localeContext is null.
    holder.bind(localeContext!!, listSticker[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Effect> {
    val binding = BeautyItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
    return StickerViewHolder(binding)
  }

  @SuppressLint("NotifyDataSetChanged")
  fun onSelectedEffect(effectSelected: Effect) {
    this.effectSelected = effectSelected
    notifyDataSetChanged()
  }

  @SuppressLint("NotifyDataSetChanged")
  fun setData(listSticker: MutableList<Effect>) {
    this.listSticker = listSticker
    notifyDataSetChanged()
  }

  @SuppressLint("NotifyDataSetChanged")
  fun updateItem(updatedItem: Effect) {
    // Items are matched by id. An update whose id is not in the list is ignored, and if ids repeat
    // only the first match is replaced.
    val index = listSticker.indexOfFirst { it.id == updatedItem.id }
    if (index != -1) {
      listSticker[index] = updatedItem
      notifyDataSetChanged()
    }
  }

  /**
   * Two items count as the same when their ids are equal. Their contents are compared with
   * Effect's equals.
   */
  internal class StickerDiffCallback : DiffUtil.ItemCallback<Effect>() {
    override fun areItemsTheSame(oldItem: Effect, newItem: Effect): Boolean {
      return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Effect, newItem: Effect): Boolean {
      return oldItem == newItem
    }

  }

  inner class StickerViewHolder(private val binding: BeautyItemBinding) :
      BaseViewHolder<Effect>(binding) {

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bind(context: Context, item: Effect) {
      super.bind(context, item)
      // The row reads its Effect from listSticker at absoluteAdapterPosition instead of using the
      // item argument.
      val itemEffect = listSticker[absoluteAdapterPosition]

      // Holders are recycled, so these views are reset first. Otherwise a previous item's
      // thumbnail, check mark or none icon would remain visible.
      binding.imgContent.visibility = View.GONE
      binding.imgNone.visibility = View.GONE
      binding.imvSelect.visibility = View.GONE

      binding.tvFilter.text = itemEffect.name

      binding.imvVipPrepRecord.visibility =
        if (itemEffect.isNeedVip) View.VISIBLE else View.GONE

      // "NONE" is the item that clears the sticker
      if (itemEffect.id != "NONE") {
        // Only effects whose slot equals EffectRepository.slotEffect get a thumbnail. Other
        // effects keep imgContent hidden.
        if (itemEffect.slot == EffectRepository.slotEffect) {
          binding.imgContent.visibility = View.VISIBLE
          Glide.with(context).load(itemEffect.sticker?.thumbnailUrl).apply(
              com.bumptech.glide.request.RequestOptions().diskCacheStrategy(
                  DiskCacheStrategy.ALL
              )
          ).into(binding.imgContent)
        }

        // A missing assetsLocalPath sends the tap to the download-or-buy path. An asset already on
        // disk sends it to the select-or-buy path.
        binding.lnFilter.setOnClickListener(if (itemEffect.assetsLocalPath == null) View.OnClickListener {
          onDownloadOrBuyClick(itemEffect, this@StickerEffectAdapter, it)
        } else View.OnClickListener {
          onSelectOrBuyClick(itemEffect, this@StickerEffectAdapter, it)
        })

        // A null process hides the bar. A value below 100 shows the bar at that value, for example
        // 40. A value of 100 hides it again.
        if (itemEffect.process != null) {
          binding.process.visibility = View.VISIBLE
          binding.process.progress = itemEffect.process ?: 0
          if (itemEffect.process == 100) {
            binding.process.visibility = View.GONE
          }
        } else {
          binding.process.visibility = View.GONE
        }

        binding.imvSelect.visibility = if (itemEffect.isSelected) View.VISIBLE else View.GONE
        // The red border appears when the effect is selected or while a download is in progress.
        // For example, an unselected effect with process 40 gets the border, but one with process
        // null or 100 does not.
        if (itemEffect.isSelected) {
          binding.selectedBackground.background = context.getDrawable(R.drawable.rounded_border_red)
          binding.selectedBackground.visibility = View.VISIBLE
        } else if (itemEffect.process == null || itemEffect.process == 100) {
          binding.selectedBackground.visibility = View.GONE
        } else {
          binding.selectedBackground.background = context.getDrawable(R.drawable.rounded_border_red)
          binding.selectedBackground.visibility = View.VISIBLE
        }
      } else {
        // The NONE row always gets a white border. Its check mark follows either the id tracked by
        // onSelectedEffect or the item's own isSelected.
        binding.imgNone.visibility = View.VISIBLE
        binding.process.visibility = View.GONE
        binding.lnFilter.setOnClickListener {
          onVirtualClick(itemEffect, this@StickerEffectAdapter, it)
        }

        binding.selectedBackground.background =
          context.getDrawable(R.drawable.rounded_border_white)
        binding.selectedBackground.visibility = View.VISIBLE
        binding.imvSelect.visibility =
          if (itemEffect.id == effectSelected?.id || itemEffect.isSelected) View.VISIBLE else View.GONE
      }
    }

    /**
     * A free effect fires onSelectVirtual only when it differs from effectSelected, so tapping the
     * current effect again does nothing. A VIP effect always goes to onBuyVip.
     */
    private fun onSelectOrBuyClick(itemEffect: Effect, adapter: StickerEffectAdapter, view: View) {
      if (!itemEffect.isNeedVip) {
        if (itemEffect.id != adapter.effectSelected?.id) {
          adapter.onSelectVirtual.invoke(itemEffect)
        }
      } else {
        adapter.onBuyVip.invoke()
      }
    }

    private fun onDownloadOrBuyClick(
        itemEffect: Effect,
        adapter: StickerEffectAdapter,
        view: View
    ) {
      if (itemEffect.isNeedVip) {
        adapter.onBuyVip.invoke()
      } else {
        // isDownload is set on the shared Effect before the callback runs. Further taps then start
        // no second download until something resets the flag.
        if (!itemEffect.isDownload) {
          itemEffect.isDownload = true
          adapter.onDownloadSticker.invoke(itemEffect)
        }
      }
    }

    /**
     * Unlike the other click paths, the NONE row fires selection even when it is already selected.
     */
    private fun onVirtualClick(itemEffect: Effect, adapter: StickerEffectAdapter, view: View) {
      adapter.onSelectVirtual.invoke(itemEffect)
    }
  }
}
