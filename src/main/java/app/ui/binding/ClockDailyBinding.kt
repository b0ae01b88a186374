/*
 * Binds the daily clock layout into a caller-supplied parent and exposes its progress bar and
 * clock container. inflate adds the layout's views directly into parent and then binds parent
 * itself. The binding's root is therefore that parent, and both lookups search the views under it.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ClockDailyProgressBar

class ClockDailyBinding private constructor(
    private val rootView: View,
    val circularCountdownProgressBar: ClockDailyProgressBar,
    val rlClock: RelativeLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * There is no standalone overload. A null parent is rejected up front because the
         * two-argument inflate attaches to parent, and binding must run on that same parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ClockDailyBinding {
            if (parent == null) {
                throw NullPointerException("parent")
            }
            inflater.inflate(LayoutIds.clock_daily_view, parent)
            return bind(parent)
        }

        /**
         * The root stays a plain View, so any view group whose children contain both ids can be
         * bound. A missing id throws NullPointerException with its resource name.
         */
        fun bind(view: View): ClockDailyBinding {
            val circularCountdownProgressBar =
                ViewBindings.findChildViewById(view, ViewIds.circularCountdownProgressBar) as ClockDailyProgressBar?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.circularCountdownProgressBar))
            val rlClock =
                ViewBindings.findChildViewById(view, ViewIds.rlClock) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.rlClock))
            return ClockDailyBinding(
                rootView = view,
                circularCountdownProgressBar = circularCountdownProgressBar,
                rlClock = rlClock,
            )
        }
    }
}
