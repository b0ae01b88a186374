/*
 * Binds the view tree inflated from dialog_showtime: inflate creates the tree and passes its root
 * to bind. bind fetches five required children by id in declaration order and builds the binding
 * only when all are present. A missing child ends in a NullPointerException naming that child's
 * id, and the root is cast to RelativeLayout only after every child was found.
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

class DialogShowtimeBinding private constructor(
    private val rootView: RelativeLayout,
    val imageView1: ImageView,
    val noButton: TextView,
    val tvCountDown: TextView,
    val tvRecommendHeadphone: TextView,
    val yesButton: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): DialogShowtimeBinding {
            // attachToRoot is false, so the returned root is the layout's own top view; when
            // attachToParent is set the root is added afterwards, and a null parent then throws.
            val root =
                inflater.inflate(LayoutIds.dialog_showtime, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        fun bind(view: View): DialogShowtimeBinding {
            // holds the id looked up last, reported if that view is missing
            var imageView1 = ViewIds.imageView1
            // Each cast is to a nullable type, so a missing view yields null and ends the chain,
            // while a view of another class under this id throws ClassCastException.
            val imageView1View = ViewBindings.findChildViewById(view, imageView1) as ImageView?
            imageView1View?.let {
                imageView1 = ViewIds.noButton
                val noButtonView = ViewBindings.findChildViewById(view, imageView1) as TextView?
                noButtonView?.let {
                    imageView1 = ViewIds.tvCountDown
                    val tvCountDownView = ViewBindings.findChildViewById(view, imageView1) as TextView?
                    tvCountDownView?.let {
                        imageView1 = ViewIds.tvRecommendHeadphone
                        val tvRecommendHeadphoneView = ViewBindings.findChildViewById(view, imageView1) as TextView?
                        tvRecommendHeadphoneView?.let {
                            imageView1 = ViewIds.yesButton
                            val yesButtonView = ViewBindings.findChildViewById(view, imageView1) as TextView?
                            yesButtonView?.let {
                                // The root cast comes last, so a root that is not a RelativeLayout
                                // passes all five lookups and then throws ClassCastException
                                // instead of the missing-view error.
                                return DialogShowtimeBinding(
                                    view as RelativeLayout,
                                    imageView1View,
                                    noButtonView,
                                    tvCountDownView,
                                    tvRecommendHeadphoneView,
                                    yesButtonView
                                )
                            }
                        }
                    }
                }
            }
            // Only reached when a lookup returned null; e.g. with imageView1 and noButton present
            // but tvCountDown absent, imageView1 holds ViewIds.tvCountDown.
            val missingId =
                view.resources.getResourceName(imageView1)
            throw NullPointerException(
                "Missing required view with ID: "
                    .plus(missingId))
        }
    }
}
