/*
 * Binds the game-room screen: the root, also exposed as contentView, and twelve child views found
 * by id. These include a container for a child fragment and two separate comment lists, a small
 * one and a large one, each with its own button. inflate creates the tree detached and passes it
 * to bind. bind checks each id in declaration order and builds the holder by position. If any id
 * is missing, the whole bind fails, and no binding with null fields is ever returned.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.FooterView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.HeaderView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView as ListCommentView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.fragment_game_room. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class GameRoomBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val contentView: RelativeLayout,
    @JvmField val rlContent: RelativeLayout,
    @JvmField val headerView: HeaderView,
    @JvmField val childFragmentContainer: FrameLayout,
    @JvmField val listCommentSmall: RelativeLayout,
    @JvmField val listCommentView: ListCommentView,
    @JvmField val btnZoomOutMessage: ImageView,
    @JvmField val listCommentLager: RelativeLayout,
    @JvmField val commentViewList: ListCommentView,
    @JvmField val btnMoreMessage: ImageView,
    @JvmField val footerView: FooterView,
    @JvmField val commentBoxView: CommentBoxView
) : ViewBinding {

    /**
     * Returns the root passed to bind. It is also the object stored in contentView.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's layout params are not sized for any container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GameRoomBinding = inflate(inflater, null, false)

        /**
         * A parent may be given without attaching; the inflater then uses it only to build the
         * root's layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GameRoomBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.fragment_game_room, parent, false)
            // The !! turns a request to attach with no parent into NullPointerException before
            // anything is bound.
            if (attachToParent) parent!!.addView(root)
            // A missing id throws from bind after the root has already been added to parent.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): GameRoomBinding {
            // Lookups stop at the first missing id, so at most one id is reported per failure.
            val rlContent = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlContent)
                ?: missing(view, ViewIds.rlContent)
            val headerView = ViewBindings.findChildViewById<HeaderView>(view, ViewIds.headerView)
                ?: missing(view, ViewIds.headerView)
            // The resource id is child_fragment_container, while the field is
            // childFragmentContainer. The error message therefore shows the underscored resource
            // name.
            val childFragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, ViewIds.child_fragment_container)
                ?: missing(view, ViewIds.child_fragment_container)
            val listCommentSmall = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.listCommentSmall)
                ?: missing(view, ViewIds.listCommentSmall)
            // listCommentView and commentViewList share the type ListCommentView but use different
            // ids. A layout must contain both ids for bind to succeed.
            val listCommentView = ViewBindings.findChildViewById<ListCommentView>(view, ViewIds.listCommentView)
                ?: missing(view, ViewIds.listCommentView)
            val btnZoomOutMessage = ViewBindings.findChildViewById<ImageView>(view, ViewIds.btnZoomOutMessage)
                ?: missing(view, ViewIds.btnZoomOutMessage)
            val listCommentLager = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.listCommentLager)
                ?: missing(view, ViewIds.listCommentLager)
            // Swapping this lookup's id with listCommentView's would still compile and bind
            // silently, since the two fields share a type; only the view each field refers to
            // would change.
            val commentViewList = ViewBindings.findChildViewById<ListCommentView>(view, ViewIds.commentViewList)
                ?: missing(view, ViewIds.commentViewList)
            val btnMoreMessage = ViewBindings.findChildViewById<ImageView>(view, ViewIds.btnMoreMessage)
                ?: missing(view, ViewIds.btnMoreMessage)
            val footerView = ViewBindings.findChildViewById<FooterView>(view, ViewIds.footerView)
                ?: missing(view, ViewIds.footerView)
            val commentBoxView = ViewBindings.findChildViewById<CommentBoxView>(view, ViewIds.commentBoxView)
                ?: missing(view, ViewIds.commentBoxView)
            // The cast runs after all twelve lookups pass. A root of another type then fails with
            // ClassCastException instead of the missing-view error.
            val contentView = view as RelativeLayout
            // The root fills both the rootView and contentView slots. The other values must follow
            // the constructor's parameter order exactly.
            return GameRoomBinding(contentView, contentView, rlContent, headerView, childFragmentContainer, listCommentSmall, listCommentView, btnZoomOutMessage, listCommentLager, commentViewList, btnMoreMessage, footerView, commentBoxView)
        }

        /**
         * Always throws; the Nothing result lets each elvis branch above yield a non-null view.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
