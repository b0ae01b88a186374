/*
 * Binds a set of heart image and animation views that are inflated straight into a container the
 * caller supplies. inflate adds the layout's views to the parent and then calls bind on the parent
 * itself, so the binding's root is that container rather than a new view. bind resolves fifteen
 * child views from the container's subtree, and the private constructor means an instance exists
 * only once all of them are found.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is typed as plain View because it is whatever bind received, which is the container
 * when the binding is created through inflate.
 */
class HeartTalkRoomBinding private constructor(
    private val rootView: View,
    val imvHeart1: ImageView,
    val imvHeart2: ImageView,
    val imvHeart3: ImageView,
    val imvHeart4: ImageView,
    val imvHeart5: ImageView,
    val imvHeart6: ImageView,
    val lnHeart1: RelativeLayout,
    val lnHeart2: RelativeLayout,
    val lottieHeart1: LottieAnimationView,
    val lottieHeart2: LottieAnimationView,
    val lottieHeart3: LottieAnimationView,
    val lottieHeart4: LottieAnimationView,
    val lottieHeart5: LottieAnimationView,
    val lottieHeart6: LottieAnimationView,
    val rlHeart: RelativeLayout,
) : ViewBinding {
  /**
   * After inflate this is the parent container, so detaching or hiding it affects everything else
   * in that container, not just the heart views.
   */
  override fun getRoot(): View = rootView

  companion object {
    /**
     * parent is declared nullable but is required. A null parent throws NullPointerException with
     * the message parent before anything is inflated.
     */
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?): HeartTalkRoomBinding {
          if (parent == null) {
            throw NullPointerException("parent")
          }
          // The two-argument LayoutInflater.inflate attaches to a non-null root, so the new views
          // end up inside parent. The returned view is ignored because bind works on parent.
          inflater.inflate(LayoutIds.view_heart_talk_room, parent)
          // findViewById returns the first match in its traversal of parent. If the container
          // already holds views with these IDs, for example from an earlier inflate into it, the
          // older views can be bound instead of the new ones.
          return bind(parent)
        }


    /**
     * bind can be called on any view that contains these IDs. Each missing ID throws
     * NullPointerException naming its resource, and the first failure stops all later lookups.
     */
    fun bind(rootView: View): HeartTalkRoomBinding {
      val imvHeart1: ImageView = (
        rootView.findViewById(ViewIds.imvHeart1) ?:
        throw NullPointerException(
          "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imvHeart1)}"
        ))

      val imvHeart2: ImageView = (
              rootView.findViewById(ViewIds.imvHeart2) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imvHeart2)}"
              ))

      val imvHeart3: ImageView = (
              rootView.findViewById(ViewIds.imvHeart3) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imvHeart3)}"
              ))

      val imvHeart4: ImageView = (
              rootView.findViewById(ViewIds.imvHeart4) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imvHeart4)}"
              ))

      val imvHeart5: ImageView = (
              rootView.findViewById(ViewIds.imvHeart5) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imvHeart5)}"
              ))

      val imvHeart6: ImageView = (
              rootView.findViewById(ViewIds.imvHeart6) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imvHeart6)}"
              ))

      val lnHeart1: RelativeLayout = (
              rootView.findViewById(ViewIds.lnHeart1) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnHeart1)}"
              ))

      val lnHeart2: RelativeLayout = (
              rootView.findViewById(ViewIds.lnHeart2) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnHeart2)}"
              ))

      val lottieHeart1: LottieAnimationView = (
              rootView.findViewById(ViewIds.lottieHeart1) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieHeart1)}"
              ))

      val lottieHeart2: LottieAnimationView = (
              rootView.findViewById(ViewIds.lottieHeart2) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieHeart2)}"
              ))

      val lottieHeart3: LottieAnimationView = (
              rootView.findViewById(ViewIds.lottieHeart3) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieHeart3)}"
              ))

      val lottieHeart4: LottieAnimationView = (
              rootView.findViewById(ViewIds.lottieHeart4) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieHeart4)}"
              ))

      val lottieHeart5: LottieAnimationView = (
              rootView.findViewById(ViewIds.lottieHeart5) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieHeart5)}"
              ))

      val lottieHeart6: LottieAnimationView = (
              rootView.findViewById(ViewIds.lottieHeart6) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieHeart6)}"
              ))

      val rlHeart: RelativeLayout = (
              rootView.findViewById(ViewIds.rlHeart) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlHeart)}"
              ))

      // Argument order must match the constructor. Many neighbours share a type, so swapping two
      // of them would still compile but bind the wrong views. The root is not cast, so any view
      // type is accepted.
      return HeartTalkRoomBinding(
              rootView, imvHeart1,imvHeart2, imvHeart3,imvHeart4, imvHeart5,imvHeart6, lnHeart1, lnHeart2, lottieHeart1,lottieHeart2,lottieHeart3,lottieHeart4,lottieHeart5,lottieHeart6, rlHeart
      )
    }
  }
}
