/*
 * Binds the view tree inflated from item_invite_friend_dialog, giving typed references to its root
 * and eleven required descendants. inflate creates the tree and hands its root to bind. bind looks
 * each child up by id in a fixed order, stops at the first null and throws a NullPointerException
 * naming that id. The root RelativeLayout is stored twice, as rootView and as rlUserOnline, so
 * both refer to one view object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * Every field except rootView and rlUserOnline is a view found by bind; rlUserOnline is never
 * looked up but is the root itself.
 */
class ItemInviteFriendDialogBinding private constructor(
    private val rootView: RelativeLayout,
    val avatar: ImageView,
    val content: RelativeLayout,
    val icVip: ImageView,
    val imgLevelUser1: ImageView,
    val rlIcVip: LinearLayout,
    val rlInvite: LinearLayout,
    val rlLevelUser1: RelativeLayout,
    val rlUserOnline: RelativeLayout,
    val tvInvite: TextView,
    val tvLevelUser: TextView,
    val tvLevelUser1: TextView,
    val tvUserName: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): ItemInviteFriendDialogBinding {
            // attachToRoot is false, so the returned root is the layout's own top view and parent
            // only lends layout params.
            val root =
                inflater.inflate(LayoutIds.item_invite_friend_dialog, parent, false)
            if (attachToParent) {
                // parent!! throws a NullPointerException when attachToParent is true but parent is
                // null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * findChildViewById searches only below the given view, never the view itself, so the
         * root's own id cannot satisfy any of these lookups.
         */
        fun bind(view: View): ItemInviteFriendDialogBinding {
            // holds the id looked up last, reported if that view is missing
            var avatar = ViewIds.avatar
            // Casting to a nullable type lets a missing view pass as null and end the chain, while
            // a view of another class under this id throws ClassCastException.
            val avatarView = ViewBindings.findChildViewById(view, avatar) as ImageView?
            avatarView?.let {
                avatar = ViewIds.content
                val contentView = ViewBindings.findChildViewById(view, avatar) as RelativeLayout?
                contentView?.let {
                    avatar = ViewIds.icVip
                    val icVipView = ViewBindings.findChildViewById(view, avatar) as ImageView?
                    icVipView?.let {
                        avatar = ViewIds.imgLevelUser1
                        val imgLevelUser1View = ViewBindings.findChildViewById(view, avatar) as ImageView?
                        imgLevelUser1View?.let {
                            avatar = ViewIds.rlIcVip
                            val rlIcVipView = ViewBindings.findChildViewById(view, avatar) as LinearLayout?
                            rlIcVipView?.let {
                                avatar = ViewIds.rlInvite
                                val rlInviteView = ViewBindings.findChildViewById(view, avatar) as LinearLayout?
                                rlInviteView?.let {
                                    avatar = ViewIds.rlLevelUser1
                                    val rlLevelUser1View = ViewBindings.findChildViewById(view, avatar) as RelativeLayout?
                                    rlLevelUser1View?.let {
                                        // The root cast sits mid-chain, after seven lookups have
                                        // succeeded; a root that is not a RelativeLayout throws
                                        // ClassCastException here, and view stays smart-cast from
                                        // then on.
                                        val rlUserOnline = view as RelativeLayout
                                        // avatar is reassigned before each lookup rather than
                                        // after, which keeps the failure message pointing at the
                                        // view that was just searched for.
                                        avatar = ViewIds.tvInvite
                                        val tvInviteView = ViewBindings.findChildViewById(view, avatar) as TextView?
                                        tvInviteView?.let {
                                            avatar = ViewIds.tvLevelUser
                                            val tvLevelUserView = ViewBindings.findChildViewById(view, avatar) as TextView?
                                            tvLevelUserView?.let {
                                                avatar = ViewIds.tvLevelUser1
                                                val tvLevelUser1View = ViewBindings.findChildViewById(view, avatar) as TextView?
                                                tvLevelUser1View?.let {
                                                    avatar = ViewIds.tvUserName
                                                    val tvUserNameView = ViewBindings.findChildViewById(view, avatar) as TextView?
                                                    tvUserNameView?.let {
                                                        // Reached only when all eleven lookups are non-null;
                                                        // let is inline, so this return exits bind rather
                                                        // than the lambda. rlUserOnline fills both the root
                                                        // and the rlUserOnline parameter.
                                                        return ItemInviteFriendDialogBinding(
                                                            rlUserOnline,
                                                            avatarView,
                                                            contentView,
                                                            icVipView,
                                                            imgLevelUser1View,
                                                            rlIcVipView,
                                                            rlInviteView,
                                                            rlLevelUser1View,
                                                            rlUserOnline,
                                                            tvInviteView,
                                                            tvLevelUserView,
                                                            tvLevelUser1View,
                                                            tvUserNameView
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
            // Example: with avatar, content and icVip present but imgLevelUser1 missing, avatar
            // holds ViewIds.imgLevelUser1, and its resource name goes into the message.
            val missingId =
                view.resources.getResourceName(avatar)
            throw NullPointerException(
                "Missing required view with ID: "
                    .plus(missingId))
        }
    }
}
