/*
 * Wraps the item_chair layout. inflate hands the tree to bind, which finds four children by id and
 * reuses the root itself as lnChairChat. The binding therefore holds the root twice, once behind
 * getRoot and once as that field.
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
import com.airbnb.lottie.LottieAnimationView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_chair. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class ChairItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val lnChairChat: LinearLayout,
    @JvmField val rlBgChair: RelativeLayout,
    @JvmField val imgAvatarUser: ImageView,
    @JvmField val lottieRipple: LottieAnimationView,
    @JvmField val tvNameUserChair: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChairItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChairItemBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_chair, parent, false)
            // Inflation has already happened when parent!! runs, so a missing parent fails only
            // after the tree exists.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ChairItemBinding {
            // The lookups are checked in the order rlBgChair, imgAvatarUser, lottieRipple,
            // tvNameUserChair, and the first one missing ends bind.
            val rlBgChair = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlBgChair)
                ?: missing(view, ViewIds.rlBgChair)
            val imgAvatarUser = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgAvatarUser)
                ?: missing(view, ViewIds.imgAvatarUser)
            val lottieRipple = ViewBindings.findChildViewById<LottieAnimationView>(view, ViewIds.lottieRipple)
                ?: missing(view, ViewIds.lottieRipple)
            val tvNameUserChair = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvNameUserChair)
                ?: missing(view, ViewIds.tvNameUserChair)
            // lnChairChat is not looked up, because findChildViewById searches only below the
            // given view and never matches the view itself. The cast throws ClassCastException if
            // the root is not a LinearLayout, and only after all four lookups have succeeded.
            val lnChairChat = view as LinearLayout
            return ChairItemBinding(lnChairChat, lnChairChat, rlBgChair, imgAvatarUser, lottieRipple, tvNameUserChair)
        }

        /**
         * getResourceName throws Resources.NotFoundException for an id the view's resources do not
         * know, and that exception would surface instead of this NullPointerException.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
