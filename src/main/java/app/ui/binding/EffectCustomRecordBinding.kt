package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import y5.a_2

/**
 * Holds the views of dialog_effect_custom_record. There are four groups, for bass, delay, echo and
 * treble, each with a TextView, a counter TextView, a RelativeLayout and a SeekBar, plus
 * rlRootViewCustom, rootViewCustom and svEffect. All nineteen child views are required.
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
) : a_2 {

    /**
     * Returns the outer LinearLayout. rootViewCustom is a separate field found by ID, not this
     * root.
     */
    override fun getRoot(): LinearLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EffectCustomRecordBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): EffectCustomRecordBinding {
            // attachToRoot is false, so the parent only supplies layout params. Attaching happens
            // below, and only when attachToParent is true.
            val view = inflater.inflate(LayoutIds.dialog_effect_custom_record, parent, false)
            if (attachToParent) {
                // Throws NullPointerException when attachToParent is true but parent is null.
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): EffectCustomRecordBinding {
            val idString = ViewIds.bass
            // Every lookup follows the same rule. A null result throws NullPointerException naming
            // the resource, and a view of the wrong type throws ClassCastException.
            val bass = j_2.J(idString, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString)))

            val idString2 = ViewIds.bassCounter
            val bassCounter = j_2.J(idString2, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString2)))

            val idString3 = ViewIds.delay
            val delay = j_2.J(idString3, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString3)))

            val idString4 = ViewIds.delayCounter
            val delayCounter = j_2.J(idString4, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString4)))

            val idString5 = ViewIds.echo
            val echo = j_2.J(idString5, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString5)))

            val idString6 = ViewIds.echoCounter
            val echoCounter = j_2.J(idString6, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString6)))

            val idString7 = ViewIds.rlBass
            val rlBass = j_2.J(idString7, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString7)))

            val idString8 = ViewIds.rlDelay
            val rlDelay = j_2.J(idString8, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString8)))

            val idString9 = ViewIds.rlEcho
            val rlEcho = j_2.J(idString9, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString9)))

            val idString10 = ViewIds.rlRootViewCustom
            val rlRootViewCustom = j_2.J(idString10, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString10)))

            val idString11 = ViewIds.rlTreble
            val rlTreble = j_2.J(idString11, view) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString11)))

            val idString12 = ViewIds.rootViewCustom
            val rootViewCustom = j_2.J(idString12, view) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString12)))

            val idString13 = ViewIds.seekBarBass
            val seekBarBass = j_2.J(idString13, view) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString13)))

            val idString14 = ViewIds.seekBarDelay
            val seekBarDelay = j_2.J(idString14, view) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString14)))

            val idString15 = ViewIds.seekBarEcho
            val seekBarEcho = j_2.J(idString15, view) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString15)))

            val idString16 = ViewIds.seekBarTreble
            val seekBarTreble = j_2.J(idString16, view) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString16)))

            val idString17 = ViewIds.svEffect
            val svEffect = j_2.J(idString17, view) as ScrollView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString17)))

            val idString18 = ViewIds.treble
            val treble = j_2.J(idString18, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString18)))

            val idString19 = ViewIds.trebleCounter
            val trebleCounter = j_2.J(idString19, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(idString19)))

            // The root cast runs only after all nineteen lookups succeed. Arguments must follow
            // constructor order. Many neighbours share a type, such as the eight TextViews or the
            // four SeekBars, so a swapped pair still compiles but binds the wrong view.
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
