/*
 * Wraps the dialog_prep_record_sub_beauty layout in a binding that exposes six named child views
 * as fields that Java code can read directly. The inflate overloads create the view tree and hand
 * it to bind. bind resolves each child by ID, stops at the first one that is absent, and requires
 * the root to be a LinearLayout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

 /**
  * Instances come only from bind, so every field is non-null. The private constructor stops
  * outside code from assembling a binding out of unrelated views.
  */
 class DialogPrepRecordSubBeautyBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val imvResetBeauty: ImageView,
    @JvmField val lnMenu: LinearLayout,
    @JvmField val rcvBeautyFilter: RecyclerView,
    @JvmField val rlHeaderBarPrep: RelativeLayout,
    @JvmField val seekBarEffect: SeekBar,
    @JvmField val tvPrepSubBeauty: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): DialogPrepRecordSubBeautyBinding {
            // With a null parent, the inflater has no container to derive the root's layout params
            // from, and the returned root is not attached anywhere.
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): DialogPrepRecordSubBeautyBinding {
            // The parent is passed only to shape the root's layout params. Attachment, when
            // requested, is a separate step. Requesting it with a null viewGroup ends in
            // NullPointerException.
            val inflate = layoutInflater.inflate(LayoutIds.dialog_prep_record_sub_beauty, viewGroup, false)
            if (attachToParent) {
                viewGroup!!.addView(inflate)
            }
            return bind(inflate)
        }

        @JvmStatic
        fun bind(view: View): DialogPrepRecordSubBeautyBinding {
            // Reports the first required view that could not be found
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Lookups run in constructor field order. If an ID exists but belongs to a different
            // view class, the cast throws ClassCastException instead of reaching missingView.
            val imvResetBeauty = ViewBindings.findChildViewById(view, ViewIds.imvResetBeauty) as ImageView? ?: missingView(ViewIds.imvResetBeauty)
            val lnMenu = ViewBindings.findChildViewById(view, ViewIds.lnMenu) as LinearLayout? ?: missingView(ViewIds.lnMenu)
            val rcvBeautyFilter = ViewBindings.findChildViewById(view, ViewIds.rcvBeautyFilter) as RecyclerView? ?: missingView(ViewIds.rcvBeautyFilter)
            val rlHeaderBarPrep = ViewBindings.findChildViewById(view, ViewIds.rlHeaderBarPrep) as RelativeLayout? ?: missingView(ViewIds.rlHeaderBarPrep)
            val seekBarEffect = ViewBindings.findChildViewById(view, ViewIds.seekBarEffect) as SeekBar? ?: missingView(ViewIds.seekBarEffect)
            val tvPrepSubBeauty = ViewBindings.findChildViewById(view, ViewIds.tvPrepSubBeauty) as TextView? ?: missingView(ViewIds.tvPrepSubBeauty)
            // The root is cast last, so a missing child is reported before a root of the wrong
            // type.
            val linearLayout = view as LinearLayout
            return DialogPrepRecordSubBeautyBinding(
                linearLayout, imvResetBeauty, lnMenu, rcvBeautyFilter, rlHeaderBarPrep, seekBarEffect, tvPrepSubBeauty
            )
        }
    }
}
