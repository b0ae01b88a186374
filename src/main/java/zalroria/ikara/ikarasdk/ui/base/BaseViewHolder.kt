package zalroria.ikara.ikarasdk.ui.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list row made from a binding. bind shows an item; rows override it and call it first, the base
 * itself having nothing to show.
 */
open class BaseViewHolder<T>(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    open fun bind(context: Context, item: T) {}
}
