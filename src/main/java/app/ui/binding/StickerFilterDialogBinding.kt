/*
 * Binds the sticker and filter dialog layout, whose root is a LinearLayout, into typed fields for
 * its title text, menu, header bar and list. inflate builds the layout detached, optionally adds
 * it to a parent, and then passes the root to bind. bind resolves the four children and builds the
 * binding.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class StickerFilterDialogBinding private constructor(
    private val rootView: LinearLayout,
    val effectName: TextView,
    val lnMenu: LinearLayout,
    val rlHeaderBarPrep: RelativeLayout,
    val stickerFilterList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater
        ): StickerFilterDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): StickerFilterDialogBinding {
            // Inflating with attachToRoot false keeps the parent's layout params for the root but
            // leaves attaching to the next step.
            val root = inflater.inflate(
                LayoutIds.dialog_sticker_filter,
                parent,
                false
            )
            if (attachToParent) {
                // Throws when attachToParent is true and parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): StickerFilterDialogBinding {
            // Children are looked up before the root type is checked, so a layout missing a child
            // reports that child even if its root is also the wrong type.
            val effectName = ViewBindings.findChildViewById(rootView, ViewIds.effectName) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.effectName
                    )}"
                )
            val lnMenu = ViewBindings.findChildViewById(rootView, ViewIds.lnMenu) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.lnMenu
                    )}"
                )
            val rlHeaderBarPrep = ViewBindings.findChildViewById(rootView, ViewIds.rlHeaderBarPrep) as RelativeLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.rlHeaderBarPrep
                    )}"
                )
            // stickerFilterList must be an androidx RecyclerView; a list of another class with
            // this id fails the cast.
            val stickerFilterList = ViewBindings.findChildViewById(rootView, ViewIds.stickerFilterList) as RecyclerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.stickerFilterList
                    )}"
                )
            return StickerFilterDialogBinding(
                rootView as LinearLayout,
                effectName,
                lnMenu,
                rlHeaderBarPrep,
                stickerFilterList,
            )
        }
    }
}
