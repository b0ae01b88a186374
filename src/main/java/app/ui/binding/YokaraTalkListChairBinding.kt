/*
 * Binds the view_yokara_talk_list_chair layout, which is inflated straight into a caller-supplied
 * parent. inflate adds its views to that parent, and bind treats the parent as the root. bind
 * resolves nineteen child views by ID, among them a chair RecyclerView, a horizontal scroll area,
 * a Lottie animation and a progress bar. It throws NullPointerException for the first one that is
 * absent. The resulting binding exposes every view as a non-null field.
 */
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
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

 /**
  * The root is typed as plain View because it is whatever parent was passed to inflate. This
  * binding places no constraint on that parent's class.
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
) : ViewBinding {

    override fun getRoot(): View {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): YokaraTalkListChairBinding {
            // A null parent is rejected up front with the message parent, since the views are
            // added into it and it becomes the root.
            if (viewGroup == null) {
                throw NullPointerException("parent")
            }
            // With the default attach flag, the inflated views become children of viewGroup, so
            // they are found by searching viewGroup.
            layoutInflater.inflate(LayoutIds.view_yokara_talk_list_chair, viewGroup)
            // getRoot() on the result returns the caller's container, not a view created by this
            // call.
            return bind(viewGroup)
        }

        @JvmStatic
        fun bind(view: View): YokaraTalkListChairBinding {
            // Reports the first required view that could not be found
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // blurLeft and blurRight only need to be Views, so any view class with those IDs is
            // accepted. Every other lookup casts and throws ClassCastException on a class
            // mismatch.
            val blurLeft = ViewBindings.findChildViewById<View>(view, ViewIds.blurLeft) ?: missingView(ViewIds.blurLeft)
            val blurRight = ViewBindings.findChildViewById<View>(view, ViewIds.blurRight) ?: missingView(ViewIds.blurRight)
            val btnOrderSong = ViewBindings.findChildViewById(view, ViewIds.btnOrderSong) as ImageView? ?: missingView(ViewIds.btnOrderSong)
            val btnSeatMC = ViewBindings.findChildViewById(view, ViewIds.btnSeatMC) as RelativeLayout? ?: missingView(ViewIds.btnSeatMC)
            // Long lookups wrap onto a second line but follow the same rule: return the typed view
            // or end bind with missingView.
            val horizontalScrollView = ViewBindings.findChildViewById(view, ViewIds.horizontalScrollView) as HorizontalScrollView?
                ?: missingView(ViewIds.horizontalScrollView)
            val icRole = ViewBindings.findChildViewById(view, ViewIds.icRole) as ImageView? ?: missingView(ViewIds.icRole)
            val imgAvatarUser = ViewBindings.findChildViewById(view, ViewIds.imgAvatarUser) as ImageView? ?: missingView(ViewIds.imgAvatarUser)
            val imgBtnShowChair = ViewBindings.findChildViewById(view, ViewIds.imgBtnShowChair) as ImageView? ?: missingView(ViewIds.imgBtnShowChair)
            val imgHostMc = ViewBindings.findChildViewById(view, ViewIds.imgHostMc) as ImageView? ?: missingView(ViewIds.imgHostMc)
            val lnBtnOrderSong = ViewBindings.findChildViewById(view, ViewIds.lnBtnOrderSong) as RelativeLayout? ?: missingView(ViewIds.lnBtnOrderSong)
            val lnListChair = ViewBindings.findChildViewById(view, ViewIds.lnListChair) as LinearLayout? ?: missingView(ViewIds.lnListChair)
            val lottieRippleMc = ViewBindings.findChildViewById(view, ViewIds.lottieRippleMc) as LottieAnimationView?
                ?: missingView(ViewIds.lottieRippleMc)
            val progressBarPlayer = ViewBindings.findChildViewById(view, ViewIds.progressBarPlayer) as ProgressBar?
                ?: missingView(ViewIds.progressBarPlayer)
            val rlBtnShowChair = ViewBindings.findChildViewById(view, ViewIds.rlBtnShowChair) as RelativeLayout? ?: missingView(ViewIds.rlBtnShowChair)
            val rlEmptyView = ViewBindings.findChildViewById(view, ViewIds.rlEmptyView) as RelativeLayout? ?: missingView(ViewIds.rlEmptyView)
            val rlListChairs = ViewBindings.findChildViewById(view, ViewIds.rlListChairs) as RelativeLayout? ?: missingView(ViewIds.rlListChairs)
            val rlOrderSong = ViewBindings.findChildViewById(view, ViewIds.rlOrderSong) as RelativeLayout? ?: missingView(ViewIds.rlOrderSong)
            val rlSeatMC = ViewBindings.findChildViewById(view, ViewIds.rlSeatMC) as RelativeLayout? ?: missingView(ViewIds.rlSeatMC)
            // This is the last of the nineteen lookups. Reaching it means all eighteen earlier
            // views were found with the expected types.
            val rvChair = ViewBindings.findChildViewById(view, ViewIds.rvChair) as RecyclerView? ?: missingView(ViewIds.rvChair)
            // Arguments follow the constructor's alphabetical field order. Several fields share
            // the types ImageView and RelativeLayout, so swapping two of them would still compile
            // but attach the wrong views to the fields.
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
