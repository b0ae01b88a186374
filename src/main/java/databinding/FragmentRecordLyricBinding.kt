/*
 * Wraps the record-lyric screen in a holder of typed references to its eight required child views,
 * so callers reach them without repeated lookups. Either inflate overload builds the view tree and
 * hands it to bind. bind looks each id up once, in field order, and builds the holder. bind can
 * also be called on a tree inflated elsewhere. Every field is a val, so the holder never reads the
 * tree again; a view swapped in after binding is not seen through it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.ButtonView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.CameraFlutterView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderIkaraView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.LyricView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.fragment_record_lyric. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class FragmentRecordLyricBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val imgBgPlayer: ImageView,
    @JvmField val headerView: HeaderIkaraView,
    @JvmField val cvVideoDuet: CardView,
    @JvmField val cameraView: CameraFlutterView,
    @JvmField val lyricView: LyricView,
    @JvmField val buttonView: ButtonView,
    @JvmField val rlCountDown: RelativeLayout,
    @JvmField val imgCountDown: ImageView
) : ViewBinding {

    /**
     * Returns the same view bind was given, already cast there to RelativeLayout.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentRecordLyricBinding = inflate(inflater, null, false)

        /**
         * When not attaching, the parent is still passed to the inflater so the root can take
         * layout params from it. With attachToParent true, a null parent fails at the !! below
         * with NullPointerException.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRecordLyricBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.fragment_record_lyric, parent, false)
            if (attachToParent) parent!!.addView(root)
            // bind runs after the root has been added, so a missing id throws while the root
            // already sits inside parent.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentRecordLyricBinding {
            // Each lookup searches the views below the root, not the root itself. The first id
            // that fails stops binding, so later ids are never checked. For example, if both
            // cvVideoDuet and lyricView are absent, the error names only cvVideoDuet.
            val imgBgPlayer = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgBgPlayer)
                ?: missing(view, ViewIds.imgBgPlayer)
            val headerView = ViewBindings.findChildViewById<HeaderIkaraView>(view, ViewIds.headerView)
                ?: missing(view, ViewIds.headerView)
            val cvVideoDuet = ViewBindings.findChildViewById<CardView>(view, ViewIds.cvVideoDuet)
                ?: missing(view, ViewIds.cvVideoDuet)
            val cameraView = ViewBindings.findChildViewById<CameraFlutterView>(view, ViewIds.cameraView)
                ?: missing(view, ViewIds.cameraView)
            val lyricView = ViewBindings.findChildViewById<LyricView>(view, ViewIds.lyricView)
                ?: missing(view, ViewIds.lyricView)
            val buttonView = ViewBindings.findChildViewById<ButtonView>(view, ViewIds.buttonView)
                ?: missing(view, ViewIds.buttonView)
            val rlCountDown = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlCountDown)
                ?: missing(view, ViewIds.rlCountDown)
            val imgCountDown = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgCountDown)
                ?: missing(view, ViewIds.imgCountDown)
            // The root is cast only after every lookup. A layout whose root is not a
            // RelativeLayout therefore passes all eight checks and then throws ClassCastException.
            return FragmentRecordLyricBinding(view as RelativeLayout, imgBgPlayer, headerView, cvVideoDuet, cameraView, lyricView, buttonView, rlCountDown, imgCountDown)
        }

        /**
         * getResourceName gives the full package:type/name form for the message. The Nothing
         * return type lets the elvis branches above type-check as non-null views.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
