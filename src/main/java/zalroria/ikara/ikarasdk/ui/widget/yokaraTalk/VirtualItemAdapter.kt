/*
 * Lists virtual backgrounds in a RecyclerView, with each row showing a name, a background and a
 * selection frame. All three come from resource ids and the isSelectedBackground flag on each
 * item. setData swaps in the caller's list and redraws every row. A tap only forwards the item to
 * onSelectVirtual, so moving the selection depends on the caller updating the items and calling
 * setData again.
 */
package zalroria.ikara.ikarasdk.ui.widget.yokaraTalk

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import app.ui.binding.VirtualItemBinding

import model.VirtualBackgroundItem

import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class VirtualItemAdapter(
    context: Context?,
    private val onSelectVirtual: ((backgroundItem: VirtualBackgroundItem) -> Unit)
) : BaseAdapter<VirtualBackgroundItem, BaseViewHolder<VirtualBackgroundItem>>(context, VirtualItemDiffCallback()) {

  private var arrayVirtualItem = mutableListOf<VirtualBackgroundItem>()

  override fun getItemCount(): Int {
    return arrayVirtualItem.size
  }

  override fun onBindViewHolder(holder: BaseViewHolder<VirtualBackgroundItem>, position: Int) {
    // Positions past the end of the list bind a default VirtualBackgroundItem() instead of
    // throwing. Both branches throw if localeContext is null.
    if (position < arrayVirtualItem.size) {
      holder.bind(localeContext!!, arrayVirtualItem[position])
    } else {
      holder.bind(localeContext!!, VirtualBackgroundItem())
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VirtualBackgroundItem> {
    val binding = VirtualItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
    return VirtualItemViewHolder(binding)
  }

  fun setData(arrayVirtualItem: MutableList<VirtualBackgroundItem>) {
    this.arrayVirtualItem = arrayVirtualItem
    notifyDataSetChanged()
  }

  /**
   * Rows count as the same item when idBackground matches. Their contents are compared with
   * VirtualBackgroundItem's equals.
   */
  internal class VirtualItemDiffCallback : DiffUtil.ItemCallback<VirtualBackgroundItem>() {
    override fun areItemsTheSame(
        oldItem: VirtualBackgroundItem,
        newItem: VirtualBackgroundItem
    ): Boolean {
      return oldItem.idBackground == newItem.idBackground
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: VirtualBackgroundItem,
        newItem: VirtualBackgroundItem
    ): Boolean {
      return oldItem == newItem
    }

  }

  inner class VirtualItemViewHolder(private val binding: VirtualItemBinding) :
      BaseViewHolder<VirtualBackgroundItem>(binding) {

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bind(context: Context, item: VirtualBackgroundItem) {
      super.bind(context, item)

      // nameBackground and itemBackground are used as resource ids. An id that does not exist
      // makes getText or getDrawable throw Resources.NotFoundException.
      binding.virtualName.text = context.getText(item.nameBackground)
      binding.virtualBackground.background = context.getDrawable(item.itemBackground)
      binding.selectedBackground.visibility =
        if (item.isSelectedBackground) View.VISIBLE else View.GONE
      // The listener is set again on every bind so that a recycled holder reports its current
      // item.
      binding.lnVirtualBackground.setOnClickListener {
        onItemClick(this@VirtualItemAdapter, item, it)
      }
    }

    private fun onItemClick(
        adapter: VirtualItemAdapter,
        item: VirtualBackgroundItem,
        view: View
    ) {
      // Nothing changes in the adapter here. The selection frame moves only when the caller marks
      // items and calls setData.
      adapter.onSelectVirtual.invoke(item)
    }
  }

}
