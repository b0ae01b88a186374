package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * A view binding class for the layout file `header_top_user_in_liveroom.xml`
 *
 * You can use this class to avoid using `findViewById()` in your activities.
 *
 * In order to get a binding instance, you can either use the [inflate] methods or call the [bind]
 * method if you already inflated the view yourself.
 */
public class TopUserHeaderBinding private constructor(
  private val rootView: LinearLayout,
  public val btnDay: RadioButton,
  public val btnMonth: RadioButton,
  public val btnWeek: RadioButton,
  public val tvTopUser: RelativeLayout,
) : ViewBinding {
  override fun getRoot(): LinearLayout = rootView

  public companion object {
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): TopUserHeaderBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): TopUserHeaderBinding {
      // Passing false keeps the return value the inflated layout's root, which bind expects. A
      // given parent only supplies layout params here.
      val root = inflater.inflate(LayoutIds.header_top_user_in_liveroom, parent, false)
      if (attachToParent) {
        // If attachToParent is true and parent is null, this throws NullPointerException.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    public fun bind(rootView: View): TopUserHeaderBinding {
      // Looks up each required child in turn; id holds the last one tried so a missing view can be reported.
      var id: Int
      // A null result jumps to the throw below. Lookup order decides which id is reported when
      // several are absent.
      run missingId@{
        id = ViewIds.btnDay
        val btnDay = ViewBindings.findChildViewById(rootView, id) as RadioButton? ?: return@missingId
        id = ViewIds.btnMonth
        val btnMonth = ViewBindings.findChildViewById(rootView, id) as RadioButton? ?: return@missingId
        id = ViewIds.btnWeek
        val btnWeek = ViewBindings.findChildViewById(rootView, id) as RadioButton? ?: return@missingId
        id = ViewIds.tvTopUser
        val tvTopUser = ViewBindings.findChildViewById(rootView, id) as RelativeLayout? ?: return@missingId
        // The root is cast only after all four children are found. A root that is not a
        // LinearLayout throws ClassCastException.
        return TopUserHeaderBinding(
            rootView as LinearLayout,
            btnDay,
            btnMonth,
            btnWeek,
            tvTopUser,
        )
      }
      val missingId = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
