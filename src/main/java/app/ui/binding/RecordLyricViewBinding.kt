/*
 * Binds the recording lyric view, whose five children are a karaoke display container, a recording
 * progress bar, a lyric container, a scroll view and its plain-text lyric view. Unlike the other
 * bindings, the root is typed as plain View and inflate puts the layout into a caller-supplied
 * group, so the binding's root is that group rather than a new view. bind checks the children in a
 * fixed order and throws on the first one that is absent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class RecordLyricViewBinding private constructor(
    private val rootView: View,
    val karaokeDisplayElement: LinearLayout,
    val progressBarRecord: ProgressBar,
    val rlLyric: RelativeLayout,
    val scrollLyricPlaintext: ScrollView,
    val tvLyricPlaintext: TextView) : ViewBinding {
  /**
   * There is no cast here, so any View, including the group passed to inflate, can serve as root.
   */
  override fun getRoot(): View = rootView

  companion object {
    @JvmStatic
    fun bind(view: View): RecordLyricViewBinding {
      var id: Int = ViewIds.karaokeDisplayElement
      val karaokeDisplayElement = ViewBindings.findChildViewById(view, id) as LinearLayout?
      if (karaokeDisplayElement != null) {
        id = ViewIds.progressBarRecord
        val progressBarRecord = ViewBindings.findChildViewById(view, id) as ProgressBar?
        if (progressBarRecord != null) {
          id = ViewIds.rlLyric
          val rlLyric = ViewBindings.findChildViewById(view, id) as RelativeLayout?
          if (rlLyric != null) {
            id = ViewIds.scrollLyricPlaintext
            val scrollLyricPlaintext = ViewBindings.findChildViewById(view, id) as ScrollView?
            if (scrollLyricPlaintext != null) {
              id = ViewIds.tvLyricPlaintext
              val tvLyricPlaintext = ViewBindings.findChildViewById(view, id) as TextView?
              if (tvLyricPlaintext != null) {
                // view is stored uncast, but each child must still match its declared type or its
                // as-cast throws ClassCastException.
                return RecordLyricViewBinding(view, karaokeDisplayElement, progressBarRecord,
                    rlLyric, scrollLyricPlaintext, tvLyricPlaintext)
              }
            }
          }
        }
      }
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    // Inflates straight into the parent and binds the parent as the root.
    @JvmStatic
    fun inflate(inflater: LayoutInflater, group: ViewGroup?): RecordLyricViewBinding {
      // A null group is rejected up front because the layout needs a parent to inflate into; the
      // message names the parameter parent.
      if (group == null) {
        throw NullPointerException("parent")
      }
      inflater.inflate(LayoutIds.view_record_lyric, group)
      // inflate with a non-null root attaches the layout, so the children now sit under group and
      // bind finds them there.
      return bind(group)
    }
  }
}
