/*
 * Gives typed access to the thirty child views of the room header: back and switch controls, room
 * and singer info, gift totals, online users, the music animation, the volume meter and the wifi
 * icon. Unlike the other bindings, inflate takes a required parent and attaches the header to it.
 * The parent itself, not an inflated view, then becomes the root handed to bind. bind resolves
 * every child by ID in a fixed order and throws on the first one that is missing. A binding
 * therefore exists only when all thirty views were found with the expected classes.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.VolumeBeatMax

/**
 * Every field is non-null for the binding's whole life. The binding only holds references and
 * never sets adapters, listeners or content on any of them.
 */
class RoomHeaderBinding private constructor(
    private val rootView: View,
    val clHeader: LinearLayout,
    val imgSinger: ImageView,
    val imgTotalGift: ImageView,
    val imvIconTalk: ImageView,
    val ivRoomKara: ImageView,
    val ivSpeaker: ImageView,
    val lnBackRoom: LinearLayout,
    val lnInfoRoom: LinearLayout,
    val lnInfoRoomName: LinearLayout,
    val lnInfoSinger: LinearLayout,
    val lnNumberUser: RelativeLayout,
    val lnRoomInfoIcoin: LinearLayout,
    val lnRoomInfoUserOnline: RelativeLayout,
    val lnTotalGift: LinearLayout,
    val lottieMusic: LottieAnimationView,
    val lvUserOnline: RecyclerView,
    val rlBottomHeader: RelativeLayout,
    val rlIconTalk: RelativeLayout,
    val rlInfoSongLive: LinearLayoutCompat,
    val rlVolumeLive: LinearLayoutCompat,
    val rltSwitchRoom: RelativeLayout,
    val tvCurrentPosition: TextView,
    val tvIdRoom: TextView,
    val tvNameRoom: TextView,
    val tvNameSinger: TextView,
    val tvNameSong: TextView,
    val tvNumberUser: TextView,
    val tvTotalGift: TextView,
    val volumeMicView: VolumeBeatMax,
    val wifiStatusIcon: ImageView,
) : ViewBinding {
    /**
     * Returns a plain View because the root is whatever view was given to bind, usually the parent
     * from inflate. No cast is applied to it, so any container type is accepted.
     */
    override fun getRoot(): View = rootView

    companion object {
        // The header is inflated straight into the parent, which then serves as the binding root.
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
        ): RoomHeaderBinding {
            // This explicit check takes the place of a !!. A null parent fails with a
            // NullPointerException whose message is "parent", before anything is inflated.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // The two-argument inflate with a non-null root attaches the inflated content to
            // parent and returns parent. The return value is ignored because bind is given parent
            // directly.
            inflater.inflate(LayoutIds.view_room_header, parent)
            // bind searches parent's children in index order and takes the first match for each
            // ID. If parent already holds another view with one of these IDs, or the header is
            // inflated into it twice, the earlier child is the one bound.
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): RoomHeaderBinding {
            val clHeader = ViewIds.cl_header
            // The resource ID is cl_header while the property is clHeader. Renaming the ID in the
            // layout needs the matching change here, or the lookup no longer compiles.
            val clHeaderView: LinearLayout = ViewBindings.findChildViewById(rootView, clHeader) as LinearLayout? ?: return missingId(rootView, clHeader)

            val imgSinger = ViewIds.imgSinger
            val imgSingerView: ImageView = ViewBindings.findChildViewById(rootView, imgSinger) as ImageView? ?: return missingId(rootView, imgSinger)

            val imgTotalGift = ViewIds.imgTotalGift
            val imgTotalGiftView: ImageView = ViewBindings.findChildViewById(rootView, imgTotalGift) as ImageView? ?: return missingId(rootView, imgTotalGift)

            val imvIconTalk = ViewIds.imvIconTalk
            val imvIconTalkView: ImageView = ViewBindings.findChildViewById(rootView, imvIconTalk) as ImageView? ?: return missingId(rootView, imvIconTalk)

            val ivRoomKara = ViewIds.ivRoomKara
            val ivRoomKaraView: ImageView = ViewBindings.findChildViewById(rootView, ivRoomKara) as ImageView? ?: return missingId(rootView, ivRoomKara)

            val ivSpeaker = ViewIds.ivSpeaker
            val ivSpeakerView: ImageView = ViewBindings.findChildViewById(rootView, ivSpeaker) as ImageView? ?: return missingId(rootView, ivSpeaker)

            val lnBackRoom = ViewIds.lnBackRoom
            val lnBackRoomView: LinearLayout = ViewBindings.findChildViewById(rootView, lnBackRoom) as LinearLayout? ?: return missingId(rootView, lnBackRoom)

            val lnInfoRoom = ViewIds.lnInfoRoom
            val lnInfoRoomView: LinearLayout = ViewBindings.findChildViewById(rootView, lnInfoRoom) as LinearLayout? ?: return missingId(rootView, lnInfoRoom)

            val lnInfoRoomName = ViewIds.lnInfoRoomName
            val lnInfoRoomNameView: LinearLayout = ViewBindings.findChildViewById(rootView, lnInfoRoomName) as LinearLayout? ?: return missingId(rootView, lnInfoRoomName)

            val lnInfoSinger = ViewIds.lnInfoSinger
            val lnInfoSingerView: LinearLayout = ViewBindings.findChildViewById(rootView, lnInfoSinger) as LinearLayout? ?: return missingId(rootView, lnInfoSinger)

            val lnNumberUser = ViewIds.lnNumberUser
            val lnNumberUserView: RelativeLayout = ViewBindings.findChildViewById(rootView, lnNumberUser) as RelativeLayout? ?: return missingId(rootView, lnNumberUser)

            val lnRoomInfoIcoin = ViewIds.lnRoomInfoIcoin
            val lnRoomInfoIcoinView: LinearLayout = ViewBindings.findChildViewById(rootView, lnRoomInfoIcoin) as LinearLayout? ?: return missingId(rootView, lnRoomInfoIcoin)

            val lnRoomInfoUserOnline = ViewIds.lnRoomInfoUserOnline
            val lnRoomInfoUserOnlineView: RelativeLayout = ViewBindings.findChildViewById(rootView, lnRoomInfoUserOnline) as RelativeLayout? ?: return missingId(rootView, lnRoomInfoUserOnline)

            val lnTotalGift = ViewIds.lnTotalGift
            val lnTotalGiftView: LinearLayout = ViewBindings.findChildViewById(rootView, lnTotalGift) as LinearLayout? ?: return missingId(rootView, lnTotalGift)

            val lottieMusic = ViewIds.lottieMusic
            // The cast needs the Lottie animation view class. A plain ImageView with this ID in
            // the layout would throw a ClassCastException here.
            val lottieMusicView: LottieAnimationView = ViewBindings.findChildViewById(rootView, lottieMusic) as LottieAnimationView? ?: return missingId(rootView, lottieMusic)

            val lvUserOnline = ViewIds.lvUserOnline
            // The list is only looked up. It has no adapter or layout manager until a caller sets
            // them, and a RecyclerView without a layout manager shows no items.
            val lvUserOnlineView: RecyclerView = ViewBindings.findChildViewById(rootView, lvUserOnline) as RecyclerView? ?: return missingId(rootView, lvUserOnline)

            val rlBottomHeader = ViewIds.rlBottomHeader
            val rlBottomHeaderView: RelativeLayout = ViewBindings.findChildViewById(rootView, rlBottomHeader) as RelativeLayout? ?: return missingId(rootView, rlBottomHeader)

            val rlIconTalk = ViewIds.rlIconTalk
            val rlIconTalkView: RelativeLayout = ViewBindings.findChildViewById(rootView, rlIconTalk) as RelativeLayout? ?: return missingId(rootView, rlIconTalk)

            val rlInfoSongLive = ViewIds.rlInfoSongLive
            // LinearLayoutCompat does not extend LinearLayout, so the layout must declare the
            // compat class for this and the next lookup. A plain LinearLayout with this ID fails
            // the cast.
            val rlInfoSongLiveView: LinearLayoutCompat = ViewBindings.findChildViewById(rootView, rlInfoSongLive) as LinearLayoutCompat? ?: return missingId(rootView, rlInfoSongLive)

            val rlVolumeLive = ViewIds.rlVolumeLive
            val rlVolumeLiveView: LinearLayoutCompat = ViewBindings.findChildViewById(rootView, rlVolumeLive) as LinearLayoutCompat? ?: return missingId(rootView, rlVolumeLive)

            val rltSwitchRoom = ViewIds.rltSwitchRoom
            val rltSwitchRoomView: RelativeLayout = ViewBindings.findChildViewById(rootView, rltSwitchRoom) as RelativeLayout? ?: return missingId(rootView, rltSwitchRoom)

            val tvCurrentPosition = ViewIds.tvCurrentPosition
            val tvCurrentPositionView: TextView = ViewBindings.findChildViewById(rootView, tvCurrentPosition) as TextView? ?: return missingId(rootView, tvCurrentPosition)

            val tvIdRoom = ViewIds.tvIdRoom
            val tvIdRoomView: TextView = ViewBindings.findChildViewById(rootView, tvIdRoom) as TextView? ?: return missingId(rootView, tvIdRoom)

            val tvNameRoom = ViewIds.tvNameRoom
            val tvNameRoomView: TextView = ViewBindings.findChildViewById(rootView, tvNameRoom) as TextView? ?: return missingId(rootView, tvNameRoom)

            val tvNameSinger = ViewIds.tvNameSinger
            val tvNameSingerView: TextView = ViewBindings.findChildViewById(rootView, tvNameSinger) as TextView? ?: return missingId(rootView, tvNameSinger)

            val tvNameSong = ViewIds.tvNameSong
            val tvNameSongView: TextView = ViewBindings.findChildViewById(rootView, tvNameSong) as TextView? ?: return missingId(rootView, tvNameSong)

            val tvNumberUser = ViewIds.tvNumberUser
            val tvNumberUserView: TextView = ViewBindings.findChildViewById(rootView, tvNumberUser) as TextView? ?: return missingId(rootView, tvNumberUser)

            val tvTotalGift = ViewIds.tvTotalGift
            val tvTotalGiftView: TextView = ViewBindings.findChildViewById(rootView, tvTotalGift) as TextView? ?: return missingId(rootView, tvTotalGift)

            val volumeMicView = ViewIds.volumeMicView
            // The ID name already ends in View, which gives the local variable its doubled suffix.
            // The cast needs the custom VolumeBeatMax class, so a view of another type with this
            // ID throws a ClassCastException.
            val volumeMicViewView: VolumeBeatMax = ViewBindings.findChildViewById(rootView, volumeMicView) as VolumeBeatMax? ?: return missingId(rootView, volumeMicView)

            val wifiStatusIcon = ViewIds.wifiStatusIcon
            val wifiStatusIconView: ImageView = ViewBindings.findChildViewById(rootView, wifiStatusIcon) as ImageView? ?: return missingId(rootView, wifiStatusIcon)

            // Arguments are positional and must follow the constructor's parameter order. Several
            // neighbours share a type, so swapping two of them would still compile but wire the
            // wrong views.
            return RoomHeaderBinding(
                rootView,
                clHeaderView,
                imgSingerView,
                imgTotalGiftView,
                imvIconTalkView,
                ivRoomKaraView,
                ivSpeakerView,
                lnBackRoomView,
                lnInfoRoomView,
                lnInfoRoomNameView,
                lnInfoSingerView,
                lnNumberUserView,
                lnRoomInfoIcoinView,
                lnRoomInfoUserOnlineView,
                lnTotalGiftView,
                lottieMusicView,
                lvUserOnlineView,
                rlBottomHeaderView,
                rlIconTalkView,
                rlInfoSongLiveView,
                rlVolumeLiveView,
                rltSwitchRoomView,
                tvCurrentPositionView,
                tvIdRoomView,
                tvNameRoomView,
                tvNameSingerView,
                tvNameSongView,
                tvNumberUserView,
                tvTotalGiftView,
                volumeMicViewView,
                wifiStatusIconView,
            )
        }

        /**
         * Only reached when a lookup returns null. It throws a NullPointerException named by
         * resource, for example package:id/tvIdRoom, so the broken layout entry can be found from
         * the message.
         */
        private fun missingId(rootView: View, id: Int): Nothing = throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
    }
}
