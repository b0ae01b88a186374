/*
 * Binds one row of the gift picker. inflate builds LayoutIds.item_gift_picker_row, and bind finds
 * fourteen child views and keeps them with the LinearLayout root. The fields fall into a group
 * ending in 1 and a group ending in 2. The second group has imgImageRow2, rlGiftType2, giftType2,
 * lnIcoin2 and noRow2, but nothing matching lnRow1, titleRow1, noRow1iCoin or titleNoRow1. Every
 * reference is a val fixed at construction.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_gift_picker_row. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class GiftPickerRowBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val lnRow1: LinearLayout,
    @JvmField val imgImageRow1: ImageView,
    @JvmField val titleRow1: TextView,
    @JvmField val rlGiftType1: RelativeLayout,
    @JvmField val giftType1: TextView,
    @JvmField val lnIcoin1: LinearLayout,
    @JvmField val noRow1iCoin: ImageView,
    @JvmField val noRow1: TextView,
    @JvmField val titleNoRow1: TextView,
    @JvmField val imgImageRow2: ImageView,
    @JvmField val rlGiftType2: RelativeLayout,
    @JvmField val giftType2: TextView,
    @JvmField val lnIcoin2: LinearLayout,
    @JvmField val noRow2: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With a null parent the inflater does not turn the root's layout_ attributes into layout
         * params, so the row only gets params when it is added somewhere later.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GiftPickerRowBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GiftPickerRowBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_gift_picker_row, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): GiftPickerRowBinding {
            // findChildViewById walks the root's children in order and returns the first
            // descendant that carries the id, never the root itself. A root that is not a
            // ViewGroup yields null, so this first lookup would throw.
            val lnRow1 = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnRow1)
                ?: missing(view, ViewIds.lnRow1)
            val imgImageRow1 = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgImageRow1)
                ?: missing(view, ViewIds.imgImageRow1)
            val titleRow1 = ViewBindings.findChildViewById<TextView>(view, ViewIds.titleRow1)
                ?: missing(view, ViewIds.titleRow1)
            val rlGiftType1 = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlGiftType1)
                ?: missing(view, ViewIds.rlGiftType1)
            val giftType1 = ViewBindings.findChildViewById<TextView>(view, ViewIds.giftType1)
                ?: missing(view, ViewIds.giftType1)
            val lnIcoin1 = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnIcoin1)
                ?: missing(view, ViewIds.lnIcoin1)
            val noRow1iCoin = ViewBindings.findChildViewById<ImageView>(view, ViewIds.noRow1iCoin)
                ?: missing(view, ViewIds.noRow1iCoin)
            val noRow1 = ViewBindings.findChildViewById<TextView>(view, ViewIds.noRow1)
                ?: missing(view, ViewIds.noRow1)
            val titleNoRow1 = ViewBindings.findChildViewById<TextView>(view, ViewIds.titleNoRow1)
                ?: missing(view, ViewIds.titleNoRow1)
            val imgImageRow2 = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgImageRow2)
                ?: missing(view, ViewIds.imgImageRow2)
            val rlGiftType2 = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlGiftType2)
                ?: missing(view, ViewIds.rlGiftType2)
            val giftType2 = ViewBindings.findChildViewById<TextView>(view, ViewIds.giftType2)
                ?: missing(view, ViewIds.giftType2)
            val lnIcoin2 = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnIcoin2)
                ?: missing(view, ViewIds.lnIcoin2)
            val noRow2 = ViewBindings.findChildViewById<TextView>(view, ViewIds.noRow2)
                ?: missing(view, ViewIds.noRow2)
            // Arguments are positional, and many share a type: six are TextView and three
            // ImageView. A swapped pair would still compile and bind the wrong view.
            return GiftPickerRowBinding(view as LinearLayout, lnRow1, imgImageRow1, titleRow1, rlGiftType1, giftType1, lnIcoin1, noRow1iCoin, noRow1, titleNoRow1, imgImageRow2, rlGiftType2, giftType2, lnIcoin2, noRow2)
        }

        /**
         * Returning Nothing lets each elvis branch type-check as the view type. getResourceName
         * renders the id as package:type/entry, and itself throws Resources.NotFoundException for
         * an id the resources lack.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
