/*
 * Wraps the bulletin dialog layout so callers can use its four views as typed properties instead
 * of looking them up by id. Both inflate overloads inflate the layout and pass the new root to
 * bind. bind resolves every required child and then checks the root's type, so a binding exists
 * only when all views are present.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * The root is private and is exposed through getRoot with the narrower RelativeLayout type.
 */
class BulletinDialogBinding private constructor(
    private val rootView: RelativeLayout,
    val lnNotiRoom: LinearLayout,
    val rlNotiRoom: RelativeLayout,
    val tvNotiRoom: TextView,
    val tvNotiRoom1: TextView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): BulletinDialogBinding = inflate(inflater, null, false)

        /**
         * Inflating with attach false lets the parent supply layout params without adding the
         * view. With attachToParent true, addView then adds it, and a null parent throws at the !!
         * check.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BulletinDialogBinding {
            val root = inflater.inflate(LayoutIds.dialog_bulletin, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Any missing id throws NullPointerException with that id's resource name. The child
         * lookups run before the root cast, so a missing id is reported before a
         * non-RelativeLayout root fails with ClassCastException.
         */
        fun bind(view: View): BulletinDialogBinding {
            val lnNotiRoom =
                ViewBindings.findChildViewById(view, ViewIds.lnNotiRoom) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnNotiRoom))
            val rlNotiRoom =
                ViewBindings.findChildViewById(view, ViewIds.rlNotiRoom) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.rlNotiRoom))
            val tvNotiRoom =
                ViewBindings.findChildViewById(view, ViewIds.tvNotiRoom) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tvNotiRoom))
            val tvNotiRoom1 =
                ViewBindings.findChildViewById(view, ViewIds.tvNotiRoom1) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tvNotiRoom1))
            return BulletinDialogBinding(
                rootView = view as RelativeLayout,
                lnNotiRoom = lnNotiRoom,
                rlNotiRoom = rlNotiRoom,
                tvNotiRoom = tvNotiRoom,
                tvNotiRoom1 = tvNotiRoom1,
            )
        }
    }
}
