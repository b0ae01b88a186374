/*
 * Shows the preset effects as selectable rows, marks the row whose id equals currentSelected, and
 * reports clicks through onClickApplyPreset. All view holders are inner classes and share
 * currentSelected. A click that changes it redraws every row, so at most one row keeps the
 * selection mark. setData replaces the whole list and redraws it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.PresetEffectItemBinding
import model.ItemPreset
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class PresetAdapter(

    context: Context?, listPreset: List<ItemPreset>, currentSelected: Int?,
    private val onClickApplyPreset: (Int) -> Unit
) : BaseAdapter<ItemPreset, BaseViewHolder<ItemPreset>>(context, PresetDiffCallback()) {

    /**
     * Null means no row is marked. Setting it from outside does not redraw anything by itself.
     */
    var currentSelected: Int? = null
    private var arrayPreset: List<ItemPreset> = listPreset

    init {
        this.currentSelected = currentSelected
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(listSocial: List<ItemPreset>) {
        arrayPreset = listSocial
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemPreset> {
        val binding = PresetEffectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PresetViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemPreset>, position: Int) {
        holder.bind(localeContext!!, arrayPreset[position])

    }

    override fun getItemCount(): Int {
        return arrayPreset.size
    }

    inner class PresetViewHolder(private val binding: PresetEffectItemBinding) :
        BaseViewHolder<ItemPreset>(binding) {
        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        override fun bind(context: Context, item: ItemPreset) {
            super.bind(context, item)

            binding.run {
                // namePreset is read as a string resource id and image as a drawable resource id,
                // so both must be valid resources in this package's context.
                tvPreset.text= context.resources.getString(item.namePreset)

                // With currentSelected = 2, only the row with id 2 shows imvItemSelect. Every
                // other row, and every row when the value is null, hides it.
                imvItemSelect.visibility =
                    if (currentSelected == null || currentSelected != item.id)
                        View.GONE else View.VISIBLE
                avatar.setBackgroundResource(item.image)


                content.setOnClickListener {
                    // Preset 4 is applied again on every click; other presets only when newly selected
                    if(item.id == 4){
                        // Id 4 updates the selection and redraws only if it was not already
                        // selected, but control still reaches the callback below either way.
                        if(currentSelected==null  || currentSelected != 4){
                            currentSelected = item.id
                            notifyDataSetChanged()
                        }
                    }else{
                        // If currentSelected is 2 and row 2 is clicked again, the return leaves
                        // the listener, so onClickApplyPreset is not called.
                        if( item.id != currentSelected) {
                            currentSelected = item.id
                            notifyDataSetChanged()
                        } else return@setOnClickListener

                    }
                    // Runs after the selection change and redraw, so currentSelected already
                    // equals item.id when the callback is invoked.
                    onClickApplyPreset.invoke(item.id)
                }
            }

        }
    }

    /**
     * Items match by id and contents by equals.
     */
    class PresetDiffCallback : DiffUtil.ItemCallback<ItemPreset>() {
        override fun areItemsTheSame(oldItem: ItemPreset, newItem: ItemPreset): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ItemPreset, newItem: ItemPreset): Boolean {
            return oldItem == newItem
        }

    }
}
