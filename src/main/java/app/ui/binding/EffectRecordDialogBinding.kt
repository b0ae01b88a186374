/*
 * Gives typed access to the views of an effect-recording dialog layout: a preset RecyclerView, two
 * SeekBars with their TextViews, a SoundWaveCustom, two ScrollViews and several containers. Both
 * inflate overloads inflate the layout unattached, optionally add it to a parent, then pass the
 * new root to bind. bind resolves 17 child views one after another, each lookup nested inside the
 * previous one's success. It either returns a binding holding all of them or throws one
 * NullPointerException naming the first id that was not found.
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
 * rootLayout is the inflated root itself and is what getRoot returns. The public rootView field is
 * a different view: the child whose id is ViewIds.rootView. The two can differ even though the
 * names suggest otherwise.
 */
class EffectRecordDialogBinding private constructor(
    private val rootLayout: LinearLayout,
    val lnTvTone: LinearLayout,
    val rcvPresetEffect: RecyclerView,
    val rlBeat: RelativeLayout,
    val rlRootView: RelativeLayout,
    val rlTone: RelativeLayout,
    val rlVocal: RelativeLayout,
    val rootView: LinearLayout,
    val seekBarBeatVolume: SeekBar,
    val seekBarVocalVolume: SeekBar,
    val soundWaveCustomEdit: SoundWaveCustom,
    val svEffect: ScrollView,
    val svListen: ScrollView,
    val swEarBack: ImageView,
    val tvEffect: TextView,
    val tvTone: TextView,
    val txtBeatVolume: TextView,
    val txtVocalVolume: TextView
    ) : ViewBinding {

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get the root without
     * casting. This holds because bind casts the root to LinearLayout before building the binding.
     */
    override fun getRoot(): LinearLayout {
        return rootLayout
    }

    companion object {
        /**
         * Convenience overload for a standalone root, such as dialog content. With a null parent
         * the inflated root gets no layout params from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EffectRecordDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): EffectRecordDialogBinding {
            // Inflating with attach set to false still lets a non-null parent supply layout params
            // for the root. Attaching is then decided separately below, so the returned View is
            // always the layout root rather than the parent.
            val root = inflater.inflate(LayoutIds.dialog_effect_record, parent, false)
            // If attachToParent is true, parent must be non-null: the !! throws a
            // NullPointerException before any lookup when parent is null.
            if (attachToParent) {
                parent!!.addView(root)
            }
            // Binding runs after the optional addView, so an attached root is already in the
            // parent when its children are resolved.
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): EffectRecordDialogBinding {
            // id always holds the id of the lookup most recently attempted. When a lookup returns
            // null, control falls through every enclosing if to the single throw, and id still
            // names the failing view. For example, if lnTvTone and rcvPresetEffect are found but
            // rlBeat is not, the message names rlBeat and no later view is looked up.
            var id: Int

            id = ViewIds.lnTvTone
            // Each `as T?` cast accepts null but throws a ClassCastException if a view with this
            // id exists with a type other than T. Lookups cover the root's descendants only, and
            // return null for every id if the root is not a ViewGroup.
            val lnTvTone = ViewBindings.findChildViewById(rootView, id) as LinearLayout?
            if (lnTvTone != null) {
                id = ViewIds.rcvPresetEffect
                val rcvPresetEffect = ViewBindings.findChildViewById(rootView, id) as RecyclerView?
                if (rcvPresetEffect != null) {
                    id = ViewIds.rlBeat
                    val rlBeat = ViewBindings.findChildViewById(rootView, id) as RelativeLayout?
                    if (rlBeat != null) {
                        id = ViewIds.rlRootView
                        val rlRootView = ViewBindings.findChildViewById(rootView, id) as RelativeLayout?
                        if (rlRootView != null) {
                            id = ViewIds.rlTone
                            val rlTone = ViewBindings.findChildViewById(rootView, id) as RelativeLayout?
                            if (rlTone != null) {
                                id = ViewIds.rlVocal
                                val rlVocal = ViewBindings.findChildViewById(rootView, id) as RelativeLayout?
                                if (rlVocal != null) {
                                    id = ViewIds.rootView
                                    // This local is the child with id ViewIds.rootView. It is
                                    // passed into the public rootView field, not into the private
                                    // rootLayout, which receives the real root.
                                    val rootLayout = ViewBindings.findChildViewById(rootView, id) as LinearLayout?
                                    if (rootLayout != null) {
                                        id = ViewIds.seekBarBeatVolume
                                        val seekBarBeatVolume = ViewBindings.findChildViewById(rootView, id) as SeekBar?
                                        if (seekBarBeatVolume != null) {
                                            id = ViewIds.seekBarVocalVolume
                                            val seekBarVocalVolume =
                                                ViewBindings.findChildViewById(rootView, id) as SeekBar?
                                            if (seekBarVocalVolume != null) {
                                                // The view with this id must be an instance of
                                                // SoundWaveCustom, or the cast throws a
                                                // ClassCastException rather than the missing-view
                                                // NullPointerException.
                                                id = ViewIds.soundWaveCustomEdit
                                                val soundWaveCustomEdit =
                                                    ViewBindings.findChildViewById(rootView, id) as SoundWaveCustom?
                                                if (soundWaveCustomEdit != null) {
                                                    id = ViewIds.svEffect
                                                    val svEffect =
                                                        ViewBindings.findChildViewById(rootView, id) as ScrollView?
                                                    if (svEffect != null) {
                                                        id = ViewIds.svListen
                                                        val svListen =
                                                            ViewBindings.findChildViewById(rootView, id) as ScrollView?
                                                        if (svListen != null) {
                                                            id = ViewIds.swEarBack
                                                            val swEarBack =
                                                                ViewBindings.findChildViewById(rootView, id) as ImageView?
                                                            if (swEarBack != null) {
                                                                id = ViewIds.tvEffect
                                                                val tvEffect =
                                                                    ViewBindings.findChildViewById(
                                                                        rootView, id
                                                                    ) as TextView?
                                                                if (tvEffect != null) {
                                                                    id = ViewIds.tvTone
                                                                    val tvTone =
                                                                        ViewBindings.findChildViewById(
                                                                            rootView, id
                                                                        ) as TextView?
                                                                    if (tvTone != null) {
                                                                        id = ViewIds.txtBeatVolume
                                                                        val txtBeatVolume =
                                                                            ViewBindings.findChildViewById(
                                                                                rootView, id
                                                                            ) as TextView?
                                                                        if (txtBeatVolume != null) {
                                                                            id =
                                                                                ViewIds.txtVocalVolume
                                                                            // Last of the 17 lookups. Only when this one also
                                                                            // succeeds does execution reach the constructor;
                                                                            // every other path ends at the throw after the nest.
                                                                            val txtVocalVolume =
                                                                                ViewBindings.findChildViewById(
                                                                                    rootView, id
                                                                                ) as TextView?
                                                                            if (txtVocalVolume != null
                                                                            ) {
                                                                                // The root is cast to LinearLayout only here, after
                                                                                // all lookups succeed. A root of another type
                                                                                // therefore passes every null check and then fails
                                                                                // with a ClassCastException instead of a
                                                                                // NullPointerException. Argument order must match
                                                                                // the constructor exactly, since several
                                                                                // neighbouring parameters share a type and a swap
                                                                                // would compile silently.
                                                                                return EffectRecordDialogBinding(
                                                                                    rootView as LinearLayout,
                                                                                    lnTvTone,
                                                                                    rcvPresetEffect,
                                                                                    rlBeat,
                                                                                    rlRootView,
                                                                                    rlTone,
                                                                                    rlVocal,
                                                                                    rootLayout,
                                                                                    seekBarBeatVolume,
                                                                                    seekBarVocalVolume,
                                                                                    soundWaveCustomEdit,
                                                                                    svEffect,
                                                                                    svListen,
                                                                                    swEarBack,
                                                                                    tvEffect,
                                                                                    tvTone,
                                                                                    txtBeatVolume,
                                                                                    txtVocalVolume
                                                                                    )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null. getResourceName turns the id still held
            // in id into its full resource name for the message.
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        }
    }
}
