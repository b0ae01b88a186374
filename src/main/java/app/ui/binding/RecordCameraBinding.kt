/*
 * Binds the camera recording view, a LinearLayout and a SurfaceView, into typed fields. inflate
 * adds the layout's views into a required parent and binds against that parent, so the parent is
 * the binding root. bind can also be used alone on a view that already contains both children.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class RecordCameraBinding private constructor(
    private val rootView: View,
    val gradientCamera: LinearLayout,
    val surfaceDeepar: SurfaceView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): RecordCameraBinding {
            // A null parent throws at once, because the views are added to it and it serves as the
            // root.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            inflater.inflate(LayoutIds.view_record_camera, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): RecordCameraBinding {
            val gradientCamera = ViewBindings.findChildViewById(rootView, ViewIds.gradientCamera) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.gradientCamera
                    )}"
                )
            // surfaceDeepar must be a SurfaceView or a subclass. If it is missing, bind throws
            // with its resource name, even though gradientCamera was already found.
            val surfaceDeepar = ViewBindings.findChildViewById(rootView, ViewIds.surfaceDeepar) as SurfaceView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.surfaceDeepar
                    )}"
                )
            return RecordCameraBinding(
                rootView,
                gradientCamera,
                surfaceDeepar,
            )
        }
    }
}
