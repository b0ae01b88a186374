/*
 * Binds the pre-recording screen built from LayoutIds.fragment_prep_record_deepar_flutter. inflate
 * creates the tree, and bind finds nineteen descendants plus the RelativeLayout root. They include
 * app widgets such as HeaderNewView, Mp4View, CameraFlutterView, TipView and the prep-record
 * button views, and an ExoPlayer StyledPlayerView named videoDuet. Every lookup is required, so
 * the layout must provide every id or bind fails before any binding exists. The binding holds only
 * fixed references and adds no behaviour.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.exoplayer2.ui.StyledPlayerView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.ButtonView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.CameraFlutterView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderNewView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.Mp4View
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.TipView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.ButtonFilterStickerView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.ButtonPrepRecordView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.PrepRecordLiveStageAudioView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.fragment_prep_record_deepar_flutter. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class PrepRecordDeeparBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val rlStatusBar: RelativeLayout,
    @JvmField val headerView: HeaderNewView,
    @JvmField val mp4View: Mp4View,
    @JvmField val rlContentBelowMp4: RelativeLayout,
    @JvmField val viewCamareFather: RelativeLayout,
    @JvmField val lnViewVideoUser: LinearLayout,
    @JvmField val cameraView: CameraFlutterView,
    @JvmField val imgViewUser2: ImageView,
    @JvmField val videoDuet: StyledPlayerView,
    @JvmField val rlBgContent: RelativeLayout,
    @JvmField val lnBgRecord: LinearLayout,
    @JvmField val liveStagePrepRecordAudio: PrepRecordLiveStageAudioView,
    @JvmField val tipView: TipView,
    @JvmField val rlBtnPrepRecord: RelativeLayout,
    @JvmField val buttonPrepRecord: ButtonPrepRecordView,
    @JvmField val buttonFilterSticker: ButtonFilterStickerView,
    @JvmField val buttonView: ButtonView,
    @JvmField val rlCountDown: RelativeLayout,
    @JvmField val imgCountDown: ImageView
) : ViewBinding {

    /**
     * Typed as RelativeLayout, the type the root was cast to in bind.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PrepRecordDeeparBinding = inflate(inflater, null, false)

        /**
         * Passes parent for layout params only; attachToParent true also requires a non-null
         * parent for the addView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PrepRecordDeeparBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.fragment_prep_record_deepar_flutter, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PrepRecordDeeparBinding {
            // Lookups go top to bottom in field order. The first id not found aborts bind through
            // missing, so later ids are not checked.
            val rlStatusBar = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlStatusBar)
                ?: missing(view, ViewIds.rlStatusBar)
            val headerView = ViewBindings.findChildViewById<HeaderNewView>(view, ViewIds.headerView)
                ?: missing(view, ViewIds.headerView)
            val mp4View = ViewBindings.findChildViewById<Mp4View>(view, ViewIds.mp4View)
                ?: missing(view, ViewIds.mp4View)
            val rlContentBelowMp4 = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlContentBelowMp4)
                ?: missing(view, ViewIds.rlContentBelowMp4)
            // viewCamareFather, lnViewVideoUser, cameraView, imgViewUser2 and videoDuet are each
            // looked up from the root, not from one another. Their nesting in the layout can
            // therefore change without touching this code, as long as all of them stay under the
            // root.
            val viewCamareFather = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.viewCamareFather)
                ?: missing(view, ViewIds.viewCamareFather)
            val lnViewVideoUser = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnViewVideoUser)
                ?: missing(view, ViewIds.lnViewVideoUser)
            val cameraView = ViewBindings.findChildViewById<CameraFlutterView>(view, ViewIds.cameraView)
                ?: missing(view, ViewIds.cameraView)
            val imgViewUser2 = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgViewUser2)
                ?: missing(view, ViewIds.imgViewUser2)
            val videoDuet = ViewBindings.findChildViewById<StyledPlayerView>(view, ViewIds.videoDuet)
                ?: missing(view, ViewIds.videoDuet)
            val rlBgContent = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlBgContent)
                ?: missing(view, ViewIds.rlBgContent)
            val lnBgRecord = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnBgRecord)
                ?: missing(view, ViewIds.lnBgRecord)
            // The inflater builds custom widgets such as PrepRecordLiveStageAudioView from the
            // layout. bind does not construct them; it only finds the instance already in the
            // tree.
            val liveStagePrepRecordAudio = ViewBindings.findChildViewById<PrepRecordLiveStageAudioView>(view, ViewIds.liveStagePrepRecordAudio)
                ?: missing(view, ViewIds.liveStagePrepRecordAudio)
            val tipView = ViewBindings.findChildViewById<TipView>(view, ViewIds.tipView)
                ?: missing(view, ViewIds.tipView)
            val rlBtnPrepRecord = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlBtnPrepRecord)
                ?: missing(view, ViewIds.rlBtnPrepRecord)
            val buttonPrepRecord = ViewBindings.findChildViewById<ButtonPrepRecordView>(view, ViewIds.buttonPrepRecord)
                ?: missing(view, ViewIds.buttonPrepRecord)
            val buttonFilterSticker = ViewBindings.findChildViewById<ButtonFilterStickerView>(view, ViewIds.buttonFilterSticker)
                ?: missing(view, ViewIds.buttonFilterSticker)
            val buttonView = ViewBindings.findChildViewById<ButtonView>(view, ViewIds.buttonView)
                ?: missing(view, ViewIds.buttonView)
            val rlCountDown = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlCountDown)
                ?: missing(view, ViewIds.rlCountDown)
            // This is the last lookup; reaching the constructor means all nineteen children were
            // found.
            val imgCountDown = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgCountDown)
                ?: missing(view, ViewIds.imgCountDown)
            // A positional call with twenty arguments, several of the same type, for example six
            // RelativeLayout children. Their order must follow the constructor's parameter list
            // exactly, since a swap of two views of the same type still compiles.
            return PrepRecordDeeparBinding(view as RelativeLayout, rlStatusBar, headerView, mp4View, rlContentBelowMp4, viewCamareFather, lnViewVideoUser, cameraView, imgViewUser2, videoDuet, rlBgContent, lnBgRecord, liveStagePrepRecordAudio, tipView, rlBtnPrepRecord, buttonPrepRecord, buttonFilterSticker, buttonView, rlCountDown, imgCountDown)
        }

        /**
         * Reports the failing id by resource name. If the id itself is unknown to the resources,
         * getResourceName throws Resources.NotFoundException instead.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
