/*
 * Connects a room-header layout to typed fields: inflate adds the contents of
 * view_yokara_talk_room_header directly into a required parent and then binds that parent, so the
 * parent becomes the binding root. bind walks thirty required ids in a fixed order, each lookup
 * nested in the previous one's non-null branch, and builds the binding only when all thirty
 * resolve. The variable cl_header is reassigned before every lookup, so when the chain stops at a
 * null it still holds the failing id. The closing NullPointerException turns that id into a
 * resource name, and nothing is kept from a failed bind.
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

import com.airbnb.lottie.LottieAnimationView

import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.VolumeBeatMax
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * Holds the root plus thirty views found by bind; the root is typed as plain View because it is
 * whatever view bind was given, with no cast applied.
 */
class YokaraTalkRoomHeaderBinding private constructor(
    private val rootView: View,
    val clHeader: LinearLayout,
    val imgSinger: ImageView,
    val imgTotalGift: ImageView,
    val imvIconTalk: ImageView,
    val ivRoomKara: ImageView,
    val ivSpeaker: ImageView,
    val layerTop: ImageView,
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
) : ViewBinding {
    /**
     * After inflate this is the parent passed in, not a view created from the layout.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Unlike the other bindings in this package, a parent is mandatory and there is no attach
         * flag: the layout's views always go straight into parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): YokaraTalkRoomHeaderBinding {
            if (parent == null) {
                // A null parent fails at once with a NullPointerException whose message is just
                // parent, before any inflation happens.
                throw NullPointerException("parent")
            }
            // The two-argument inflate attaches the inflated views to parent, and its return value
            // is ignored. Calling this twice on one parent adds a second copy; bind then searches
            // children in order and picks up views from the first copy.
            inflater.inflate(LayoutIds.view_yokara_talk_room_header, parent)
            // Binds parent rather than the inflated view, so lookups search everything under
            // parent, including any children it had before this call.
            return bind(parent)
        }

        /**
         * Accepts any View; findChildViewById searches only below the given view, so a view
         * without children makes the first lookup return null and the error names cl_header.
         */
        fun bind(view: View): YokaraTalkRoomHeaderBinding {
            // holds the id looked up last, reported if that view is missing
            var cl_header = ViewIds.cl_header
            // The id constant is spelled cl_header while the field is clHeader; the variable
            // borrows the constant's name but from the next step on holds other ids.
            val clHeader = ViewBindings.findChildViewById(view, cl_header) as LinearLayout?
            clHeader?.let {
                cl_header = ViewIds.imgSinger
                // Every step from here repeats one pattern: store the id, look it up, continue
                // only inside the non-null branch. Storing before looking up is what keeps the
                // error message pointing at the right view.
                val imgSingerView = ViewBindings.findChildViewById(view, cl_header) as ImageView?
                imgSingerView?.let {
                    cl_header = ViewIds.imgTotalGift
                    // Third of thirty lookups; if it fails, the two views already found are
                    // dropped, since nothing is stored until the constructor call.
                    val imgTotalGiftView = ViewBindings.findChildViewById(view, cl_header) as ImageView?
                    imgTotalGiftView?.let {
                        cl_header = ViewIds.imvIconTalk
                        // The cast is to a nullable type, so null passes through to end the chain,
                        // while a view of another class under this id throws ClassCastException,
                        // which bind does not catch.
                        val imvIconTalkView = ViewBindings.findChildViewById(view, cl_header) as ImageView?
                        imvIconTalkView?.let {
                            cl_header = ViewIds.ivRoomKara
                            val ivRoomKaraView = ViewBindings.findChildViewById(view, cl_header) as ImageView?
                            ivRoomKaraView?.let {
                                cl_header = ViewIds.ivSpeaker
                                val ivSpeakerView = ViewBindings.findChildViewById(view, cl_header) as ImageView?
                                ivSpeakerView?.let {
                                    cl_header = ViewIds.layerTop
                                    // Seventh lookup and the last ImageView; a view under this id
                                    // that subclasses ImageView still passes the cast.
                                    val layerTopView = ViewBindings.findChildViewById(view, cl_header) as ImageView?
                                    layerTopView?.let {
                                        cl_header = ViewIds.lnBackRoom
                                        // LinearLayout casts accept subclasses, but not
                                        // LinearLayoutCompat, which is a separate class; the two
                                        // LinearLayoutCompat fields further down are checked
                                        // against that type instead.
                                        val lnBackRoomView = ViewBindings.findChildViewById(view, cl_header) as LinearLayout?
                                        lnBackRoomView?.let {
                                            cl_header = ViewIds.lnInfoRoom
                                            // Lookups run in the constructor's parameter order,
                                            // sorted by field name, and only the first missing id
                                            // in that order is reported even when several are
                                            // absent.
                                            val lnInfoRoomView = ViewBindings.findChildViewById(view, cl_header) as LinearLayout?
                                            lnInfoRoomView?.let {
                                                cl_header = ViewIds.lnInfoRoomName
                                                val lnInfoRoomNameView = ViewBindings.findChildViewById(view, cl_header) as LinearLayout?
                                                lnInfoRoomNameView?.let {
                                                    cl_header = ViewIds.lnInfoSinger
                                                    val lnInfoSingerView = ViewBindings.findChildViewById(view, cl_header) as LinearLayout?
                                                    lnInfoSingerView?.let {
                                                        cl_header = ViewIds.lnNumberUser
                                                        // lnNumberUser is cast to RelativeLayout despite its
                                                        // prefix; the field types, not the names, decide
                                                        // which class each id must carry.
                                                        val lnNumberUserView = ViewBindings.findChildViewById(view, cl_header) as RelativeLayout?
                                                        lnNumberUserView?.let {
                                                            cl_header = ViewIds.lnRoomInfoIcoin
                                                            val lnRoomInfoIcoinView = ViewBindings.findChildViewById(view, cl_header) as LinearLayout?
                                                            lnRoomInfoIcoinView?.let {
                                                                cl_header = ViewIds.lnRoomInfoUserOnline
                                                                // Also a RelativeLayout cast, so turning this view
                                                                // into a LinearLayout in the layout would throw
                                                                // ClassCastException here rather than the
                                                                // missing-view error.
                                                                val lnRoomInfoUserOnlineView = ViewBindings.findChildViewById(view, cl_header) as RelativeLayout?
                                                                lnRoomInfoUserOnlineView?.let {
                                                                    cl_header = ViewIds.lnTotalGift
                                                                    val lnTotalGiftView = ViewBindings.findChildViewById(view, cl_header) as LinearLayout?
                                                                    lnTotalGiftView?.let {
                                                                        cl_header = ViewIds.lottieMusic
                                                                        // Sixteenth lookup; the view must be a
                                                                        // LottieAnimationView from the Lottie library, and
                                                                        // this binding does no animation setup on it.
                                                                        val lottieMusicView = ViewBindings.findChildViewById(view, cl_header) as LottieAnimationView?
                                                                        lottieMusicView?.let {
                                                                            cl_header = ViewIds.lvUserOnline
                                                                            // Only fetches the RecyclerView; no adapter or
                                                                            // layout manager is set here.
                                                                            val lvUserOnlineView = ViewBindings.findChildViewById(view, cl_header) as RecyclerView?
                                                                            lvUserOnlineView?.let {
                                                                                cl_header = ViewIds.rlBottomHeader
                                                                                // Each let block can see every view found before it,
                                                                                // which is how the innermost block can pass all
                                                                                // thirty to the constructor.
                                                                                val rlBottomHeaderView = ViewBindings.findChildViewById(view, cl_header) as RelativeLayout?
                                                                                rlBottomHeaderView?.let {
                                                                                    cl_header = ViewIds.rlIconTalk
                                                                                    val rlIconTalkView = ViewBindings.findChildViewById(view, cl_header) as RelativeLayout?
                                                                                    rlIconTalkView?.let {
                                                                                        cl_header = ViewIds.rlInfoSongLive
                                                                                        // LinearLayoutCompat comes from AppCompat; an
                                                                                        // android.widget.LinearLayout under this id would
                                                                                        // fail the cast, as neither class extends the other.
                                                                                        val rlInfoSongLiveView = ViewBindings.findChildViewById(view, cl_header) as LinearLayoutCompat?
                                                                                        rlInfoSongLiveView?.let {
                                                                                            cl_header = ViewIds.rlVolumeLive
                                                                                            val rlVolumeLiveView = ViewBindings.findChildViewById(view, cl_header) as LinearLayoutCompat?
                                                                                            rlVolumeLiveView?.let {
                                                                                                cl_header = ViewIds.rltSwitchRoom
                                                                                                // Twenty-second lookup; every one left is a TextView
                                                                                                // except the last.
                                                                                                val rltSwitchRoomView = ViewBindings.findChildViewById(view, cl_header) as RelativeLayout?
                                                                                                rltSwitchRoomView?.let {
                                                                                                    cl_header = ViewIds.tvCurrentPosition
                                                                                                    // TextView casts also accept subclasses such as
                                                                                                    // EditText or Button, since both extend TextView.
                                                                                                    val tvCurrentPositionView = ViewBindings.findChildViewById(view, cl_header) as TextView?
                                                                                                    tvCurrentPositionView?.let {
                                                                                                        cl_header = ViewIds.tvIdRoom
                                                                                                        val tvIdRoomView = ViewBindings.findChildViewById(view, cl_header) as TextView?
                                                                                                        tvIdRoomView?.let {
                                                                                                            cl_header = ViewIds.tvNameRoom
                                                                                                            val tvNameRoomView = ViewBindings.findChildViewById(view, cl_header) as TextView?
                                                                                                            tvNameRoomView?.let {
                                                                                                                cl_header = ViewIds.tvNameSinger
                                                                                                                // Example: if tvNameSinger is absent, lookups one to
                                                                                                                // twenty-five succeed, cl_header holds
                                                                                                                // ViewIds.tvNameSinger, and the chain falls through
                                                                                                                // to the throw.
                                                                                                                val tvNameSingerView = ViewBindings.findChildViewById(view, cl_header) as TextView?
                                                                                                                tvNameSingerView?.let {
                                                                                                                    cl_header = ViewIds.tvNameSong
                                                                                                                    val tvNameSongView = ViewBindings.findChildViewById(view, cl_header) as TextView?
                                                                                                                    tvNameSongView?.let {
                                                                                                                        cl_header = ViewIds.tvNumberUser
                                                                                                                        val tvNumberUserView = ViewBindings.findChildViewById(view, cl_header) as TextView?
                                                                                                                        tvNumberUserView?.let {
                                                                                                                            cl_header = ViewIds.tvTotalGift
                                                                                                                            val tvTotalGiftView = ViewBindings.findChildViewById(view, cl_header) as TextView?
                                                                                                                            tvTotalGiftView?.let {
                                                                                                                                cl_header = ViewIds.volumeMicView
                                                                                                                                // Thirtieth and last lookup; VolumeBeatMax is cast
                                                                                                                                // the same way as the platform views, so the layout
                                                                                                                                // must use that exact class or a subclass.
                                                                                                                                val volumeMicViewView = ViewBindings.findChildViewById(view, cl_header) as VolumeBeatMax?
                                                                                                                                volumeMicViewView?.let {
                                                                                                                                    // Reached only with all thirty non-null; let is
                                                                                                                                    // inline, so this return exits bind directly and the
                                                                                                                                    // throw below is skipped. Arguments follow the
                                                                                                                                    // constructor's declaration order, with the given
                                                                                                                                    // view, uncast, as the root.
                                                                                                                                    return YokaraTalkRoomHeaderBinding(
                                                                                                                                        view,
                                                                                                                                        clHeader,
                                                                                                                                        imgSingerView,
                                                                                                                                        imgTotalGiftView,
                                                                                                                                        imvIconTalkView,
                                                                                                                                        ivRoomKaraView,
                                                                                                                                        ivSpeakerView,
                                                                                                                                        layerTopView,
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
            // Control arrives here from whichever lookup gave null, with cl_header holding that
            // id; if the view has no children it still holds ViewIds.cl_header.
            val missingId =
                view.resources.getResourceName(cl_header)
            // The message is the fixed prefix followed by the full name from getResourceName in
            // its package:type/entry form; a ClassCastException from a wrong view type never
            // reaches this point.
            throw NullPointerException("Missing required view with ID: "
                .plus(missingId))
        }
    }
}
