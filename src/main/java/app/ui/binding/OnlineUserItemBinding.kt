/*
 * Binds one row of an online-user list as typed, non-null properties: avatar, VIP and admin icons,
 * level badges, minutes-online text and name. Either inflate overload creates the row and passes
 * its root to bind. bind looks up each child under that root and throws if any is missing. The
 * root itself is exposed twice, as the private root and as rlUserOnline.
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

/**
 * A view binding class for the layout file `item_user_online_dialog.xml`
 *
 * You can use this class to avoid using `findViewById()` in your activities.
 *
 * In order to get a binding instance, you can either use the [inflate] methods or call the [bind]
 * method if you already inflated the view yourself.
 */
public class OnlineUserItemBinding private constructor(
  private val rootView: RelativeLayout,
  public val avatar: ImageView,
  public val icVip: ImageView,
  public val imgLevelUser1: ImageView,
  public val isAdmin: ImageView,
  public val rlAvatar: RelativeLayout,
  public val rlIcVip: LinearLayout,
  public val rlLevelUser1: RelativeLayout,
  public val rlMinutesOnline: LinearLayout,
  public val rlUserOnline: RelativeLayout,
  public val tvLevelUser: TextView,
  public val tvLevelUser1: TextView,
  public val tvMinutesOnline: TextView,
  public val tvName: TextView,
) : ViewBinding {
  /**
   * The same RelativeLayout object is also the public rlUserOnline property, so changes made
   * through either reference act on one view.
   */
  override fun getRoot(): RelativeLayout = rootView

  public companion object {
    /**
     * Inflates with no parent; the root gets no container layout params and stays detached.
     */
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): OnlineUserItemBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): OnlineUserItemBinding {
      // Always inflates without attaching, so the returned view is the row root, which bind
      // requires; parent still supplies layout params.
      val root = inflater.inflate(LayoutIds.item_user_online_dialog, parent, false)
      if (attachToParent) {
        // Attaches by hand when requested; a null parent with attachToParent true throws here.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Also usable on a root inflated by other code; the private constructor makes this the only
     * way to build the binding.
     */
    @JvmStatic
    public fun bind(rootView: View): OnlineUserItemBinding {
      // Looks up each required child in turn; id holds the last one tried so a missing view can be reported.
      var id: Int
      // Exits through return@missingId at the first absent child, leaving id set to that child's
      // id for the error below; because run is inline, the final return leaves bind directly.
      run missingId@{
        id = ViewIds.avatar
        // A view with this id that is not an ImageView fails the cast with ClassCastException, not
        // the missing-view error.
        val avatar = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@missingId
        id = ViewIds.icVip
        val icVip = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@missingId
        id = ViewIds.imgLevelUser1
        val imgLevelUser1 = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@missingId
        id = ViewIds.isAdmin
        val isAdmin = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@missingId
        id = ViewIds.rlAvatar
        val rlAvatar = ViewBindings.findChildViewById(rootView, id) as RelativeLayout? ?: return@missingId
        id = ViewIds.rlIcVip
        val rlIcVip = ViewBindings.findChildViewById(rootView, id) as LinearLayout? ?: return@missingId
        id = ViewIds.rlLevelUser1
        val rlLevelUser1 = ViewBindings.findChildViewById(rootView, id) as RelativeLayout? ?: return@missingId
        id = ViewIds.rlMinutesOnline
        val rlMinutesOnline = ViewBindings.findChildViewById(rootView, id) as LinearLayout? ?: return@missingId
        // The root layout itself is the rlUserOnline view.
        val rlUserOnline = rootView as RelativeLayout
        id = ViewIds.tvLevelUser
        val tvLevelUser = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        id = ViewIds.tvLevelUser1
        val tvLevelUser1 = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        id = ViewIds.tvMinutesOnline
        val tvMinutesOnline = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        id = ViewIds.tvName
        val tvName = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        // Passes rlUserOnline twice, once as the private root behind getRoot and once as the
        // public property. The root was cast before the last four lookups, so a root that is not a
        // RelativeLayout throws ClassCastException before they run.
        return OnlineUserItemBinding(
            rlUserOnline,
            avatar,
            icVip,
            imgLevelUser1,
            isAdmin,
            rlAvatar,
            rlIcVip,
            rlLevelUser1,
            rlMinutesOnline,
            rlUserOnline,
            tvLevelUser,
            tvLevelUser1,
            tvMinutesOnline,
            tvName,
        )
      }
      // Looks up the resource name for the last id tried, so the message names the absent view
      // rather than a bare number.
      val missingId = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
