/*
 * Binds view_record_tip, whose single ViewPager2 is inflated directly into a parent. inflate
 * attaches the views to that parent and binds the parent itself, so getRoot returns the parent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is the caller's container, not a view created by this layout.
 */
class ViewRecordTipBinding private constructor(
    private val rootView: View,
    val viewPager: ViewPager2,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {

        @JvmStatic
        fun bind(rootView: View): ViewRecordTipBinding {
            // The required child view is looked up by ID; a missing one throws.
            val viewBinding = ViewRecordTipBinding(
                viewPager = ViewBindings.findChildViewById(rootView, ViewIds.viewPager) as ViewPager2? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.viewPager)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rootView = rootView)

            return viewBinding
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?): ViewRecordTipBinding {
            // A parent is mandatory; null throws NullPointerException with the message parent
            // before inflation.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            layoutInflater.inflate(LayoutIds.view_record_tip, parent)
            // The lookup covers every child of parent, including views that were already there
            // before this layout was inflated into it.
            return bind(parent)
        }
    }
}
