package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import y5.a_2

/**
 * Holds the views of item_top_user_in_room. rlTopUser is not looked up by ID: it is the root
 * object itself, so getRoot() and rlTopUser always return the same instance.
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
) : a_2 {

    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TopUserItemBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): TopUserItemBinding {
            // attachToRoot stays false, so the parent only provides layout params. The view is
            // attached through addView below, and only when attachToParent is true.
            val view = inflater.inflate(LayoutIds.item_top_user_in_room, parent, false)
            if (attachToParent) {
                // Throws NullPointerException when attachToParent is true and parent is null.
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TopUserItemBinding {
            val idString = ViewIds.avatar
            // Each lookup either yields a view of the declared type or stops binding. A null
            // result throws NullPointerException naming the resource. A view of another type
            // throws ClassCastException.
            val avatar = j_2.J(idString, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString)))

            val idString2 = ViewIds.icRank
            val icRank = j_2.J(idString2, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString2)))

            val idString3 = ViewIds.icVip
            val icVip = j_2.J(idString3, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString3)))

            val idString4 = ViewIds.imgLevelUser1
            val imgLevelUser1 = j_2.J(idString4, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString4)))

            val idString5 = ViewIds.lnNumber
            val lnNumber = j_2.J(idString5, view) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString5)))

            val idString6 = ViewIds.message
            val message = j_2.J(idString6, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString6)))

            val idString7 = ViewIds.number
            val number = j_2.J(idString7, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString7)))

            val idString8 = ViewIds.rank
            val rank = j_2.J(idString8, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString8)))

            val idString9 = ViewIds.rlAvatar
            val rlAvatar = j_2.J(idString9, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString9)))

            val idString10 = ViewIds.rlIcVip
            val rlIcVip = j_2.J(idString10, view) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString10)))

            val idString11 = ViewIds.rlLevelUser1
            val rlLevelUser1 = j_2.J(idString11, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString11)))

            // The root itself serves as rlTopUser
            val rootView = view as RelativeLayout

            // The root was cast to RelativeLayout just above. A root of another type therefore
            // fails before textRank, tvLevelUser and tvLevelUser1 are checked.
            val idString12 = ViewIds.textRank
            val textRank = j_2.J(idString12, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString12)))

            val idString13 = ViewIds.tvLevelUser
            val tvLevelUser = j_2.J(idString13, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString13)))

            val idString14 = ViewIds.tvLevelUser1
            val tvLevelUser1 = j_2.J(idString14, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString14)))

            // rootView is passed twice, once as the private root and once as rlTopUser. Both
            // constructor slots must stay in step if either type changes.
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
