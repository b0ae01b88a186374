package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yarolegovich.discretescrollview.DiscreteScrollView
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import y5.a_2

 class ViewPrepRecordButtonBinding private constructor(
    private val rootView: View,
    @JvmField val picker: DiscreteScrollView
) : a_2 {

    override fun getRoot(): View {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): ViewPrepRecordButtonBinding {
            // The layout is inflated straight into the parent, so a parent is required.
            if (viewGroup == null) {
                throw NullPointerException("parent")
            }
            // Attaches to viewGroup because the root is non-null. picker is then looked up under
            // the parent, which also serves as the binding's root.
            layoutInflater.inflate(LayoutIds.view_prep_record_button, viewGroup)
            return bind(viewGroup)
        }

        @JvmStatic
        fun bind(view: View): ViewPrepRecordButtonBinding {
            val picker = j_2.J(ViewIds.picker, view) as DiscreteScrollView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(ViewIds.picker)
                )
            return ViewPrepRecordButtonBinding(view, picker)
        }
    }
}
