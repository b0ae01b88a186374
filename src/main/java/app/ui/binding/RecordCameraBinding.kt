package app.ui.binding

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import y5.a_2

/**
 * When built through inflate, the root is the caller's parent rather than a new view.
 */
class RecordCameraBinding private constructor(
    private val rootView: View,
    val gradientCamera: LinearLayout,
    val surfaceDeepar: SurfaceView,
) : a_2 {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): RecordCameraBinding {
            // A null parent throws before anything is inflated.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // Attaches directly into parent, and bind then searches parent.
            inflater.inflate(LayoutIds.view_record_camera, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): RecordCameraBinding {
            val gradientCamera = j_2.J(ViewIds.gradientCamera, rootView) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.gradientCamera
                    )}"
                )
            // This must be a SurfaceView or a subclass of it, or the cast fails.
            val surfaceDeepar = j_2.J(ViewIds.surfaceDeepar, rootView) as SurfaceView?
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
