/*
 * Holds typed references to the views of the custom recording-effect dialog layout, so callers can
 * reach its SeekBars, TextViews and containers without repeated lookups. Both inflate overloads
 * build the view tree and pass it to bind. bind resolves the nineteen child IDs one after another,
 * casts the root to LinearLayout and hands everything to the private constructor. A binding exists
 * only when every view was found with the expected type, because any missing ID aborts with a
 * NullPointerException that names that resource. Nothing is cached, so each inflate or bind call
 * returns a new, independent binding object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate. The parameter order must stay in step with the positional argument list at the end of
 * bind: many neighbouring parameters share a type, so a swap would still compile.
 */
class EffectCustomRecordBinding private constructor(
    private val rootView: LinearLayout,
    val bass: TextView,
    val bassCounter: TextView,
    val delay: TextView,
    val delayCounter: TextView,
    val echo: TextView,
    val echoCounter: TextView,
    val rlBass: RelativeLayout,
    val rlDelay: RelativeLayout,
    val rlEcho: RelativeLayout,
    val rlRootViewCustom: RelativeLayout,
    val rlTreble: RelativeLayout,
    val rootViewCustom: LinearLayout,
    val seekBarBass: SeekBar,
    val seekBarDelay: SeekBar,
    val seekBarEcho: SeekBar,
    val seekBarTreble: SeekBar,
    val svEffect: ScrollView,
    val treble: TextView,
    val trebleCounter: TextView
) : ViewBinding {

    /**
     * Returns the same LinearLayout that bind received, narrowed from ViewBinding's View so
     * callers can use LinearLayout members without a cast.
     */
    override fun getRoot(): LinearLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EffectCustomRecordBinding {
            // Delegates with no parent and no attachment. The returned root gets no layout params
            // from a container and is not shown until the caller places it.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): EffectCustomRecordBinding {
            // Passing the parent with attachToRoot false lets the parent supply layout params for
            // the root. The returned view stays detached and is the layout's own root rather than
            // the parent.
            val view = inflater.inflate(LayoutIds.dialog_effect_custom_record, parent, false)
            // Attaching is done by hand after inflation. When attachToParent is true the parent
            // must be non-null, or the !! throws a NullPointerException before any binding is
            // made.
            if (attachToParent) {
                parent!!.addView(view)
            }
            // bind runs after any attach, so if a lookup fails the view has already been added to
            // the parent.
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): EffectCustomRecordBinding {
            // Each block looks up one ID among the root's descendants. A null result throws with
            // the full resource name, and a view of another class fails the cast with
            // ClassCastException. Lookups run in field order, so the first absent ID is the one
            // reported.
            val idString = ViewIds.bass
            val bass = ViewBindings.findChildViewById(view, idString) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString)))

            val idString2 = ViewIds.bassCounter
            val bassCounter = ViewBindings.findChildViewById(view, idString2) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString2)))

            val idString3 = ViewIds.delay
            val delay = ViewBindings.findChildViewById(view, idString3) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString3)))

            val idString4 = ViewIds.delayCounter
            val delayCounter = ViewBindings.findChildViewById(view, idString4) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString4)))

            val idString5 = ViewIds.echo
            val echo = ViewBindings.findChildViewById(view, idString5) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString5)))

            val idString6 = ViewIds.echoCounter
            val echoCounter = ViewBindings.findChildViewById(view, idString6) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString6)))

            val idString7 = ViewIds.rlBass
            val rlBass = ViewBindings.findChildViewById(view, idString7) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString7)))

            val idString8 = ViewIds.rlDelay
            val rlDelay = ViewBindings.findChildViewById(view, idString8) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString8)))

            val idString9 = ViewIds.rlEcho
            val rlEcho = ViewBindings.findChildViewById(view, idString9) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString9)))

            val idString10 = ViewIds.rlRootViewCustom
            val rlRootViewCustom = ViewBindings.findChildViewById(view, idString10) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString10)))

            val idString11 = ViewIds.rlTreble
            val rlTreble = ViewBindings.findChildViewById(view, idString11) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString11)))

            val idString12 = ViewIds.rootViewCustom
            val rootViewCustom = ViewBindings.findChildViewById(view, idString12) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString12)))

            // The four SeekBars are only located here: no range, progress or listener is set,
            // which is left to whoever holds the binding.
            val idString13 = ViewIds.seekBarBass
            val seekBarBass = ViewBindings.findChildViewById(view, idString13) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString13)))

            val idString14 = ViewIds.seekBarDelay
            val seekBarDelay = ViewBindings.findChildViewById(view, idString14) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString14)))

            val idString15 = ViewIds.seekBarEcho
            val seekBarEcho = ViewBindings.findChildViewById(view, idString15) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString15)))

            val idString16 = ViewIds.seekBarTreble
            val seekBarTreble = ViewBindings.findChildViewById(view, idString16) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString16)))

            val idString17 = ViewIds.svEffect
            val svEffect = ViewBindings.findChildViewById(view, idString17) as ScrollView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString17)))

            val idString18 = ViewIds.treble
            val treble = ViewBindings.findChildViewById(view, idString18) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString18)))

            val idString19 = ViewIds.trebleCounter
            val trebleCounter = ViewBindings.findChildViewById(view, idString19) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString19)))

            // The root cast runs last, after every child lookup has succeeded, and throws
            // ClassCastException if the layout's top element is not a LinearLayout. The arguments
            // are positional and must follow the constructor's order exactly.
            return EffectCustomRecordBinding(
                view as LinearLayout,
                bass,
                bassCounter,
                delay,
                delayCounter,
                echo,
                echoCounter,
                rlBass,
                rlDelay,
                rlEcho,
                rlRootViewCustom,
                rlTreble,
                rootViewCustom,
                seekBarBass,
                seekBarDelay,
                seekBarEcho,
                seekBarTreble,
                svEffect,
                treble,
                trebleCounter
            )
        }
    }
}
