/*
 * Lists beats that are being downloaded, showing each one's thumbnail, song and singer names, and
 * a progress bar with a delete control. setData replaces the whole list and redraws every row;
 * getItemCount and onBindViewHolder read that same list. The delete control passes the row's
 * DownloadingBeat back through onRemoveClick.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.ui.binding.DownloadingBeatItemBinding
import model.DownloadingBeat
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class DownloadingBeatAdapter(
    context: Context,
    private val onRemoveClick: (DownloadingBeat) -> Unit
) : BaseAdapter<DownloadingBeat, BaseViewHolder<DownloadingBeat>>(
    context, DownloadingBeatDiffCallback()
) {
    private var listDownloadingBeat = listOf<DownloadingBeat>()

    class DownloadingBeatDiffCallback : DiffUtil.ItemCallback<DownloadingBeat>() {
        override fun areItemsTheSame(oldItem: DownloadingBeat, newItem: DownloadingBeat): Boolean {
            // Identity includes percent, so a row whose progress changes counts as a different
            // item.
            return oldItem.songId == newItem.songId && oldItem.percent == newItem.percent
        }

        override fun areContentsTheSame(
            oldItem: DownloadingBeat,
            newItem: DownloadingBeat
        ): Boolean {
            return oldItem.songId == newItem.songId && oldItem.percent == newItem.percent
        }
    }


    inner class DownloadingBeatViewHolder(private val binding: DownloadingBeatItemBinding) :
        BaseViewHolder<DownloadingBeat>(binding) {
        override fun bind(context: Context, item: DownloadingBeat) {
            super.bind(context, item)
            binding.apply {
                Glide.with(context).load(item.thumbnail)
                    .apply(RequestOptions().transform(CenterCrop()))
                    .centerCrop()
                    .into(thumbnail)
                tvSongName.text = item?.songName
                tvSingerName.text = item?.singerName
                // A null percent is treated as 0 progress.
                progressBar.progress = item.percent ?: 0
                // Delete is offered only below 90 percent: at 89 the icon is visible, at 90 it is
                // hidden but keeps its space.
                icDelete.visibility = if ((item.percent ?: 0) < 90) View.VISIBLE else View.INVISIBLE
                // A non-null recordingId marks a duet and shows the duet icon beside the singer
                // name; otherwise the solo icon is shown.
                tvSingerName.setCompoundDrawablesWithIntrinsicBounds(
                    if (item.recordingId != null) DrawableRes.ic_downloadbeat_duet else DrawableRes.ic_downloadbeat_solo,
                    0, 0, 0
                )

                lnDelete.setOnClickListener {
                    // The item captured at bind time is passed back, so after the holder is
                    // rebound the listener refers to the new row's item.
                    onRemoveClick(item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return listDownloadingBeat.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DownloadingBeat>, position: Int) {
        holder.bind(localeContext!!, listDownloadingBeat[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DownloadingBeat> {
        val binding = DownloadingBeatItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return DownloadingBeatViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(listDownloadingBeat: List<DownloadingBeat>) {
        this.listDownloadingBeat = listDownloadingBeat
        notifyDataSetChanged()
    }
}
