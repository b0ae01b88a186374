/*
 * Binds the sound_wave_custom layout's view tree to typed references. inflate builds the tree and
 * hands its root to bind, which finds thirty-one child views by ID and stores them with the root
 * in a holder whose properties are all non-null. The indexed views come in groups: textTone0 to
 * textTone6 and tone0 to tone6 (seven each), and textToneMinus1 to textToneMinus6 and toneMinus1
 * to toneMinus6 (six each). The rest are single views: toneMinus, tonePlus, rlToneMinus,
 * rlTonePlus and seekBarCustom.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * Only bind creates instances, and it passes the thirty-one views in exactly this parameter order.
 * Adding a view therefore means adding a parameter, a lookup and an argument at matching
 * positions.
 */
public class SoundWaveCustomBinding private constructor(
  private val rootView: LinearLayout,
  public val rlToneMinus: RelativeLayout,
  public val rlTonePlus: RelativeLayout,
  public val seekBarCustom: LinearLayout,
  public val textTone0: TextView,
  public val textTone1: TextView,
  public val textTone2: TextView,
  public val textTone3: TextView,
  public val textTone4: TextView,
  public val textTone5: TextView,
  public val textTone6: TextView,
  public val textToneMinus1: TextView,
  public val textToneMinus2: TextView,
  public val textToneMinus3: TextView,
  public val textToneMinus4: TextView,
  public val textToneMinus5: TextView,
  public val textToneMinus6: TextView,
  public val tone0: ImageView,
  public val tone1: ImageView,
  public val tone2: ImageView,
  public val tone3: ImageView,
  public val tone4: ImageView,
  public val tone5: ImageView,
  public val tone6: ImageView,
  public val toneMinus: ImageView,
  public val toneMinus1: ImageView,
  public val toneMinus2: ImageView,
  public val toneMinus3: ImageView,
  public val toneMinus4: ImageView,
  public val toneMinus5: ImageView,
  public val toneMinus6: ImageView,
  public val tonePlus: ImageView,
) : ViewBinding {
  /**
   * Returns the root typed as LinearLayout, matching the cast at the end of bind, while the
   * ViewBinding interface only asks for a View.
   */
  public override fun getRoot(): LinearLayout = rootView

  public companion object {
    /**
     * Shorthand for inflating without a parent; the caller is responsible for adding the returned
     * root to a container.
     */
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): SoundWaveCustomBinding =
      inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): SoundWaveCustomBinding {
      // attachToRoot is always false here, so the call returns the layout root that bind expects,
      // while a non-null parent still supplies matching LayoutParams.
      val root = inflater.inflate(LayoutIds.sound_wave_custom, parent, false)
      if (attachToParent) {
        // parent!! throws NullPointerException when attachToParent is true but parent is null.
        // With false, a null parent is allowed.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Each lookup follows one pattern: search the descendants for the ID and throw
     * NullPointerException naming it if nothing is found. Because the checks run in a fixed order,
     * only the first absent view is reported. For example, a tree missing both tone3 and tonePlus
     * fails at tone3, which is checked twentieth, while tonePlus is checked thirty-first.
     */
    @JvmStatic
    public fun bind(rootView: View): SoundWaveCustomBinding {
      // The root itself is never searched, so an ID placed on the root LinearLayout does not
      // satisfy any of these checks.
      val rlToneMinus = ViewBindings.findChildViewById(rootView, ViewIds.rlToneMinus) as RelativeLayout?
      if (rlToneMinus == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.rlToneMinus)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val rlTonePlus = ViewBindings.findChildViewById(rootView, ViewIds.rlTonePlus) as RelativeLayout?
      if (rlTonePlus == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.rlTonePlus)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // seekBarCustom is cast to LinearLayout. A view with this ID of any other class ends in
      // ClassCastException at the cast, not in the missing-view message.
      val seekBarCustom = ViewBindings.findChildViewById(rootView, ViewIds.seekBarCustom) as LinearLayout?
      if (seekBarCustom == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.seekBarCustom)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // textTone0 through textTone6 are seven separate lookups, and each needs its own ID in the
      // layout.
      val textTone0 = ViewBindings.findChildViewById(rootView, ViewIds.textTone0) as TextView?
      if (textTone0 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textTone0)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textTone1 = ViewBindings.findChildViewById(rootView, ViewIds.textTone1) as TextView?
      if (textTone1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textTone1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textTone2 = ViewBindings.findChildViewById(rootView, ViewIds.textTone2) as TextView?
      if (textTone2 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textTone2)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textTone3 = ViewBindings.findChildViewById(rootView, ViewIds.textTone3) as TextView?
      if (textTone3 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textTone3)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textTone4 = ViewBindings.findChildViewById(rootView, ViewIds.textTone4) as TextView?
      if (textTone4 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textTone4)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textTone5 = ViewBindings.findChildViewById(rootView, ViewIds.textTone5) as TextView?
      if (textTone5 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textTone5)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textTone6 = ViewBindings.findChildViewById(rootView, ViewIds.textTone6) as TextView?
      if (textTone6 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textTone6)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // The minus text views start at 1, not 0. There is no textToneMinus0 lookup, so the layout
      // needs six of these against seven textTone views.
      val textToneMinus1 = ViewBindings.findChildViewById(rootView, ViewIds.textToneMinus1) as TextView?
      if (textToneMinus1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textToneMinus1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textToneMinus2 = ViewBindings.findChildViewById(rootView, ViewIds.textToneMinus2) as TextView?
      if (textToneMinus2 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textToneMinus2)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textToneMinus3 = ViewBindings.findChildViewById(rootView, ViewIds.textToneMinus3) as TextView?
      if (textToneMinus3 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textToneMinus3)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textToneMinus4 = ViewBindings.findChildViewById(rootView, ViewIds.textToneMinus4) as TextView?
      if (textToneMinus4 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textToneMinus4)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textToneMinus5 = ViewBindings.findChildViewById(rootView, ViewIds.textToneMinus5) as TextView?
      if (textToneMinus5 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textToneMinus5)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val textToneMinus6 = ViewBindings.findChildViewById(rootView, ViewIds.textToneMinus6) as TextView?
      if (textToneMinus6 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.textToneMinus6)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // tone0 to tone6 are kept as independent properties; bind sets up no link between a tone
      // view and the textTone view with the same index.
      val tone0 = ViewBindings.findChildViewById(rootView, ViewIds.tone0) as ImageView?
      if (tone0 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tone0)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tone1 = ViewBindings.findChildViewById(rootView, ViewIds.tone1) as ImageView?
      if (tone1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tone1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tone2 = ViewBindings.findChildViewById(rootView, ViewIds.tone2) as ImageView?
      if (tone2 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tone2)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tone3 = ViewBindings.findChildViewById(rootView, ViewIds.tone3) as ImageView?
      if (tone3 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tone3)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tone4 = ViewBindings.findChildViewById(rootView, ViewIds.tone4) as ImageView?
      if (tone4 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tone4)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tone5 = ViewBindings.findChildViewById(rootView, ViewIds.tone5) as ImageView?
      if (tone5 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tone5)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tone6 = ViewBindings.findChildViewById(rootView, ViewIds.tone6) as ImageView?
      if (tone6 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tone6)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // toneMinus has no index and is separate from the toneMinus1 to toneMinus6 lookups that
      // follow; the unindexed ID and all six indexed ones must exist.
      val toneMinus = ViewBindings.findChildViewById(rootView, ViewIds.toneMinus) as ImageView?
      if (toneMinus == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.toneMinus)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val toneMinus1 = ViewBindings.findChildViewById(rootView, ViewIds.toneMinus1) as ImageView?
      if (toneMinus1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.toneMinus1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val toneMinus2 = ViewBindings.findChildViewById(rootView, ViewIds.toneMinus2) as ImageView?
      if (toneMinus2 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.toneMinus2)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val toneMinus3 = ViewBindings.findChildViewById(rootView, ViewIds.toneMinus3) as ImageView?
      if (toneMinus3 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.toneMinus3)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val toneMinus4 = ViewBindings.findChildViewById(rootView, ViewIds.toneMinus4) as ImageView?
      if (toneMinus4 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.toneMinus4)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val toneMinus5 = ViewBindings.findChildViewById(rootView, ViewIds.toneMinus5) as ImageView?
      if (toneMinus5 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.toneMinus5)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val toneMinus6 = ViewBindings.findChildViewById(rootView, ViewIds.toneMinus6) as ImageView?
      if (toneMinus6 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.toneMinus6)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tonePlus = ViewBindings.findChildViewById(rootView, ViewIds.tonePlus) as ImageView?
      if (tonePlus == null) {
        // The resource name is looked up only on failure, so a successful bind does no string
        // work.
        val missingId = rootView.resources.getResourceName(ViewIds.tonePlus)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // After all thirty-one children pass, rootView is cast to LinearLayout. A root of another
      // class throws ClassCastException here even though every child was found.
      return SoundWaveCustomBinding(
        rootView as LinearLayout,
        rlToneMinus,
        rlTonePlus,
        seekBarCustom,
        textTone0,
        textTone1,
        textTone2,
        textTone3,
        textTone4,
        textTone5,
        textTone6,
        textToneMinus1,
        textToneMinus2,
        textToneMinus3,
        textToneMinus4,
        textToneMinus5,
        textToneMinus6,
        tone0,
        tone1,
        tone2,
        tone3,
        tone4,
        tone5,
        tone6,
        toneMinus,
        toneMinus1,
        toneMinus2,
        toneMinus3,
        toneMinus4,
        toneMinus5,
        toneMinus6,
        tonePlus,
      )
    }
  }
}
