package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import y5.a_2

 /**
  * Views of view_yokara_talk_list_chair. When built through inflate, the root is the parent that
  * was passed in, not a view the layout creates. All nineteen children are required, so every
  * field is non-null after bind.
  */
 class YokaraTalkListChairBinding private constructor(
    private val rootView: View,
    @JvmField val blurLeft: View,
    @JvmField val blurRight: View,
    @JvmField val btnOrderSong: ImageView,
    @JvmField val btnSeatMC: RelativeLayout,
    @JvmField val horizontalScrollView: HorizontalScrollView,
    @JvmField val icRole: ImageView,
    @JvmField val imgAvatarUser: ImageView,
    @JvmField val imgBtnShowChair: ImageView,
    @JvmField val imgHostMc: ImageView,
    @JvmField val lnBtnOrderSong: RelativeLayout,
    @JvmField val lnListChair: LinearLayout,
    @JvmField val lottieRippleMc: LottieAnimationView,
    @JvmField val progressBarPlayer: ProgressBar,
    @JvmField val rlBtnShowChair: RelativeLayout,
    @JvmField val rlEmptyView: RelativeLayout,
    @JvmField val rlListChairs: RelativeLayout,
    @JvmField val rlOrderSong: RelativeLayout,
    @JvmField val rlSeatMC: RelativeLayout,
    @JvmField val rvChair: RecyclerView
) : a_2 {

    override fun getRoot(): View {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): YokaraTalkListChairBinding {
            // A parent is required because the layout is inflated into it and the parent becomes
            // the binding's root.
            if (viewGroup == null) {
                throw NullPointerException("parent")
            }
            layoutInflater.inflate(LayoutIds.view_yokara_talk_list_chair, viewGroup)
            // The children now sit under viewGroup, so the lookups below search from the parent.
            return bind(viewGroup)
        }

        @JvmStatic
        fun bind(view: View): YokaraTalkListChairBinding {
            // Reports the first required view that could not be found
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // blurLeft and blurRight are not cast, so a view of any type with these ids is
            // accepted.
            val blurLeft = j_2.J(ViewIds.blurLeft, view) ?: missingView(ViewIds.blurLeft)
            val blurRight = j_2.J(ViewIds.blurRight, view) ?: missingView(ViewIds.blurRight)
            // The remaining lookups are typed. A view of another type with the same id throws
            // ClassCastException rather than being reported as missing.
            val btnOrderSong = j_2.J(ViewIds.btnOrderSong, view) as ImageView? ?: missingView(ViewIds.btnOrderSong)
            val btnSeatMC = j_2.J(ViewIds.btnSeatMC, view) as RelativeLayout? ?: missingView(ViewIds.btnSeatMC)
            val horizontalScrollView = j_2.J(ViewIds.horizontalScrollView, view) as HorizontalScrollView?
                ?: missingView(ViewIds.horizontalScrollView)
            val icRole = j_2.J(ViewIds.icRole, view) as ImageView? ?: missingView(ViewIds.icRole)
            val imgAvatarUser = j_2.J(ViewIds.imgAvatarUser, view) as ImageView? ?: missingView(ViewIds.imgAvatarUser)
            val imgBtnShowChair = j_2.J(ViewIds.imgBtnShowChair, view) as ImageView? ?: missingView(ViewIds.imgBtnShowChair)
            val imgHostMc = j_2.J(ViewIds.imgHostMc, view) as ImageView? ?: missingView(ViewIds.imgHostMc)
            val lnBtnOrderSong = j_2.J(ViewIds.lnBtnOrderSong, view) as RelativeLayout? ?: missingView(ViewIds.lnBtnOrderSong)
            val lnListChair = j_2.J(ViewIds.lnListChair, view) as LinearLayout? ?: missingView(ViewIds.lnListChair)
            val lottieRippleMc = j_2.J(ViewIds.lottieRippleMc, view) as LottieAnimationView?
                ?: missingView(ViewIds.lottieRippleMc)
            val progressBarPlayer = j_2.J(ViewIds.progressBarPlayer, view) as ProgressBar?
                ?: missingView(ViewIds.progressBarPlayer)
            val rlBtnShowChair = j_2.J(ViewIds.rlBtnShowChair, view) as RelativeLayout? ?: missingView(ViewIds.rlBtnShowChair)
            val rlEmptyView = j_2.J(ViewIds.rlEmptyView, view) as RelativeLayout? ?: missingView(ViewIds.rlEmptyView)
            val rlListChairs = j_2.J(ViewIds.rlListChairs, view) as RelativeLayout? ?: missingView(ViewIds.rlListChairs)
            val rlOrderSong = j_2.J(ViewIds.rlOrderSong, view) as RelativeLayout? ?: missingView(ViewIds.rlOrderSong)
            val rlSeatMC = j_2.J(ViewIds.rlSeatMC, view) as RelativeLayout? ?: missingView(ViewIds.rlSeatMC)
            // When several ids are absent, only the first in this lookup order is named in the
            // exception.
            val rvChair = j_2.J(ViewIds.rvChair, view) as RecyclerView? ?: missingView(ViewIds.rvChair)
            return YokaraTalkListChairBinding(
                view,
                blurLeft,
                blurRight,
                btnOrderSong,
                btnSeatMC,
                horizontalScrollView,
                icRole,
                imgAvatarUser,
                imgBtnShowChair,
                imgHostMc,
                lnBtnOrderSong,
                lnListChair,
                lottieRippleMc,
                progressBarPlayer,
                rlBtnShowChair,
                rlEmptyView,
                rlListChairs,
                rlOrderSong,
                rlSeatMC,
                rvChair
            )
        }
    }
}
