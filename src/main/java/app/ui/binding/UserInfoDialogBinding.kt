package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding

/**
 * Typed handles to the views of LayoutIds.dialog_user_info. The constructor is private, so an
 * instance only comes from bind or inflate. Every field is non-null once one exists, because bind
 * throws before construction if any view is missing.
 */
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
    // This is the same view that was passed to bind. When attachToParent was true, it is already a
    // child of the parent given to inflate.
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserInfoDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): UserInfoDialogBinding {
            // Inflation always passes false and attaches by hand below. With true, LayoutInflater
            // returns the parent rather than the inflated root, and bind needs the root itself. A
            // non-null parent still supplies layout params here even when it is not attached.
            val root = inflater.inflate(LayoutIds.dialog_user_info, parent, false)
            if (attachToParent) {
                // attachToParent = true with a null parent fails here with a NullPointerException
                // before any binding happens.
                parent!!.addView(root)
            }
            // The root is bound after it is attached, so a missing view throws with the root
            // already added to the parent.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): UserInfoDialogBinding {
            // Every lookup below follows one rule: the result is cast to the nullable view type,
            // and null aborts the whole bind with a NullPointerException naming the resource. A
            // view of the wrong class fails the cast with a ClassCastException instead. Lookups
            // run in field order, so the exception names the first missing id in this order, not
            // necessarily the only one.
            val addFriend =
                j_2.J(ViewIds.addFriend, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.addFriend)
                }")
            val avatar =
                j_2.J(ViewIds.avatar, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.avatar)
                }")
            val bgHeader =
                j_2.J(ViewIds.bgHeader, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.bgHeader)
                }")
            val btnMore =
                j_2.J(ViewIds.btnMore, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.btnMore)
                }")
            val duetSing =
                j_2.J(ViewIds.duetSing, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.duetSing)
                }")
            val frameAvatarPng =
                j_2.J(ViewIds.frameAvatarPng, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.frameAvatarPng)
                }")
            // The layout must declare this id as an SVGAImageView or a subclass. A plain ImageView
            // here passes the null check but fails the cast.
            val frameAvatarSvga =
                j_2.J(ViewIds.frameAvatarSvga, view) as SVGAImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.frameAvatarSvga)
                }")
            val icRole =
                j_2.J(ViewIds.icRole, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.icRole)
                }")
            // This uses the same required-view rule as the other lookups, only wrapped onto more
            // lines.
            val imgUnregisterCandidates =
                j_2.J(ViewIds.imgUnregisterCandidates, view) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imgUnregisterCandidates)
                }")
            val imvBgHeader =
                j_2.J(ViewIds.imvBgHeader, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imvBgHeader)
                }")
            // This has the same type requirement as frameAvatarSvga: the view must be an
            // SVGAImageView.
            val imvBgHeaderSvga =
                j_2.J(ViewIds.imvBgHeaderSvga, view) as SVGAImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imvBgHeaderSvga)
                }")
            val imvVipInfo =
                j_2.J(ViewIds.imvVipInfo, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.imvVipInfo)
                }")
            val info =
                j_2.J(ViewIds.info, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.info)
                }")
            val lnAdmin =
                j_2.J(ViewIds.lnAdmin, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnAdmin)
                }")
            val lnBlock =
                j_2.J(ViewIds.lnBlock, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnBlock)
                }")
            val lnHideInUser =
                j_2.J(ViewIds.lnHideInUser, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnHideInUser)
                }")
            val lnLocation =
                j_2.J(ViewIds.lnLocation, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnLocation)
                }")
            val lnMenu =
                j_2.J(ViewIds.lnMenu, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnMenu)
                }")
            val lnMore =
                j_2.J(ViewIds.lnMore, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnMore)
                }")
            val lnMyName =
                j_2.J(ViewIds.lnMyName, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnMyName)
                }")
            val lnRankUser =
                j_2.J(ViewIds.lnRankUser, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnRankUser)
                }")
            val lnUid =
                j_2.J(ViewIds.lnUid, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnUid)
                }")
            val lnUnregisterCandidates =
                j_2.J(ViewIds.lnUnregisterCandidates, view) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnUnregisterCandidates)
                }")
            val lnUserPage =
                j_2.J(ViewIds.lnUserPage, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnUserPage)
                }")
            val lnVip =
                j_2.J(ViewIds.lnVip, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.lnVip)
                }")
            val myname =
                j_2.J(ViewIds.myname, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.myname)
                }")
            val rlAvatar =
                j_2.J(ViewIds.rlAvatar, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlAvatar)
                }")
            val rlAvatarUser =
                j_2.J(ViewIds.rlAvatarUser, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlAvatarUser)
                }")
            val rlBgHeader =
                j_2.J(ViewIds.rlBgHeader, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlBgHeader)
                }")
            val rlDuetSong =
                j_2.J(ViewIds.rlDuetSong, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlDuetSong)
                }")
            val rlInfoUser =
                j_2.J(ViewIds.rlInfoUser, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlInfoUser)
                }")
            val rlLevelVip =
                j_2.J(ViewIds.rlLevelVip, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlLevelVip)
                }")
            val rlMyName =
                j_2.J(ViewIds.rlMyName, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlMyName)
                }")
            val rlTagUser =
                j_2.J(ViewIds.rlTagUser, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlTagUser)
                }")
            val rlUserPage =
                j_2.J(ViewIds.rlUserPage, view) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlUserPage)
                }")
            val rlimvVipInfo =
                j_2.J(ViewIds.rlimvVipInfo, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.rlimvVipInfo)
                }")
            val sendMessage =
                j_2.J(ViewIds.sendMessage, view) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.sendMessage)
                }")
            val tvAdmin =
                j_2.J(ViewIds.tvAdmin, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvAdmin)
                }")
            val tvBlock =
                j_2.J(ViewIds.tvBlock, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvBlock)
                }")
            val tvFanUser =
                j_2.J(ViewIds.tvFanUser, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvFanUser)
                }")
            val tvFollowUser =
                j_2.J(ViewIds.tvFollowUser, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvFollowUser)
                }")
            val tvLevelUser =
                j_2.J(ViewIds.tvLevelUser, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvLevelUser)
                }")
            // tvLevelUser and tvLevelUser1 are separate ids. Both must be present, and neither
            // stands in for the other.
            val tvLevelUser1 =
                j_2.J(ViewIds.tvLevelUser1, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvLevelUser1)
                }")
            val tvLocation =
                j_2.J(ViewIds.tvLocation, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvLocation)
                }")
            val tvRankUser =
                j_2.J(ViewIds.tvRankUser, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvRankUser)
                }")
            val tvUid =
                j_2.J(ViewIds.tvUid, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvUid)
                }")
            // This is the last of the wrapped lookups. Its behavior is identical to the
            // single-line ones.
            val tvUnregisterCandidates =
                j_2.J(ViewIds.tvUnregisterCandidates, view) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            view.resources.getResourceName(ViewIds.tvUnregisterCandidates)
                        }"
                    )
            val tvVip =
                j_2.J(ViewIds.tvVip, view) as TextView? ?: throw NullPointerException("Missing required view with ID: ${
                        view.resources.getResourceName(ViewIds.tvVip)
                }")
            // The argument order must match the constructor parameter order exactly. Many
            // neighbours share a type, such as the TextViews from tvAdmin to tvVip and the
            // LinearLayouts from lnAdmin to lnVip. Swapping two of them still compiles but binds
            // the wrong view to a field. The root must be the LinearLayout of this layout, or the
            // cast throws a ClassCastException. Because of that, bind only accepts the top-level
            // view of dialog_user_info, not a child of it.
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
