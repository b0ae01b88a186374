/*
 * Binds the record button view into typed fields: sixteen children, made up of image icons, text
 * labels, linear containers and one relative container. The layout is inflated straight into a
 * caller-supplied parent and then bound against that parent, so the parent itself becomes the
 * binding root and must already exist. bind resolves every child by id in declaration order and
 * throws on the first one that is absent. Only when all sixteen are found does it build the
 * binding through the private constructor.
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
 * The constructor is private, so instances come only from inflate or bind, and both fill every
 * field with a non-null view.
 */
class RecordButtonBinding private constructor(
    private val rootView: View,
    val bgCircle: ImageView,
    val imgEcho: ImageView,
    val imgPlay: ImageView,
    val imgPlayThough: ImageView,
    val imgRestart: ImageView,
    val imgSave: ImageView,
    val lnBgButton: LinearLayout,
    val lnEffectRecord: LinearLayout,
    val lnPlayThough: LinearLayout,
    val lnRestartRecord: LinearLayout,
    val lnSaveRecord: LinearLayout,
    val rlPlay: RelativeLayout,
    val tvEcho: TextView,
    val tvPlayThough: TextView,
    val tvRestart: TextView,
    val tvSave: TextView,
) : ViewBinding {
    /**
     * Returns the parent given to inflate, or whatever view was passed to bind, rather than a view
     * made by this class.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): RecordButtonBinding {
            // Without a parent the inflated views would have no container to join, so null is
            // rejected up front with an exception naming the argument.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // The two-argument inflate adds the layout's views to parent and returns parent, so
            // the returned value is ignored and bind searches parent directly.
            inflater.inflate(LayoutIds.view_record_button, parent)
            // If parent already held views with the same ids, the lookups may find those first,
            // because the search walks parent's children in order.
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): RecordButtonBinding {
            // Each lookup searches rootView's children but not rootView itself. A missing view
            // throws a NullPointerException carrying the id's resource name, while a view of the
            // wrong class fails the cast with a ClassCastException.
            val bgCircle = ViewBindings.findChildViewById(rootView, ViewIds.bgCircle) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.bgCircle
                    )}"
                )
            val imgEcho = ViewBindings.findChildViewById(rootView, ViewIds.imgEcho) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.imgEcho
                    )}"
                )
            val imgPlay = ViewBindings.findChildViewById(rootView, ViewIds.imgPlay) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.imgPlay
                    )}"
                )
            val imgPlayThough = ViewBindings.findChildViewById(rootView, ViewIds.imgPlayThough) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.imgPlayThough
                    )}"
                )
            val imgRestart = ViewBindings.findChildViewById(rootView, ViewIds.imgRestart) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.imgRestart
                    )}"
                )
            val imgSave = ViewBindings.findChildViewById(rootView, ViewIds.imgSave) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.imgSave
                    )}"
                )
            // The image lookups end here and the next five expect LinearLayout, so swapping an id
            // between an image and a container in the layout breaks the cast.
            val lnBgButton = ViewBindings.findChildViewById(rootView, ViewIds.lnBgButton) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.lnBgButton
                    )}"
                )
            val lnEffectRecord = ViewBindings.findChildViewById(rootView, ViewIds.lnEffectRecord) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.lnEffectRecord
                    )}"
                )
            val lnPlayThough = ViewBindings.findChildViewById(rootView, ViewIds.lnPlayThough) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.lnPlayThough
                    )}"
                )
            val lnRestartRecord = ViewBindings.findChildViewById(rootView, ViewIds.lnRestartRecord) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.lnRestartRecord
                    )}"
                )
            val lnSaveRecord = ViewBindings.findChildViewById(rootView, ViewIds.lnSaveRecord) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.lnSaveRecord
                    )}"
                )
            // rlPlay is the only RelativeLayout in this binding; the view with this id must be
            // that class or a subclass to pass the cast.
            val rlPlay = ViewBindings.findChildViewById(rootView, ViewIds.rlPlay) as RelativeLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.rlPlay
                    )}"
                )
            // The last four lookups expect TextView; Button and EditText extend TextView, so views
            // of those classes would also pass the cast.
            val tvEcho = ViewBindings.findChildViewById(rootView, ViewIds.tvEcho) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.tvEcho
                    )}"
                )
            val tvPlayThough = ViewBindings.findChildViewById(rootView, ViewIds.tvPlayThough) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.tvPlayThough
                    )}"
                )
            val tvRestart = ViewBindings.findChildViewById(rootView, ViewIds.tvRestart) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.tvRestart
                    )}"
                )
            val tvSave = ViewBindings.findChildViewById(rootView, ViewIds.tvSave) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.tvSave
                    )}"
                )
            // This is reached only after all sixteen lookups succeed, so no partly filled binding
            // is returned.
            return RecordButtonBinding(
                rootView,
                bgCircle,
                imgEcho,
                imgPlay,
                imgPlayThough,
                imgRestart,
                imgSave,
                lnBgButton,
                lnEffectRecord,
                lnPlayThough,
                lnRestartRecord,
                lnSaveRecord,
                rlPlay,
                tvEcho,
                tvPlayThough,
                tvRestart,
                tvSave,
            )
        }
    }

}
