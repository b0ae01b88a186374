/*
 * Wraps the views of one inflated dialog layout in typed, non-null properties. Callers get the
 * beat and vocal volume seek bars, the preset effect list, the sound wave view and their labels
 * without repeated lookups. Both inflate overloads hand their new root to bind, which either finds
 * every required child or throws. The constructor is private, so a binding that exists never has a
 * missing view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.SoundWaveCustom

/**
 * A view binding class for the layout file `dialog_effect_room.xml`
 *
 * You can use this class to avoid using `findViewById()` in your activities.
 *
 * In order to get a binding instance, you can either use the [inflate] methods or call the [bind]
 * method if you already inflated the view yourself.
 */
public class EffectRoomDialogBinding private constructor(
  private val rootLayout: LinearLayout,
  public val lnTvTone: LinearLayout,
  public val rcvPresetEffect: RecyclerView,
  public val rlBeat: RelativeLayout,
  public val rlRootView: RelativeLayout,
  public val rlTone: RelativeLayout,
  public val rlVocal: RelativeLayout,
  public val rootView: LinearLayout,
  public val seekBarBeatVolume: SeekBar,
  public val seekBarVocalVolume: SeekBar,
  public val soundWaveCustomEdit: SoundWaveCustom,
  public val svEffect: ScrollView,
  public val swEarBack: ImageView,
  public val tvBeatVolume: TextView,
  public val tvEffect: TextView,
  public val tvTone: TextView,
  public val txtBeatVolume: TextView,
  public val txtVocalVolume: TextView,
) : ViewBinding {
  /**
   * Returns the inflated layout's root, which is not the public rootView property; that property
   * is a child view looked up by the id rootView.
   */
  override fun getRoot(): LinearLayout = rootLayout

  public companion object {
    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): EffectRoomDialogBinding =
        inflate(inflater, null, false)

    /**
     * The parent goes to the inflater only so the root gets layout params suited to it; attaching
     * is left to the attachToParent step below.
     */
    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): EffectRoomDialogBinding {
      // Inflates with attachToParent false even when attaching is requested, because with true the
      // inflater would return the parent instead of the layout root, and bind needs the root.
      val root = inflater.inflate(LayoutIds.dialog_effect_room, parent, false)
      if (attachToParent) {
        // Throws a NullPointerException when attachToParent is true but parent is null.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Takes an already inflated root; this is the only path that builds the binding, since the
     * constructor is private.
     */
    @JvmStatic
    public fun bind(rootView: View): EffectRoomDialogBinding {
      // Looks up each required child in turn; id holds the last one tried so a missing view can be reported.
      var id: Int
      // The labelled run block is inline, so the return inside it leaves bind with the finished
      // binding, while return@missingId only leaves the block and falls through to the throw
      // below. Lookups stop at the first missing view, so later ids are never checked; for
      // example, if rlBeat is absent, id still holds ViewIds.rlBeat and the message names it.
      run missingId@{
        id = ViewIds.lnTvTone
        // A view found under this id but of another type fails the cast with a ClassCastException
        // rather than the missing-view error.
        val lnTvTone = ViewBindings.findChildViewById(rootView, id) as LinearLayout? ?: return@missingId
        id = ViewIds.rcvPresetEffect
        val rcvPresetEffect = ViewBindings.findChildViewById(rootView, id) as RecyclerView? ?: return@missingId
        id = ViewIds.rlBeat
        val rlBeat = ViewBindings.findChildViewById(rootView, id) as RelativeLayout? ?: return@missingId
        id = ViewIds.rlRootView
        val rlRootView = ViewBindings.findChildViewById(rootView, id) as RelativeLayout? ?: return@missingId
        id = ViewIds.rlTone
        val rlTone = ViewBindings.findChildViewById(rootView, id) as RelativeLayout? ?: return@missingId
        id = ViewIds.rlVocal
        val rlVocal = ViewBindings.findChildViewById(rootView, id) as RelativeLayout? ?: return@missingId
        id = ViewIds.rootView
        // Named rootView2 so it does not shadow the bind parameter, which is still needed for the
        // remaining lookups and for the root cast below.
        val rootView2 = ViewBindings.findChildViewById(rootView, id) as LinearLayout? ?: return@missingId
        id = ViewIds.seekBarBeatVolume
        val seekBarBeatVolume = ViewBindings.findChildViewById(rootView, id) as SeekBar? ?: return@missingId
        id = ViewIds.seekBarVocalVolume
        val seekBarVocalVolume = ViewBindings.findChildViewById(rootView, id) as SeekBar? ?: return@missingId
        id = ViewIds.soundWaveCustomEdit
        val soundWaveCustomEdit = ViewBindings.findChildViewById(rootView, id) as SoundWaveCustom? ?: return@missingId
        id = ViewIds.svEffect
        val svEffect = ViewBindings.findChildViewById(rootView, id) as ScrollView? ?: return@missingId
        id = ViewIds.swEarBack
        val swEarBack = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@missingId
        id = ViewIds.tvBeatVolume
        val tvBeatVolume = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        id = ViewIds.tvEffect
        val tvEffect = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        id = ViewIds.tvTone
        val tvTone = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        id = ViewIds.txtBeatVolume
        val txtBeatVolume = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        id = ViewIds.txtVocalVolume
        val txtVocalVolume = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@missingId
        // The root is cast only after all children are found; a root that is not a LinearLayout
        // throws ClassCastException here.
        return EffectRoomDialogBinding(
            rootView as LinearLayout,
            lnTvTone,
            rcvPresetEffect,
            rlBeat,
            rlRootView,
            rlTone,
            rlVocal,
            rootView2,
            seekBarBeatVolume,
            seekBarVocalVolume,
            soundWaveCustomEdit,
            svEffect,
            swEarBack,
            tvBeatVolume,
            tvEffect,
            tvTone,
            txtBeatVolume,
            txtVocalVolume,
        )
      }
      // Converts the numeric id into its full resource name so the error shows which view is
      // absent.
      val missingId = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
