/*
 * Gives typed access to the views of the fragment_effect_karaoke layout: a LinearLayout root and
 * thirty-seven child views, grouped by the names bass, echo, thick, treble and warm. Each group
 * has three TextViews (plain, Counter, Des), a RadioButton, a RelativeLayout and a
 * DiscreteSeekBar; thick and warm also have a Vip ImageView. A RadioGroup, a close Button with its
 * container, and header and content layouts complete the set. inflate builds the tree and hands it
 * to bind, which finds each view by id and passes them all to the private constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar

/**
 * Only bind calls this constructor, after every lookup has succeeded, so each property is non-null
 * for the life of the instance; the properties are vals and cannot be pointed at other views.
 */
class EffectKaraokeBinding private constructor(
  private val rootView: LinearLayout,
  val bass: TextView,
  val bassCounter: TextView,
  val bassDes: TextView,
  val btnBassKaraoke: RadioButton,
  val btnCloseEffect: Button,
  val btnEchoKaraoke: RadioButton,
  val btnThickKaraoke: RadioButton,
  val btnTrebleKaraoke: RadioButton,
  val btnWarmKaraoke: RadioButton,
  val echo: TextView,
  val echoCounter: TextView,
  val echoDes: TextView,
  val imgThickVip: ImageView,
  val imgWarmVip: ImageView,
  val lnCloseEffect: RelativeLayout,
  val lnTab: RadioGroup,
  val rlBassKaraoke: RelativeLayout,
  val rlContent: RelativeLayout,
  val rlEchoKaraoke: RelativeLayout,
  val rlHeader: RelativeLayout,
  val rlThickKaraoke: RelativeLayout,
  val rlTrebleKaraoke: RelativeLayout,
  val rlWarmKaraoke: RelativeLayout,
  val seekBarEcho: DiscreteSeekBar,
  val seekBarThick: DiscreteSeekBar,
  val seekBarTreble: DiscreteSeekBar,
  val seekBarWarm: DiscreteSeekBar,
  val seekbarBass: DiscreteSeekBar,
  val thick: TextView,
  val thickCounter: TextView,
  val thickDes: TextView,
  val treble: TextView,
  val trebleCounter: TextView,
  val trebleDes: TextView,
  val warm: TextView,
  val warmCounter: TextView,
  val warmDes: TextView
) : ViewBinding {
  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout methods
   * on the root without a cast.
   */
  override fun getRoot(): LinearLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): EffectKaraokeBinding {
      // Delegates with a null parent and no attachment; the returned root is detached and has no
      // parent-derived layout params until the caller adds it somewhere.
      return inflate(inflater, null, false)
    }

    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EffectKaraokeBinding {
      // Inflates with attachToRoot false even when attachment is requested, because LayoutInflater
      // would otherwise return parent instead of the inflated root, and bind would then cast
      // parent rather than the layout's LinearLayout.
      val root = inflater.inflate(LayoutIds.fragment_effect_karaoke, parent, false)
      if (attachToParent) {
        // Adding the view after inflation gives the same attached result; parent!! makes
        // attachToParent = true with a null parent fail with NullPointerException.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Works on any view tree that contains these ids, including one inflated elsewhere; bind
     * inflates nothing and creates a new binding on every call, even for the same root.
     */
    @JvmStatic
    fun bind(rootView: View): EffectKaraokeBinding {
      // Every lookup follows one pattern: findViewById over rootView and its descendants, a
      // nullable cast to the expected class, and a NullPointerException with the id's resource
      // name when nothing is found. Lookups run in this order, so if bass and echo were both
      // missing, only bass would be reported. A view that exists but has another class, such as a
      // plain TextView where a RadioButton is expected, fails the cast with ClassCastException.
      val bass = rootView.findViewById(ViewIds.bass) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.bass)}")
      val bassCounter = rootView.findViewById(ViewIds.bassCounter) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.bassCounter)}")
      val bassDes = rootView.findViewById(ViewIds.bassDes) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.bassDes)}")
      val btnBassKaraoke = rootView.findViewById(ViewIds.btnBassKaraoke) as RadioButton?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnBassKaraoke)}")
      val btnCloseEffect = rootView.findViewById(ViewIds.btnCloseEffect) as Button?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnCloseEffect)}")
      val btnEchoKaraoke = rootView.findViewById(ViewIds.btnEchoKaraoke) as RadioButton?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnEchoKaraoke)}")
      val btnThickKaraoke = rootView.findViewById(ViewIds.btnThickKaraoke) as RadioButton?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnThickKaraoke)}")
      val btnTrebleKaraoke = rootView.findViewById(ViewIds.btnTrebleKaraoke) as RadioButton?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnTrebleKaraoke)}")
      val btnWarmKaraoke = rootView.findViewById(ViewIds.btnWarmKaraoke) as RadioButton?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnWarmKaraoke)}")
      val echo = rootView.findViewById(ViewIds.echo) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.echo)}")
      val echoCounter = rootView.findViewById(ViewIds.echoCounter) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.echoCounter)}")
      val echoDes = rootView.findViewById(ViewIds.echoDes) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.echoDes)}")
      // Only the thick and warm groups have a Vip ImageView; the bass, echo and treble groups have
      // none.
      val imgThickVip = rootView.findViewById(ViewIds.imgThickVip) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgThickVip)}")
      val imgWarmVip = rootView.findViewById(ViewIds.imgWarmVip) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgWarmVip)}")
      // btnCloseEffect is typed as Button, while lnCloseEffect, despite its ln prefix, is a
      // RelativeLayout; the casts follow the declared view classes, not the name prefixes.
      val lnCloseEffect = rootView.findViewById(ViewIds.lnCloseEffect) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnCloseEffect)}")
      // lnTab is the only RadioGroup the binding holds.
      val lnTab = rootView.findViewById(ViewIds.lnTab) as RadioGroup?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnTab)}")
      val rlBassKaraoke = rootView.findViewById(ViewIds.rlBassKaraoke) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlBassKaraoke)}")
      val rlContent = rootView.findViewById(ViewIds.rlContent) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlContent)}")
      val rlEchoKaraoke = rootView.findViewById(ViewIds.rlEchoKaraoke) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlEchoKaraoke)}")
      val rlHeader = rootView.findViewById(ViewIds.rlHeader) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlHeader)}")
      val rlThickKaraoke = rootView.findViewById(ViewIds.rlThickKaraoke) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlThickKaraoke)}")
      val rlTrebleKaraoke = rootView.findViewById(ViewIds.rlTrebleKaraoke) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlTrebleKaraoke)}")
      val rlWarmKaraoke = rootView.findViewById(ViewIds.rlWarmKaraoke) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlWarmKaraoke)}")
      // These casts need the layout to declare the SDK's DiscreteSeekBar class or a subclass; a
      // standard SeekBar at these ids would fail with ClassCastException. The bass bar's id is
      // seekbarBass, spelled differently from the other four, and the lookup uses that id as it
      // stands.
      val seekBarEcho = rootView.findViewById(ViewIds.seekBarEcho) as DiscreteSeekBar?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.seekBarEcho)}")
      val seekBarThick = rootView.findViewById(ViewIds.seekBarThick) as DiscreteSeekBar?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.seekBarThick)}")
      val seekBarTreble = rootView.findViewById(ViewIds.seekBarTreble) as DiscreteSeekBar?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.seekBarTreble)}")
      val seekBarWarm = rootView.findViewById(ViewIds.seekBarWarm) as DiscreteSeekBar?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.seekBarWarm)}")
      val seekbarBass = rootView.findViewById(ViewIds.seekbarBass) as DiscreteSeekBar?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.seekbarBass)}")
      val thick = rootView.findViewById(ViewIds.thick) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.thick)}")
      val thickCounter = rootView.findViewById(ViewIds.thickCounter) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.thickCounter)}")
      val thickDes = rootView.findViewById(ViewIds.thickDes) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.thickDes)}")
      val treble = rootView.findViewById(ViewIds.treble) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.treble)}")
      val trebleCounter = rootView.findViewById(ViewIds.trebleCounter) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.trebleCounter)}")
      val trebleDes = rootView.findViewById(ViewIds.trebleDes) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.trebleDes)}")
      val warm = rootView.findViewById(ViewIds.warm) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.warm)}")
      val warmCounter = rootView.findViewById(ViewIds.warmCounter) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.warmCounter)}")
      val warmDes = rootView.findViewById(ViewIds.warmDes) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.warmDes)}")
      // Throws ClassCastException if rootView is not a LinearLayout. The child views are passed by
      // position and many neighbours share a type; swapping thickCounter and thickDes, for
      // example, still compiles but points each property at the other's view.
      return EffectKaraokeBinding(rootView as LinearLayout, bass, bassCounter,
          bassDes, btnBassKaraoke, btnCloseEffect, btnEchoKaraoke, btnThickKaraoke, btnTrebleKaraoke,
          btnWarmKaraoke, echo, echoCounter, echoDes, imgThickVip, imgWarmVip, lnCloseEffect, lnTab,
          rlBassKaraoke, rlContent, rlEchoKaraoke, rlHeader, rlThickKaraoke, rlTrebleKaraoke,
          rlWarmKaraoke, seekBarEcho, seekBarThick, seekBarTreble, seekBarWarm, seekbarBass, thick,
          thickCounter, thickDes, treble, trebleCounter, trebleDes, warm, warmCounter, warmDes)
    }
  }
}
