/*
 * Lists share targets, each row with a name and an icon, and passes the clicked row's socialKey to
 * onClickIconShare. The list given to the constructor is shown until setData replaces it and
 * redraws every row. Each row is drawn by SocialViewHolder from the current arraySocial entry.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemShareSocialDialogBinding
import model.SocialKey
import model.SocialLink
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class SocialAdapter(

    context: Context?, listSocial: List<SocialLink>,
    private val onClickIconShare: (SocialKey) -> Unit
) : BaseAdapter<SocialLink, BaseViewHolder<SocialLink>>(context, SocialDiffCallback()) {

    /**
     * This field is replaced as a whole by setData and is never mutated in place.
     */
    private var arraySocial: List<SocialLink> = listSocial

    @SuppressLint("NotifyDataSetChanged")
    fun setData(listSocial: List<SocialLink>) {
        arraySocial = listSocial
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SocialLink> {
        val binding = ItemShareSocialDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SocialViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SocialLink>, position: Int) {
        // The !! throws a NullPointerException when localeContext is null.
        holder.bind(localeContext!!, arraySocial[position])
    }

    override fun getItemCount(): Int {
        return arraySocial.size
    }

    inner class SocialViewHolder(
        private val binding: ItemShareSocialDialogBinding,
    ) : BaseViewHolder<SocialLink>(binding) {
        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: SocialLink) {
            super.bind(context, item)
            binding.run {
                tvNameSocical.text = item.nameSocial
                // iconId is used as a drawable resource id for the background.
                avatar.setBackgroundResource(item.iconId)
                // The listener is set again on every bind, so a recycled row reports the key of
                // the item it shows now.
                rlUserInvite.setOnClickListener {
                    onClickIconShare.invoke(item.socialKey)
                }

            }
        }
    }

    /**
     * Identity is the display name, so two links with the same nameSocial count as the same item
     * even when their socialKey differs.
     */
    class SocialDiffCallback : DiffUtil.ItemCallback<SocialLink>() {
        override fun areItemsTheSame(oldItem: SocialLink, newItem: SocialLink): Boolean {
            return oldItem.nameSocial == newItem.nameSocial
        }

        override fun areContentsTheSame(oldItem: SocialLink, newItem: SocialLink): Boolean {
            return oldItem == newItem
        }

    }
}
