/*
 * Binds the view_prep_record_button layout by inflating it directly into a required parent. The
 * parent, not a new view, becomes the binding root. bind then finds the DiscreteScrollView picker
 * among that parent's views, throwing NullPointerException if it is absent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yarolegovich.discretescrollview.DiscreteScrollView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

 class ViewPrepRecordButtonBinding private constructor(
    private val rootView: View,
    @JvmField val picker: DiscreteScrollView
) : ViewBinding {

    override fun getRoot(): View {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): ViewPrepRecordButtonBinding {
            // A parent is mandatory because the layout's views are added into it and it serves as
            // the root. Without one, this throws NullPointerException with the message parent.
            if (viewGroup == null) {
                throw NullPointerException("parent")
            }
            // Passing the parent with the default attach flag adds the inflated views to
            // viewGroup. So bind searches viewGroup, and getRoot() returns the caller's own
            // container.
            layoutInflater.inflate(LayoutIds.view_prep_record_button, viewGroup)
            return bind(viewGroup)
        }

        @JvmStatic
        fun bind(view: View): ViewPrepRecordButtonBinding {
            val picker = ViewBindings.findChildViewById(view, ViewIds.picker) as DiscreteScrollView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(ViewIds.picker)
                )
            return ViewPrepRecordButtonBinding(view, picker)
        }
    }
}
