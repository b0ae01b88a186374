/*
 * Wraps a dialog layout whose root is a RelativeLayout holding two ImageViews and a RelativeLayout
 * found by id. Both inflate overloads inflate the layout and pass it to bind, which finds the
 * three children or throws, so every binding that gets built holds all three views.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class ExitDialogBinding private constructor(
    private val rootView: RelativeLayout,
    val imgExit: ImageView,
    val imgSmall: ImageView,
    val layoutExit: RelativeLayout
) :
    ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)
        /**
         * The parent only supplies layout params during inflation, and attaching happens
         * afterwards. So attach true with a null root fails at the !! with a NullPointerException.
         */
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attach: Boolean): ExitDialogBinding {
            return inflater.inflate(LayoutIds.dialog_exit, root, false)
                .let {
                    if (attach) root!!.addView(it)
                    bind(it)
                }
        }
        
        /**
         * Looks the ids up in nesting order, and the first missing one throws with its resource
         * name. A child of another type, or a root that is not a RelativeLayout, throws
         * ClassCastException instead.
         */
        fun bind(view: View): ExitDialogBinding {
            ViewIds.imgExit.let { imgExit ->
                (ViewBindings.findChildViewById(view, imgExit) as ImageView?)?.let { ivExit ->
                    ViewIds.imgSmall.let { imgSmall ->
                        (ViewBindings.findChildViewById(view, imgSmall) as ImageView?)?.let { ivSmall ->
                            ViewIds.layoutExit.let { layoutExit ->
                                (ViewBindings.findChildViewById(view, layoutExit) as RelativeLayout?)?.let { rlExit ->
                                    return ExitDialogBinding(view as RelativeLayout, ivExit, ivSmall, rlExit)
                                } ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(layoutExit)}")
                            }
                        } ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(imgSmall)}")
                    }
                } ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(imgExit)}")
            }
        }
    }
}
