/*
 * Binds the views of view_prep_record_filter_sticker, a layout that is inflated straight into an
 * existing parent instead of getting a root of its own. inflate adds the layout's children to the
 * given parent and then binds the parent itself. As a result, getRoot returns that parent, not a
 * view created from the layout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class ViewPrepRecordFilterStickerBinding private constructor(
    private val rootView: View,
    val imvIconBeauty: ImageView,
    val imvIconLens: ImageView,
    val imvIconSticker: ImageView,
    val rlBeautyStickerVideo: LinearLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent is required: a null root throws NullPointerException with the message parent
         * before anything is inflated.
         */
        fun inflate(inflater: LayoutInflater, root: ViewGroup?): ViewPrepRecordFilterStickerBinding {
            if (root == null) throw NullPointerException("parent")
            // This two-argument inflate attaches the layout's views to root; its return value,
            // root itself, is not needed.
            inflater.inflate(LayoutIds.view_prep_record_filter_sticker, root)
            return bind(root)
        }

        /**
         * rootView can be any View and is not cast, because it is the parent that received the
         * layout. The four children are looked up beneath it, and the first missing one throws.
         */
        fun bind(rootView: View): ViewPrepRecordFilterStickerBinding {
            val imvIconBeauty = ViewBindings.findChildViewById(rootView, ViewIds.imvIconBeauty) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.imvIconBeauty)))
            val imvIconLens = ViewBindings.findChildViewById(rootView, ViewIds.imvIconLens) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.imvIconLens)))
            val imvIconSticker = ViewBindings.findChildViewById(rootView, ViewIds.imvIconSticker) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.imvIconSticker)))
            val rlBeautyStickerVideo = ViewBindings.findChildViewById(rootView, ViewIds.rlBeautyStickerVideo) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.rlBeautyStickerVideo)))
            return ViewPrepRecordFilterStickerBinding(
                rootView, imvIconBeauty, imvIconLens, imvIconSticker, rlBeautyStickerVideo
            )
        }
    }
}
