/*
 * Holds typed references to the talk-room screen: twenty-three views that bind finds by id, plus
 * contentView, which is the root itself exposed a second time. The two inflate overloads create
 * the tree detached and pass it to bind. bind looks every id up in declaration order, casts the
 * root, and passes all twenty-five values by position into the private constructor. Nothing is
 * cached beyond these vals. Any layout bound here must contain every id, including both the phone
 * and tablet stage views, or bind throws on the first one it cannot find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.DeepArLiveStreamView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenViewNew
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ClockDailyView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ChangeTypeRoomView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.FooterYokaraView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.HeaderYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LayerLiveStreamYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListChairYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYokaraTalkViewTablet
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LuckyGiftTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.MainYoKaraUserLiveView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.fragment_yokara_talk_room. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class FragmentYokaraTalkRoomBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val contentView: RelativeLayout,
    @JvmField val rlContent: RelativeLayout,
    @JvmField val rlBgStageLiveRoom: RelativeLayout,
    @JvmField val rlHeaderYoKaraTalkView: RelativeLayout,
    @JvmField val headerYoKaraTalkView: HeaderYoKaraTalkView,
    @JvmField val clockDailyView: ClockDailyView,
    @JvmField val lnMainUserLive: LinearLayout,
    @JvmField val mainUserLiveView: MainYoKaraUserLiveView,
    @JvmField val lnVideoVideo: LinearLayout,
    @JvmField val deepArViewLiveStream: DeepArLiveStreamView,
    @JvmField val rlLiveStage: RelativeLayout,
    @JvmField val liveStage: LiveStageYoKaraTalkView,
    @JvmField val liveStageTablet: LiveStageYokaraTalkViewTablet,
    @JvmField val rlListChairYokaraTalkView: RelativeLayout,
    @JvmField val listChairYokaraTalkView: ListChairYokaraTalkView,
    @JvmField val rlListCommentView: RelativeLayout,
    @JvmField val listCommentView: ListCommentYokaraTalkView,
    @JvmField val luckyGiftTalkView: LuckyGiftTalkView,
    @JvmField val viewClick: View,
    @JvmField val footerYokaraView: FooterYokaraView,
    @JvmField val commentBoxView: CommentBoxView,
    @JvmField val giftFullScreenView: GiftFullScreenViewNew,
    @JvmField val layerLiveStreamView: LayerLiveStreamYoKaraTalkView,
    @JvmField val changeTypeRoom: ChangeTypeRoomView
) : ViewBinding {

    /**
     * rootView and contentView are the same object, so this and contentView always return one and
     * the same view.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Convenience overload with no parent. The root gets no layout params from a container
         * until a caller adds it to one.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentYokaraTalkRoomBinding = inflate(inflater, null, false)

        /**
         * Passing parent while not attaching still lets the inflater give the root layout params
         * sized for that container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentYokaraTalkRoomBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.fragment_yokara_talk_room, parent, false)
            // A true attachToParent with a null parent throws NullPointerException here, before
            // any view is bound.
            if (attachToParent) parent!!.addView(root)
            // Binding follows the attach, so if an id is missing the root has already been added
            // to parent when bind throws.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentYokaraTalkRoomBinding {
            // Lookups run in field order and stop at the first missing id. A layout lacking both
            // rlContent and changeTypeRoom reports only rlContent.
            val rlContent = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlContent)
                ?: missing(view, ViewIds.rlContent)
            val rlBgStageLiveRoom = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlBgStageLiveRoom)
                ?: missing(view, ViewIds.rlBgStageLiveRoom)
            val rlHeaderYoKaraTalkView = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlHeaderYoKaraTalkView)
                ?: missing(view, ViewIds.rlHeaderYoKaraTalkView)
            // Every id is searched over the whole tree below the root, not inside the wrapper
            // looked up before it. bind does not check that headerYoKaraTalkView actually sits
            // inside rlHeaderYoKaraTalkView.
            val headerYoKaraTalkView = ViewBindings.findChildViewById<HeaderYoKaraTalkView>(view, ViewIds.headerYoKaraTalkView)
                ?: missing(view, ViewIds.headerYoKaraTalkView)
            val clockDailyView = ViewBindings.findChildViewById<ClockDailyView>(view, ViewIds.clockDailyView)
                ?: missing(view, ViewIds.clockDailyView)
            val lnMainUserLive = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnMainUserLive)
                ?: missing(view, ViewIds.lnMainUserLive)
            val mainUserLiveView = ViewBindings.findChildViewById<MainYoKaraUserLiveView>(view, ViewIds.mainUserLiveView)
                ?: missing(view, ViewIds.mainUserLiveView)
            val lnVideoVideo = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnVideoVideo)
                ?: missing(view, ViewIds.lnVideoVideo)
            val deepArViewLiveStream = ViewBindings.findChildViewById<DeepArLiveStreamView>(view, ViewIds.deepArViewLiveStream)
                ?: missing(view, ViewIds.deepArViewLiveStream)
            val rlLiveStage = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlLiveStage)
                ?: missing(view, ViewIds.rlLiveStage)
            // liveStage and liveStageTablet are both required. A tree lacking either id throws
            // here, even if the other is present.
            val liveStage = ViewBindings.findChildViewById<LiveStageYoKaraTalkView>(view, ViewIds.liveStage)
                ?: missing(view, ViewIds.liveStage)
            val liveStageTablet = ViewBindings.findChildViewById<LiveStageYokaraTalkViewTablet>(view, ViewIds.liveStageTablet)
                ?: missing(view, ViewIds.liveStageTablet)
            val rlListChairYokaraTalkView = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlListChairYokaraTalkView)
                ?: missing(view, ViewIds.rlListChairYokaraTalkView)
            val listChairYokaraTalkView = ViewBindings.findChildViewById<ListChairYokaraTalkView>(view, ViewIds.listChairYokaraTalkView)
                ?: missing(view, ViewIds.listChairYokaraTalkView)
            val rlListCommentView = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlListCommentView)
                ?: missing(view, ViewIds.rlListCommentView)
            val listCommentView = ViewBindings.findChildViewById<ListCommentYokaraTalkView>(view, ViewIds.listCommentView)
                ?: missing(view, ViewIds.listCommentView)
            val luckyGiftTalkView = ViewBindings.findChildViewById<LuckyGiftTalkView>(view, ViewIds.luckyGiftTalkView)
                ?: missing(view, ViewIds.luckyGiftTalkView)
            // viewClick is typed as plain View, so any view class carrying this id satisfies the
            // lookup.
            val viewClick = ViewBindings.findChildViewById<View>(view, ViewIds.viewClick)
                ?: missing(view, ViewIds.viewClick)
            val footerYokaraView = ViewBindings.findChildViewById<FooterYokaraView>(view, ViewIds.footerYokaraView)
                ?: missing(view, ViewIds.footerYokaraView)
            val commentBoxView = ViewBindings.findChildViewById<CommentBoxView>(view, ViewIds.commentBoxView)
                ?: missing(view, ViewIds.commentBoxView)
            val giftFullScreenView = ViewBindings.findChildViewById<GiftFullScreenViewNew>(view, ViewIds.giftFullScreenView)
                ?: missing(view, ViewIds.giftFullScreenView)
            val layerLiveStreamView = ViewBindings.findChildViewById<LayerLiveStreamYoKaraTalkView>(view, ViewIds.layerLiveStreamView)
                ?: missing(view, ViewIds.layerLiveStreamView)
            val changeTypeRoom = ViewBindings.findChildViewById<ChangeTypeRoomView>(view, ViewIds.changeTypeRoom)
                ?: missing(view, ViewIds.changeTypeRoom)
            // contentView has no lookup of its own: the root is cast and used for both rootView
            // and contentView. If the root is not a RelativeLayout, ClassCastException comes only
            // after all twenty-three lookups succeed.
            val contentView = view as RelativeLayout
            // Arguments are matched to constructor parameters by position. Many of them share the
            // type RelativeLayout, so swapping two of them, such as rlLiveStage and
            // rlListCommentView, still compiles but binds each field to the wrong view.
            return FragmentYokaraTalkRoomBinding(contentView, contentView, rlContent, rlBgStageLiveRoom, rlHeaderYoKaraTalkView, headerYoKaraTalkView, clockDailyView, lnMainUserLive, mainUserLiveView, lnVideoVideo, deepArViewLiveStream, rlLiveStage, liveStage, liveStageTablet, rlListChairYokaraTalkView, listChairYokaraTalkView, rlListCommentView, listCommentView, luckyGiftTalkView, viewClick, footerYokaraView, commentBoxView, giftFullScreenView, layerLiveStreamView, changeTypeRoom)
        }

        /**
         * The message carries the resource name of the first missing id, built with
         * getResourceName.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
