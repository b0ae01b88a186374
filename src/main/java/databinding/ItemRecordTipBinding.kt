package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_record_tip. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class ItemRecordTipBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTip: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemRecordTipBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemRecordTipBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_record_tip, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemRecordTipBinding {
            val tvTip = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvTip)
                ?: missing(view, ViewIds.tvTip)
            return ItemRecordTipBinding(view as LinearLayout, tvTip)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
