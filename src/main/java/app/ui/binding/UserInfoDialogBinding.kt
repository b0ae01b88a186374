/*
 * Builds a typed view holder for the dialog_user_info layout: it inflates that layout or takes an
 * already inflated root, finds each required child by its resource id, and keeps the results in
 * public fields. The path is inflate, then bind, then the private constructor, so every instance
 * comes from bind and holds only views that were actually found. If any child is missing, bind
 * stops with a NullPointerException that names the id's resource. If a child or the root has an
 * unexpected type, it stops with a ClassCastException. No state is shared between instances, and
 * after construction the class does no work beyond returning the root.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class UserInfoDialogBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val addFriend: TextView,
    @JvmField val avatar: ImageView,
    @JvmField val bgHeader: RelativeLayout,
    @JvmField val btnMore: LinearLayout,
    @JvmField val duetSing: LinearLayout,
    @JvmField val frameAvatarPng: ImageView,
    @JvmField val frameAvatarSvga: SVGAImageView,
    @JvmField val icRole: ImageView,
    @JvmField val imgUnregisterCandidates: ImageView,
    @JvmField val imvBgHeader: ImageView,
    @JvmField val imvBgHeaderSvga: SVGAImageView,
    @JvmField val imvVipInfo: ImageView,
    @JvmField val info: RelativeLayout,
    @JvmField val lnAdmin: LinearLayout,
    @JvmField val lnBlock: LinearLayout,
    @JvmField val lnHideInUser: RelativeLayout,
    @JvmField val lnLocation: LinearLayout,
    @JvmField val lnMenu: LinearLayout,
    @JvmField val lnMore: RelativeLayout,
    @JvmField val lnMyName: LinearLayout,
    @JvmField val lnRankUser: LinearLayout,
    @JvmField val lnUid: LinearLayout,
    @JvmField val lnUnregisterCandidates: LinearLayout,
    @JvmField val lnUserPage: LinearLayout,
    @JvmField val lnVip: LinearLayout,
    @JvmField val myname: TextView,
    @JvmField val rlAvatar: RelativeLayout,
    @JvmField val rlAvatarUser: RelativeLayout,
    @JvmField val rlBgHeader: RelativeLayout,
    @JvmField val rlDuetSong: RelativeLayout,
    @JvmField val rlInfoUser: RelativeLayout,
    @JvmField val rlLevelVip: LinearLayout,
    @JvmField val rlMyName: RelativeLayout,
    @JvmField val rlTagUser: RelativeLayout,
    @JvmField val rlUserPage: RelativeLayout,
    @JvmField val rlimvVipInfo: LinearLayout,
    @JvmField val sendMessage: LinearLayout,
    @JvmField val tvAdmin: TextView,
    @JvmField val tvBlock: TextView,
    @JvmField val tvFanUser: TextView,
    @JvmField val tvFollowUser: TextView,
    @JvmField val tvLevelUser: TextView,
    @JvmField val tvLevelUser1: TextView,
    @JvmField val tvLocation: TextView,
    @JvmField val tvRankUser: TextView,
    @JvmField val tvUid: TextView,
    @JvmField val tvUnregisterCandidates: TextView,
    @JvmField val tvVip: TextView
) : ViewBinding {
    // Overrides ViewBinding.getRoot with the narrower return type LinearLayout, so callers get the
    // concrete root type without a cast. The value is the same view that bind checked with its
    // cast, so it is the exact object that was passed to bind.
    override fun getRoot(): LinearLayout = rootView

    // Every factory here ends in bind, which is the only place that calls the private constructor.
    companion object {
        /**
         * Shortcut for inflating with no parent and no attachment. With a null parent the inflater
         * has no container to build layout params from, so the root's layout_ attributes from the
         * XML may not take effect until the root is added somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserInfoDialogBinding = inflate(inflater, null, false)

        /**
         * Inflates the layout and optionally attaches it to parent. When attachToParent is false,
         * parent may still be given so the inflater can build matching layout params without
         * adding the view.
         */
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): UserInfoDialogBinding {
            // Always passes false to the inflater, even when attaching. With false, the call
            // returns the layout's own root rather than the parent, and bind needs that root.
            // Attaching is then done by hand below.
            val root = inflater.inflate(LayoutIds.dialog_user_info, parent, false)
            // When attachToParent is true, parent must not be null. The !! throws a
            // NullPointerException before bind runs, so a call like inflate(inflater, null, true)
            // fails here.
            if (attachToParent) {
                parent!!.addView(root)
            }
            // Binding runs after any attachment, so a lookup failure in bind leaves the root
            // already added to parent.
            return bind(root)
        }

        /**
         * Works on any view whose subtree holds all 48 ids and whose root is a LinearLayout, so it
         * can also wrap a view that was inflated elsewhere. Lookups run in declaration order and
         * stop at the first failure, so an error message names only the first missing id.
         */
        @JvmStatic
        fun bind(view: View): UserInfoDialogBinding {
            // findChildViewById returns null when the id is not found under view, and the Elvis
            // operator turns that null into a NullPointerException. getResourceName sits inside
            // the throw expression, so the resource name is looked up only when a view is missing.
            val addFriend =
                ViewBindings.findChildViewById(view, ViewIds.addFriend) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.addFriend)
                }")
            // The safe-typed cast `as ImageView?` lets null pass through to the Elvis check. A
            // view that is found under this id but is not an ImageView throws a ClassCastException
            // instead of the NullPointerException.
            val avatar =
                ViewBindings.findChildViewById(view, ViewIds.avatar) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.avatar)
                }")
            // Here the expected type is RelativeLayout. If the layout declares a different
            // container class under this id, the cast fails even though the view exists.
            val bgHeader =
                ViewBindings.findChildViewById(view, ViewIds.bgHeader) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.bgHeader)
                }")
            // Each id is looked up once. The local name matches the constructor parameter it is
            // passed to below.
            val btnMore =
                ViewBindings.findChildViewById(view, ViewIds.btnMore) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.btnMore)
                }")
            val duetSing =
                ViewBindings.findChildViewById(view, ViewIds.duetSing) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.duetSing)
                }")
            val frameAvatarPng =
                ViewBindings.findChildViewById(view, ViewIds.frameAvatarPng) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.frameAvatarPng)
                }")
            // The layout must declare an SVGAImageView from the svgaplayer library, or a subclass
            // of it, under this id. A plain ImageView there would fail the cast.
            val frameAvatarSvga =
                ViewBindings.findChildViewById(view, ViewIds.frameAvatarSvga) as SVGAImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.frameAvatarSvga)
                }")
            val icRole =
                ViewBindings.findChildViewById(view, ViewIds.icRole) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.icRole)
                }")
            // The line breaks differ from the neighbouring lookups, but the lookup, the cast and
            // the throw behave the same.
            val imgUnregisterCandidates =
                ViewBindings.findChildViewById(view, ViewIds.imgUnregisterCandidates) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imgUnregisterCandidates)
                }")
            val imvBgHeader =
                ViewBindings.findChildViewById(view, ViewIds.imvBgHeader) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imvBgHeader)
                }")
            // This is the second SVGAImageView lookup. It carries the same type requirement as
            // frameAvatarSvga.
            val imvBgHeaderSvga =
                ViewBindings.findChildViewById(view, ViewIds.imvBgHeaderSvga) as SVGAImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imvBgHeaderSvga)
                }")
            val imvVipInfo =
                ViewBindings.findChildViewById(view, ViewIds.imvVipInfo) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imvVipInfo)
                }")
            // If the layout holds two views with this id, the search order decides which one is
            // bound. Only that one is checked for type.
            val info =
                ViewBindings.findChildViewById(view, ViewIds.info) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.info)
                }")
            val lnAdmin =
                ViewBindings.findChildViewById(view, ViewIds.lnAdmin) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnAdmin)
                }")
            val lnBlock =
                ViewBindings.findChildViewById(view, ViewIds.lnBlock) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnBlock)
                }")
            val lnHideInUser =
                ViewBindings.findChildViewById(view, ViewIds.lnHideInUser) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnHideInUser)
                }")
            val lnLocation =
                ViewBindings.findChildViewById(view, ViewIds.lnLocation) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnLocation)
                }")
            // The lookup does not check where a view sits in the tree. A view nested anywhere
            // under the root satisfies it, so moving views between containers in the XML keeps
            // binding working.
            val lnMenu =
                ViewBindings.findChildViewById(view, ViewIds.lnMenu) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnMenu)
                }")
            val lnMore =
                ViewBindings.findChildViewById(view, ViewIds.lnMore) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnMore)
                }")
            val lnMyName =
                ViewBindings.findChildViewById(view, ViewIds.lnMyName) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnMyName)
                }")
            val lnRankUser =
                ViewBindings.findChildViewById(view, ViewIds.lnRankUser) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnRankUser)
                }")
            val lnUid =
                ViewBindings.findChildViewById(view, ViewIds.lnUid) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnUid)
                }")
            // Like imgUnregisterCandidates, this is wrapped over more lines but follows the same
            // null-then-throw rule.
            val lnUnregisterCandidates =
                ViewBindings.findChildViewById(view, ViewIds.lnUnregisterCandidates) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnUnregisterCandidates)
                }")
            val lnUserPage =
                ViewBindings.findChildViewById(view, ViewIds.lnUserPage) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnUserPage)
                }")
            val lnVip =
                ViewBindings.findChildViewById(view, ViewIds.lnVip) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnVip)
                }")
            // Lookups are not limited to containers: TextViews and layouts alike are required.
            // Removing any of them from the XML makes every bind fail.
            val myname =
                ViewBindings.findChildViewById(view, ViewIds.myname) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.myname)
                }")
            val rlAvatar =
                ViewBindings.findChildViewById(view, ViewIds.rlAvatar) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlAvatar)
                }")
            val rlAvatarUser =
                ViewBindings.findChildViewById(view, ViewIds.rlAvatarUser) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlAvatarUser)
                }")
            val rlBgHeader =
                ViewBindings.findChildViewById(view, ViewIds.rlBgHeader) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlBgHeader)
                }")
            val rlDuetSong =
                ViewBindings.findChildViewById(view, ViewIds.rlDuetSong) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlDuetSong)
                }")
            val rlInfoUser =
                ViewBindings.findChildViewById(view, ViewIds.rlInfoUser) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlInfoUser)
                }")
            // The declared type here is LinearLayout. The field type, the cast and the XML element
            // must agree, or bind throws.
            val rlLevelVip =
                ViewBindings.findChildViewById(view, ViewIds.rlLevelVip) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlLevelVip)
                }")
            val rlMyName =
                ViewBindings.findChildViewById(view, ViewIds.rlMyName) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlMyName)
                }")
            val rlTagUser =
                ViewBindings.findChildViewById(view, ViewIds.rlTagUser) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlTagUser)
                }")
            val rlUserPage =
                ViewBindings.findChildViewById(view, ViewIds.rlUserPage) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlUserPage)
                }")
            // This is another LinearLayout lookup. The constructor has many parameters of this
            // same type, so argument order matters below.
            val rlimvVipInfo =
                ViewBindings.findChildViewById(view, ViewIds.rlimvVipInfo) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlimvVipInfo)
                }")
            val sendMessage =
                ViewBindings.findChildViewById(view, ViewIds.sendMessage) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.sendMessage)
                }")
            val tvAdmin =
                ViewBindings.findChildViewById(view, ViewIds.tvAdmin) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvAdmin)
                }")
            val tvBlock =
                ViewBindings.findChildViewById(view, ViewIds.tvBlock) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvBlock)
                }")
            val tvFanUser =
                ViewBindings.findChildViewById(view, ViewIds.tvFanUser) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvFanUser)
                }")
            val tvFollowUser =
                ViewBindings.findChildViewById(view, ViewIds.tvFollowUser) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvFollowUser)
                }")
            val tvLevelUser =
                ViewBindings.findChildViewById(view, ViewIds.tvLevelUser) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvLevelUser)
                }")
            // This is a separate id from tvLevelUser, and both are required. Reusing one TextView
            // under both ids is not possible, because each view has only one id.
            val tvLevelUser1 =
                ViewBindings.findChildViewById(view, ViewIds.tvLevelUser1) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvLevelUser1)
                }")
            val tvLocation =
                ViewBindings.findChildViewById(view, ViewIds.tvLocation) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvLocation)
                }")
            val tvRankUser =
                ViewBindings.findChildViewById(view, ViewIds.tvRankUser) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvRankUser)
                }")
            val tvUid =
                ViewBindings.findChildViewById(view, ViewIds.tvUid) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvUid)
                }")
            // This is the multi-line form of the same check, and it behaves exactly like the
            // single-line lookups.
            val tvUnregisterCandidates =
                ViewBindings.findChildViewById(view, ViewIds.tvUnregisterCandidates) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            view.resources.getResourceName(ViewIds.tvUnregisterCandidates)
                        }"
                    )
            // This is the final lookup. Once it passes, all 48 children have been found and cast.
            val tvVip =
                ViewBindings.findChildViewById(view, ViewIds.tvVip) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvVip)
                }")
            // The cast of view to LinearLayout runs only after every child lookup has succeeded,
            // so a wrong root type is reported after any missing-child error. All arguments are
            // positional in the constructor's order. Swapping two of the same type, such as two
            // LinearLayouts or two TextViews, still compiles but binds the wrong views.
            return UserInfoDialogBinding(
                view as LinearLayout,
                addFriend,
                avatar,
                bgHeader,
                btnMore,
                duetSing,
                frameAvatarPng,
                frameAvatarSvga,
                icRole,
                imgUnregisterCandidates,
                imvBgHeader,
                imvBgHeaderSvga,
                imvVipInfo,
                info,
                lnAdmin,
                lnBlock,
                lnHideInUser,
                lnLocation,
                lnMenu,
                lnMore,
                lnMyName,
                lnRankUser,
                lnUid,
                lnUnregisterCandidates,
                lnUserPage,
                lnVip,
                myname,
                rlAvatar,
                rlAvatarUser,
                rlBgHeader,
                rlDuetSong,
                rlInfoUser,
                rlLevelVip,
                rlMyName,
                rlTagUser,
                rlUserPage,
                rlimvVipInfo,
                sendMessage,
                tvAdmin,
                tvBlock,
                tvFanUser,
                tvFollowUser,
                tvLevelUser,
                tvLevelUser1,
                tvLocation,
                tvRankUser,
                tvUid,
                tvUnregisterCandidates,
                tvVip
            )
        }
    }
}
