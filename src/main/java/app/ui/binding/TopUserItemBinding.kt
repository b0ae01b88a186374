/*
 * Gives typed access to the views of the top-user item layout. Either inflate overload builds the
 * item detached, optionally adds it to a parent, and passes it to bind. bind looks up fourteen
 * child IDs, casts the root to RelativeLayout and builds the binding through the private
 * constructor. The root is passed twice, so the rlTopUser field and getRoot return the same
 * object. Any missing view aborts binding with a NullPointerException naming its resource.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * Fifteen view fields follow the root. rlTopUser is not a separate child but the same object as
 * rootView, so changing its visibility or layout params changes the whole item.
 */
class TopUserItemBinding private constructor(
    private val rootView: RelativeLayout,
    val avatar: ImageView,
    val icRank: ImageView,
    val icVip: ImageView,
    val imgLevelUser1: ImageView,
    val lnNumber: LinearLayout,
    val message: TextView,
    val number: TextView,
    val rank: RelativeLayout,
    val rlAvatar: RelativeLayout,
    val rlIcVip: LinearLayout,
    val rlLevelUser1: RelativeLayout,
    val rlTopUser: RelativeLayout,
    val textRank: TextView,
    val tvLevelUser: TextView,
    val tvLevelUser1: TextView
) : ViewBinding {

    /**
     * Exposes the RelativeLayout root; the same reference is also reachable as rlTopUser.
     */
    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TopUserItemBinding {
            // The item is returned without a parent and without container-derived layout params;
            // the caller is responsible for placing it.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): TopUserItemBinding {
            // Passing the parent with attachToRoot false lets the root take layout params from the
            // parent's type, while attaching is left to the next step.
            val view = inflater.inflate(LayoutIds.item_top_user_in_room, parent, false)
            if (attachToParent) {
                // When attachToParent is true the parent must be non-null; otherwise the !! throws
                // before bind runs.
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TopUserItemBinding {
            // findChildViewById searches the root's descendants, not the root itself, which is why
            // rlTopUser is filled from the root further down. A null result throws with the
            // resource name, and a view of the wrong class throws ClassCastException from the
            // cast.
            val idString = ViewIds.avatar
            val avatar = ViewBindings.findChildViewById(view, idString) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString)))

            val idString2 = ViewIds.icRank
            val icRank = ViewBindings.findChildViewById(view, idString2) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString2)))

            val idString3 = ViewIds.icVip
            val icVip = ViewBindings.findChildViewById(view, idString3) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString3)))

            val idString4 = ViewIds.imgLevelUser1
            val imgLevelUser1 = ViewBindings.findChildViewById(view, idString4) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString4)))

            val idString5 = ViewIds.lnNumber
            val lnNumber = ViewBindings.findChildViewById(view, idString5) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString5)))

            val idString6 = ViewIds.message
            val message = ViewBindings.findChildViewById(view, idString6) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString6)))

            val idString7 = ViewIds.number
            val number = ViewBindings.findChildViewById(view, idString7) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString7)))

            // In the layout, rank must be a RelativeLayout; textRank is looked up separately as a
            // TextView.
            val idString8 = ViewIds.rank
            val rank = ViewBindings.findChildViewById(view, idString8) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString8)))

            val idString9 = ViewIds.rlAvatar
            val rlAvatar = ViewBindings.findChildViewById(view, idString9) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString9)))

            val idString10 = ViewIds.rlIcVip
            val rlIcVip = ViewBindings.findChildViewById(view, idString10) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString10)))

            val idString11 = ViewIds.rlLevelUser1
            val rlLevelUser1 = ViewBindings.findChildViewById(view, idString11) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString11)))

            // The root itself serves as rlTopUser
            val rootView = view as RelativeLayout

            // The root cast comes partway through, after eleven lookups. A root that is not a
            // RelativeLayout therefore fails only after those lookups succeed, and the remaining
            // lookups never run.
            val idString12 = ViewIds.textRank
            val textRank = ViewBindings.findChildViewById(view, idString12) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString12)))

            val idString13 = ViewIds.tvLevelUser
            val tvLevelUser = ViewBindings.findChildViewById(view, idString13) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString13)))

            val idString14 = ViewIds.tvLevelUser1
            val tvLevelUser1 = ViewBindings.findChildViewById(view, idString14) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString14)))

            // rootView fills both the first slot and the thirteenth slot (rlTopUser). The
            // arguments are positional, so their order here must match the constructor exactly.
            return TopUserItemBinding(
                rootView,
                avatar,
                icRank,
                icVip,
                imgLevelUser1,
                lnNumber,
                message,
                number,
                rank,
                rlAvatar,
                rlIcVip,
                rlLevelUser1,
                rootView,
                textRank,
                tvLevelUser,
                tvLevelUser1
            )
        }
    }
}
