/*
 * Holds typed references to the views of the item_gift_yokara layout, built once per inflated
 * view. The inflate overloads create the view and pass it to bind. bind resolves nine children by
 * ID and returns them together with the root, cast to RelativeLayout. A binding exists only when
 * every child was found, so none of its properties is ever null.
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
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * The constructor is private, so instances come only from inflate or bind in the companion.
 */
class ItemGiftYokaraBinding private constructor(
    private val rootView: RelativeLayout,
    val giftType1: TextView,
    val imgImageRow1: ImageView,
    val lnIcoin1: LinearLayout,
    val lnItem1: RelativeLayout,
    val lnRow1: LinearLayout,
    val noRow1: TextView,
    val noRow1iCoin: ImageView,
    val rlGiftType1: RelativeLayout,
    val titleNoRow1: TextView
) : ViewBinding {
    /**
     * Returns the same view that bind received, typed as RelativeLayout.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ItemGiftYokaraBinding {
            return inflate(inflater, null, false)
        }

        fun inflate(
            inflater: LayoutInflater,
            root: ViewGroup?,
            attachToRoot: Boolean
        ): ItemGiftYokaraBinding {
            // Inflation never attaches here. With attach true, the inflater would return the
            // parent instead of the new view, and bind would then search the wrong tree.
            val view = inflater.inflate(LayoutIds.item_gift_yokara, root, false)
            // Attaching by hand keeps bind working on the new view. A true attachToRoot with a
            // null root fails at the !! with NullPointerException.
            if (attachToRoot) root!!.addView(view)
            return bind(view)
        }

        fun bind(rootView: View): ItemGiftYokaraBinding {
            // The error message comes from getResourceName, which itself throws
            // Resources.NotFoundException if the view's resources do not know the ID.
            val giftType1 = ViewBindings.findChildViewById(rootView, ViewIds.giftType1) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.giftType1)))
            val imgImageRow1 = ViewBindings.findChildViewById(rootView, ViewIds.imgImageRow1) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.imgImageRow1)))
            val lnIcoin1 = ViewBindings.findChildViewById(rootView, ViewIds.lnIcoin1) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.lnIcoin1)))
            val lnItem1 = ViewBindings.findChildViewById(rootView, ViewIds.lnItem1) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.lnItem1)))
            val lnRow1 = ViewBindings.findChildViewById(rootView, ViewIds.lnRow1) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.lnRow1)))
            val noRow1 = ViewBindings.findChildViewById(rootView, ViewIds.noRow1) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.noRow1)))
            val noRow1iCoin = ViewBindings.findChildViewById(rootView, ViewIds.noRow1iCoin) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.noRow1iCoin)))
            val rlGiftType1 = ViewBindings.findChildViewById(rootView, ViewIds.rlGiftType1) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.rlGiftType1)))
            val titleNoRow1 = ViewBindings.findChildViewById(rootView, ViewIds.titleNoRow1) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.titleNoRow1)))
            // The root cast runs last, so a root that is not a RelativeLayout is only detected
            // after all nine children were found.
            return ItemGiftYokaraBinding(
                rootView as RelativeLayout, giftType1, imgImageRow1, lnIcoin1,
                lnItem1, lnRow1, noRow1, noRow1iCoin, rlGiftType1, titleNoRow1
            )
        }
    }
}
