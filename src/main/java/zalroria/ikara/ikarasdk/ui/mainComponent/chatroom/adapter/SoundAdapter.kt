/*
 * Shows the selectable sounds, highlights the one matching soundSelect by id, and routes clicks by
 * whether a sound has a local file. A click on a sound with no localPathSound marks it as
 * downloading, redraws, and calls onClickDownloadSound. A sound that has a file goes to
 * onClickSound. updateItem swaps in a newer copy of a sound by id, and onSelectSound changes the
 * highlight. arraySound and soundSelect are shared by all inner view holders.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemSoundMcBinding
import model.SoundForMCModel
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class SoundAdapter(
    context: Context?,
    private val onClickDownloadSound : (SoundForMCModel)->Unit,
    private val onClickSound : (SoundForMCModel)->Unit) :

    BaseAdapter<SoundForMCModel, BaseViewHolder<SoundForMCModel>>(context, SoundDiffCallback()) {

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private var arraySound : MutableList<SoundForMCModel> = arrayListOf()
    /**
     * Compared to rows by id only. Null highlights no row.
     */
    private var soundSelect : SoundForMCModel? = null

    @SuppressLint("NotifyDataSetChanged")
    fun onSelectSound(soundSelect: SoundForMCModel?) {
        this.soundSelect = soundSelect
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(arrays : MutableList<SoundForMCModel>){
        // Keeps the caller's list object itself, so later updateItem writes and isDownload changes
        // also show up in that list.
        arraySound = arrays
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItem(soundForMCModel: SoundForMCModel){
        // Only the first entry with a matching id is replaced. An unknown id leaves the list and
        // the display unchanged.
        val index = arraySound.indexOfFirst { it.id == soundForMCModel.id }
        if (index!=-1){
            arraySound[index] = soundForMCModel
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SoundForMCModel> {
        val binding = ItemSoundMcBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SoundViewHolder(binding)
    }


    override fun onBindViewHolder(holder: BaseViewHolder<SoundForMCModel>, position: Int) {
        holder.bind(localeContext!!, arraySound[position])
    }

    override fun getItemCount(): Int {
        return arraySound.size
    }

    inner class SoundViewHolder(private val binding: ItemSoundMcBinding) :
        BaseViewHolder<SoundForMCModel>(binding) {
        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        override fun bind(context: Context, item: SoundForMCModel) {
            super.bind(context, item)

            // Reads and later mutates the object stored in arraySound at this holder's position,
            // so the isDownload flag set on click stays on the list entry across redraws.
            val model = arraySound[absoluteAdapterPosition]

            binding.run {
                if(model.isDownload){
                    // While isDownload is true, the row shows a fixed text label in place of the
                    // nameSound string resource.
                    tvSound.text = "Đang tải"
                }else  tvSound.text = context.resources.getString(model.nameSound)


                // A row is highlighted only when soundSelect is non-null and its id equals the
                // model's id.
                rlSoundMc.setBackgroundResource(if (soundSelect?.id == model.id) {
                    DrawableRes.shape_select_sound
                } else {
                    DrawableRes.shape_un_select_sound
                })

                rlSoundMc.setOnClickListener {
                    // Without a local file the sound is downloaded first
                    val localAudio = model.localPathSound
                    if(localAudio == null){
                        // A second click during a download is ignored, because isDownload is
                        // already true.
                        if (model.isDownload) return@setOnClickListener
                        else {
                            // The flag is set before the redraw, so the row switches to the
                            // downloading label at once, before the download callback runs.
                            model.isDownload = true
                            notifyDataSetChanged()
                            onClickDownloadSound.invoke(model)
                        }

                    }else{
                        // A sound with a local file goes straight to onClickSound. The highlight
                        // changes only when onSelectSound is called.
                        onClickSound.invoke(model)
                    }
                }

            }

        }
    }


    /**
     * Items match by id and contents by equals, so a copy with a new localPathSound under the same
     * id counts as changed content.
     */
    class SoundDiffCallback : DiffUtil.ItemCallback<SoundForMCModel>() {
        override fun areItemsTheSame(oldItem: SoundForMCModel, newItem: SoundForMCModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SoundForMCModel, newItem: SoundForMCModel): Boolean {
            return oldItem == newItem
        }

    }
}
