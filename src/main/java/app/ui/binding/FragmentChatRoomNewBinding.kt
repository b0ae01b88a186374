/*
 * Wraps the fragment_chat_room_new layout of the chat room screen. inflate builds the tree and
 * hands it to bind, which resolves fifteen child views by id and uses the root itself as
 * contentView. findChildViewById searches only below the view it is given, so the root is obtained
 * by a cast instead of a lookup. The binding keeps the references and sets no listeners or data on
 * any view.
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
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.BottomShowTimeView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.FooterView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.HeaderView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.HeartTalkRoomView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.ListChairView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView as ListCommentView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.MainUserLiveView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.OtherUserLiveView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ChangeTypeRoomView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LuckyGiftTalkView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.fragment_chat_room_new. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class FragmentChatRoomNewBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val contentView: RelativeLayout,
    @JvmField val backgroundRoomKara: ImageView,
    @JvmField val rlContent: RelativeLayout,
    @JvmField val headerView: HeaderView,
    @JvmField val changeTypeRoom: ChangeTypeRoomView,
    @JvmField val lnMainUserLive: LinearLayout,
    @JvmField val mainUserLiveView: MainUserLiveView,
    @JvmField val otherUserLiveView: OtherUserLiveView,
    @JvmField val listChairView: ListChairView,
    @JvmField val heartTalkRoomView: HeartTalkRoomView,
    @JvmField val listCommentView: ListCommentView,
    @JvmField val luckyGiftKaraView: LuckyGiftTalkView,
    @JvmField val bottomShowTimeView: BottomShowTimeView,
    @JvmField val footerView: FooterView,
    @JvmField val commentBoxView: CommentBoxView,
    @JvmField val giftFullScreenView: GiftFullScreenView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentChatRoomNewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChatRoomNewBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.fragment_chat_room_new, parent, false)
            // A null parent with attachToParent true fails here at parent!!, after the layout has
            // already been inflated.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * bind inflates nothing itself; it accepts any view already inflated from this layout, as
         * long as the view is the layout's root.
         */
        @JvmStatic
        fun bind(view: View): FragmentChatRoomNewBinding {
            // The fifteen lookups run top to bottom in this order. When several ids are missing,
            // the exception names the earliest one, starting with backgroundRoomKara.
            val backgroundRoomKara = ViewBindings.findChildViewById<ImageView>(view, ViewIds.backgroundRoomKara)
                ?: missing(view, ViewIds.backgroundRoomKara)
            val rlContent = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlContent)
                ?: missing(view, ViewIds.rlContent)
            // Custom views such as HeaderView must match both id and class; a view with the right
            // id but another class fails by cast, not through missing.
            val headerView = ViewBindings.findChildViewById<HeaderView>(view, ViewIds.headerView)
                ?: missing(view, ViewIds.headerView)
            val changeTypeRoom = ViewBindings.findChildViewById<ChangeTypeRoomView>(view, ViewIds.changeTypeRoom)
                ?: missing(view, ViewIds.changeTypeRoom)
            val lnMainUserLive = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnMainUserLive)
                ?: missing(view, ViewIds.lnMainUserLive)
            val mainUserLiveView = ViewBindings.findChildViewById<MainUserLiveView>(view, ViewIds.mainUserLiveView)
                ?: missing(view, ViewIds.mainUserLiveView)
            val otherUserLiveView = ViewBindings.findChildViewById<OtherUserLiveView>(view, ViewIds.otherUserLiveView)
                ?: missing(view, ViewIds.otherUserLiveView)
            val listChairView = ViewBindings.findChildViewById<ListChairView>(view, ViewIds.listChairView)
                ?: missing(view, ViewIds.listChairView)
            val heartTalkRoomView = ViewBindings.findChildViewById<HeartTalkRoomView>(view, ViewIds.heartTalkRoomView)
                ?: missing(view, ViewIds.heartTalkRoomView)
            // ListCommentView is the import alias for ListCommentYokaraTalkView, so the view under
            // this id must be of that class.
            val listCommentView = ViewBindings.findChildViewById<ListCommentView>(view, ViewIds.listCommentView)
                ?: missing(view, ViewIds.listCommentView)
            // The field and the id say luckyGiftKaraView while the type is LuckyGiftTalkView; the
            // lookup goes by the id alone.
            val luckyGiftKaraView = ViewBindings.findChildViewById<LuckyGiftTalkView>(view, ViewIds.luckyGiftKaraView)
                ?: missing(view, ViewIds.luckyGiftKaraView)
            val bottomShowTimeView = ViewBindings.findChildViewById<BottomShowTimeView>(view, ViewIds.bottomShowTimeView)
                ?: missing(view, ViewIds.bottomShowTimeView)
            val footerView = ViewBindings.findChildViewById<FooterView>(view, ViewIds.footerView)
                ?: missing(view, ViewIds.footerView)
            val commentBoxView = ViewBindings.findChildViewById<CommentBoxView>(view, ViewIds.commentBoxView)
                ?: missing(view, ViewIds.commentBoxView)
            // giftFullScreenView is the last lookup, so it is reported missing only when every
            // earlier id was found.
            val giftFullScreenView = ViewBindings.findChildViewById<GiftFullScreenView>(view, ViewIds.giftFullScreenView)
                ?: missing(view, ViewIds.giftFullScreenView)
            // The cast runs after all lookups, so a layout with a wrong root type still reports
            // any missing id first; otherwise it throws ClassCastException here.
            val contentView = view as RelativeLayout
            // Arguments are positional and follow the constructor order, with the root passed
            // twice, as rootView and as contentView. rootView, contentView and rlContent are all
            // RelativeLayouts, so swapping two of them would still compile.
            return FragmentChatRoomNewBinding(contentView, contentView, backgroundRoomKara, rlContent, headerView, changeTypeRoom, lnMainUserLive, mainUserLiveView, otherUserLiveView, listChairView, heartTalkRoomView, listCommentView, luckyGiftKaraView, bottomShowTimeView, footerView, commentBoxView, giftFullScreenView)
        }

        /**
         * Shared by all fifteen lookups; its Nothing return type lets each ?: yield a non-null
         * view.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
