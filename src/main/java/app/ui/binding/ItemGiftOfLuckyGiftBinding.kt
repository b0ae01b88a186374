/*
 * Binds the item_gift_of_lucky_gift layout, a RelativeLayout holding an avatar image and two text
 * views. inflate builds the tree and passes it to bind. bind finds each child by ID, throws
 * NullPointerException naming the first one absent, and otherwise returns a binding whose fields
 * are all non-null.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

 class ItemGiftOfLuckyGiftBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val avatar: ImageView,
    @JvmField val nameGift: TextView,
    @JvmField val noGift: TextView
) : ViewBinding {

    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): ItemGiftOfLuckyGiftBinding {
            // With no parent and no attachment, the root is returned free-standing, for a
            // container that adds it and supplies its layout params.
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): ItemGiftOfLuckyGiftBinding {
            // Inflating with attachToRoot false keeps control of attachment here. The parent only
            // contributes layout params. With attachToParent true, a null viewGroup fails at the
            // !!.
            val inflate = layoutInflater.inflate(LayoutIds.item_gift_of_lucky_gift, viewGroup, false)
            if (attachToParent) {
                viewGroup!!.addView(inflate)
            }
            return bind(inflate)
        }

        @JvmStatic
        fun bind(view: View): ItemGiftOfLuckyGiftBinding {
            // Reports the first required view that could not be found
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The lookups go in order avatar, nameGift, noGift. The first absent ID stops bind
            // there. A present ID on the wrong view class throws ClassCastException.
            val avatar = ViewBindings.findChildViewById(view, ViewIds.avatar) as ImageView? ?: missingView(ViewIds.avatar)
            val nameGift = ViewBindings.findChildViewById(view, ViewIds.nameGift) as TextView? ?: missingView(ViewIds.nameGift)
            val noGift = ViewBindings.findChildViewById(view, ViewIds.noGift) as TextView? ?: missingView(ViewIds.noGift)
            // The root cast runs after the children are found. A root that is not a RelativeLayout
            // throws ClassCastException.
            return ItemGiftOfLuckyGiftBinding(
                view as RelativeLayout,
                avatar,
                nameGift,
                noGift
            )
        }
    }
}
