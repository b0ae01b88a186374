/*
 * Wraps an already inflated beauty_item layout in typed references to its root RelativeLayout and
 * ten child views. The companion's inflate overloads create the view and pass it to bind, and bind
 * can also be called on a view the caller already has. bind looks up every ID in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. Once built, the binding only
 * holds references and does no further lookups.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.widget.record.CircularProgressView

/**
 * The constructor is private, so instances come only from bind, and every field is non-null and of
 * its declared widget type once construction succeeds.
 */
class BeautyItemBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val imgContent: ImageView,
    @JvmField val imgFilter: RelativeLayout,
    @JvmField val imgNone: ImageView,
    @JvmField val imvSelect: ImageView,
    @JvmField val imvSelectSubBeauty: ImageView,
    @JvmField val imvVipPrepRecord: ImageView,
    @JvmField val lnFilter: LinearLayout,
    @JvmField val process: CircularProgressView,
    @JvmField val selectedBackground: RelativeLayout,
    @JvmField val tvFilter: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BeautyItemBinding =
            inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): BeautyItemBinding {
            // attachToRoot is always false here, so a given parent only supplies layout parameters
            // and the returned view is the layout's own root, which is what bind needs.
            val view = inflater.inflate(LayoutIds.beauty_item, parent, false)
            if (attachToParent) {
                // If attachToParent is true and parent is null, the !! throws a
                // NullPointerException.
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): BeautyItemBinding {
            // id is reused for each lookup so the failure branch reports exactly the ID that was
            // not found. For example, if imgContent and imgFilter exist but imgNone does not, the
            // error names imgNone.
            var id: Int
            id = ViewIds.imgContent
            val imgContent = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imgFilter
            val imgFilter = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.imgNone
            val imgNone = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvSelect
            val imvSelect = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvSelectSubBeauty
            val imvSelectSubBeauty = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvVipPrepRecord
            val imvVipPrepRecord = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.lnFilter
            val lnFilter = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return nullError(view, id)
            id = ViewIds.process
            val process = ViewBindings.findChildViewById(view, id) as CircularProgressView? ?: return nullError(view, id)
            id = ViewIds.selectedBackground
            val selectedBackground = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.tvFilter
            val tvFilter = ViewBindings.findChildViewById(view, id) as TextView? ?: return nullError(view, id)
            // This cast throws ClassCastException if the root is not a RelativeLayout, even when
            // every child was found.
            return BeautyItemBinding(
                view as RelativeLayout,
                imgContent,
                imgFilter,
                imgNone,
                imvSelect,
                imvSelectSubBeauty,
                imvVipPrepRecord,
                lnFilter,
                process,
                selectedBackground,
                tvFilter
            )
        }

        /**
         * Its return type is Nothing, which lets the elvis branches above type-check, and it never
         * returns. If id is not a known resource, getResourceName throws
         * Resources.NotFoundException instead.
         */
        private fun nullError(view: View, id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
