/*
 * Binds the view_prep_record_live_stage_audio layout to nineteen typed references to solo and duet
 * avatar images and their containers. The layout is inflated straight into a parent the caller
 * supplies. Every reference except rlLiveStageRecord has a counterpart with Tablet in its name,
 * and bind requires all of them, so the layout must contain both sets at once. The root the
 * binding reports is the parent passed to inflate, not a view from the layout, and inflate has no
 * overload without a parent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is typed as View because it is whatever parent inflate was given, or whatever view was
 * passed to bind.
 */
class PrepRecordLiveStageAudioBinding private constructor(
    private val rootView: View,
    @JvmField val imvAvtUserDuetUser1: ImageView,
    @JvmField val imvAvtUserDuetUser1Tablet: ImageView,
    @JvmField val imvAvtUserDuetUser2: ImageView,
    @JvmField val imvAvtUserDuetUser2Tablet: ImageView,
    @JvmField val imvAvtUserSolo: ImageView,
    @JvmField val imvAvtUserSoloTablet: ImageView,
    @JvmField val rlLayOutDevicePhone: RelativeLayout,
    @JvmField val rlLayOutDeviceTablet: RelativeLayout,
    @JvmField val rlLiveStageRecord: RelativeLayout,
    @JvmField val rlRecordDuet: RelativeLayout,
    @JvmField val rlRecordDuetLayerUser1: RelativeLayout,
    @JvmField val rlRecordDuetLayerUser1Tablet: RelativeLayout,
    @JvmField val rlRecordDuetTablet: RelativeLayout,
    @JvmField val rlRecordDuetUser1: RelativeLayout,
    @JvmField val rlRecordDuetUser1Tablet: RelativeLayout,
    @JvmField val rlRecordDuetUser2: RelativeLayout,
    @JvmField val rlRecordDuetUser2Tablet: RelativeLayout,
    @JvmField val rlRecordSolo: RelativeLayout,
    @JvmField val rlRecordSoloTablet: RelativeLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): PrepRecordLiveStageAudioBinding {
            // A null parent is rejected with a NullPointerException whose message is "parent",
            // before any inflation happens.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // With a non-null parent and no attachToRoot argument, inflate attaches the layout to
            // parent. Its return value is ignored because bind searches from parent.
            inflater.inflate(LayoutIds.view_prep_record_live_stage_audio, parent)
            // Binding from parent means the lookups run over all of parent's descendants, not only
            // the views just inflated.
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): PrepRecordLiveStageAudioBinding {
            // id tracks the current lookup so nullError names the one that failed, and IDs are
            // checked in the order below. For example, a layout missing only the tablet views
            // stops at imvAvtUserDuetUser1Tablet, the second lookup.
            var id: Int
            id = ViewIds.imvAvtUserDuetUser1
            val imvAvtUserDuetUser1 = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvAvtUserDuetUser1Tablet
            val imvAvtUserDuetUser1Tablet = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvAvtUserDuetUser2
            val imvAvtUserDuetUser2 = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvAvtUserDuetUser2Tablet
            val imvAvtUserDuetUser2Tablet = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvAvtUserSolo
            val imvAvtUserSolo = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.imvAvtUserSoloTablet
            val imvAvtUserSoloTablet = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            // Here the image lookups end and the container lookups begin. Each container is cast
            // to RelativeLayout, so a view of another type fails with ClassCastException rather
            // than the missing-view error.
            id = ViewIds.rlLayOutDevicePhone
            val rlLayOutDevicePhone = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlLayOutDeviceTablet
            val rlLayOutDeviceTablet = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlLiveStageRecord
            val rlLiveStageRecord = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuet
            val rlRecordDuet = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuetLayerUser1
            val rlRecordDuetLayerUser1 = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuetLayerUser1Tablet
            val rlRecordDuetLayerUser1Tablet = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuetTablet
            val rlRecordDuetTablet = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuetUser1
            val rlRecordDuetUser1 = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuetUser1Tablet
            val rlRecordDuetUser1Tablet = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuetUser2
            val rlRecordDuetUser2 = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordDuetUser2Tablet
            val rlRecordDuetUser2Tablet = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordSolo
            val rlRecordSolo = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rlRecordSoloTablet
            val rlRecordSoloTablet = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            // Named arguments tie each lookup to its constructor parameter, so a change in
            // parameter order cannot silently swap two views of the same type.
            return PrepRecordLiveStageAudioBinding(
                rootView = view,
                imvAvtUserDuetUser1 = imvAvtUserDuetUser1,
                imvAvtUserDuetUser1Tablet = imvAvtUserDuetUser1Tablet,
                imvAvtUserDuetUser2 = imvAvtUserDuetUser2,
                imvAvtUserDuetUser2Tablet = imvAvtUserDuetUser2Tablet,
                imvAvtUserSolo = imvAvtUserSolo,
                imvAvtUserSoloTablet = imvAvtUserSoloTablet,
                rlLayOutDevicePhone = rlLayOutDevicePhone,
                rlLayOutDeviceTablet = rlLayOutDeviceTablet,
                rlLiveStageRecord = rlLiveStageRecord,
                rlRecordDuet = rlRecordDuet,
                rlRecordDuetLayerUser1 = rlRecordDuetLayerUser1,
                rlRecordDuetLayerUser1Tablet = rlRecordDuetLayerUser1Tablet,
                rlRecordDuetTablet = rlRecordDuetTablet,
                rlRecordDuetUser1 = rlRecordDuetUser1,
                rlRecordDuetUser1Tablet = rlRecordDuetUser1Tablet,
                rlRecordDuetUser2 = rlRecordDuetUser2,
                rlRecordDuetUser2Tablet = rlRecordDuetUser2Tablet,
                rlRecordSolo = rlRecordSolo,
                rlRecordSoloTablet = rlRecordSoloTablet
            )
        }

        /**
         * Returns Nothing, so the return nullError(...) branches above never complete. If id is
         * not a known resource, getResourceName throws Resources.NotFoundException instead of the
         * NullPointerException.
         */
        private fun nullError(view: View, id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
