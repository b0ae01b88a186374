/*
 * Binds a lucky gift item. inflate builds LayoutIds.item_lucky_gift, and bind finds a background
 * image, three text views, the coin container with its sum text and a nested RecyclerView rvGifts,
 * then wraps them with the RelativeLayout root. The binding only holds references; nothing here
 * sets text, images or an adapter.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_lucky_gift. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class ItemLuckyGiftBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val bgLuckyGift: ImageView,
    @JvmField val title: TextView,
    @JvmField val name: TextView,
    @JvmField val description: TextView,
    @JvmField val lnIcoin: LinearLayout,
    @JvmField val sumIcoin: TextView,
    @JvmField val rvGifts: RecyclerView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemLuckyGiftBinding = inflate(inflater, null, false)

        /**
         * parent only supplies layout params unless attachToParent is true, so passing null with
         * attachToParent false is allowed.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemLuckyGiftBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_lucky_gift, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemLuckyGiftBinding {
            val bgLuckyGift = ViewBindings.findChildViewById<ImageView>(view, ViewIds.bgLuckyGift)
                ?: missing(view, ViewIds.bgLuckyGift)
            // title, name and description are generic ids. The search takes the first descendant
            // with the id in child order, so a view earlier in the tree that shares one of these
            // ids would be bound instead.
            val title = ViewBindings.findChildViewById<TextView>(view, ViewIds.title)
                ?: missing(view, ViewIds.title)
            val name = ViewBindings.findChildViewById<TextView>(view, ViewIds.name)
                ?: missing(view, ViewIds.name)
            val description = ViewBindings.findChildViewById<TextView>(view, ViewIds.description)
                ?: missing(view, ViewIds.description)
            val lnIcoin = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnIcoin)
                ?: missing(view, ViewIds.lnIcoin)
            val sumIcoin = ViewBindings.findChildViewById<TextView>(view, ViewIds.sumIcoin)
                ?: missing(view, ViewIds.sumIcoin)
            val rvGifts = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.rvGifts)
                ?: missing(view, ViewIds.rvGifts)
            // Casts the root to RelativeLayout; any other root type throws ClassCastException
            // after every lookup has passed.
            return ItemLuckyGiftBinding(view as RelativeLayout, bgLuckyGift, title, name, description, lnIcoin, sumIcoin, rvGifts)
        }

        /**
         * Every lookup above ends in this call on failure, so the first absent id in field order
         * is the one reported.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
