/*
 * Gives typed access to twenty-four views of the view_room_other_user_live layout, mixing platform
 * widgets with LottieAnimationView and SVGAImageView from their animation libraries. The binding
 * has no root of its own. Inflate adds the layout's views into a required parent, then bind
 * searches that parent for each ID, casting each hit and throwing on the first one absent. The
 * resulting instance therefore reports the parent as its root, and its fields reference views
 * placed inside whatever container the caller supplied.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * The parameter order mirrors the argument order in bind and must change with it. Seven ImageView
 * fields, three SVGAImageView fields and several LinearLayout, RelativeLayout, TextView and
 * LottieAnimationView fields sit side by side, so a transposed pair of same-typed entries compiles
 * without error and binds the wrong view.
 */
class ViewRoomOtherUserLiveBinding  private constructor(
      private val rootView: View,
      val btnChoiceSong: LinearLayout,
      val frameAvatar2Png: ImageView,
      val frameAvatar2Svga: SVGAImageView,
      val frameAvatarPng: ImageView,
      val frameAvatarSvga: SVGAImageView,
      val imgCircleSinger: ImageView,
      val imgCircleSinger2: ImageView,
      val imgNoSinger: ImageView,
      val imgTotalGift: ImageView,
      val imvHeart: ImageView,
      val lnNoSinger: LinearLayout,
      val lnShowTime: RelativeLayout,
      val lnSinger1: LinearLayout,
      val lnSinger2: LinearLayout,
      val lnTotalGift: LinearLayout,
      val lottieHeart: LottieAnimationView,
      val lottieRipple: LottieAnimationView,
      val lottieRippleSingle1: LottieAnimationView,
      val nameSinger: TextView,
      val nameSinger2: TextView,
      val rippleSVGA1: SVGAImageView,
      val rlHeart: RelativeLayout,
      val rlStageLiveRoom: RelativeLayout,
      val tvTotalGift: TextView) : ViewBinding {
    /**
     * Returns the parent passed to inflate, or whatever view was passed to bind. No cast is made,
     * so any View is accepted as root. A view that is not a ViewGroup yields no children, and bind
     * then throws for the first ID, btnChoiceSong.
     */
    override fun getRoot() : View = rootView

    /**
     * Only bind builds instances through the private constructor; inflate creates the views first
     * and then delegates to it.
     */
    companion object {

          // Looks up each child view in order; the first missing one throws.
          @JvmStatic
          fun bind(rootView : View) : ViewRoomOtherUserLiveBinding {
          
            // Lookups run top to bottom in declaration order, so the exception names the first
            // absent ID. For example, it reads "Missing required view with ID:
            // <package>:id/btnChoiceSong" when that one is missing, even if later ones are missing
            // too. Each search covers the children of rootView and their descendants, and on
            // duplicate IDs the child subtree scanned first wins. A view with a matching ID but
            // another class, such as a plain ImageView where SVGAImageView is expected, throws
            // ClassCastException from the cast instead.
            return ViewRoomOtherUserLiveBinding(
                rootView,
                (ViewBindings.findChildViewById(rootView, ViewIds.btnChoiceSong) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.btnChoiceSong
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.frameAvatar2Png) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatar2Png
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.frameAvatar2Svga) as SVGAImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatar2Svga
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.frameAvatarPng) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatarPng
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.frameAvatarSvga) as SVGAImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatarSvga
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imgCircleSinger) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgCircleSinger
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imgCircleSinger2) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgCircleSinger2
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imgNoSinger) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgNoSinger
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imgTotalGift) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgTotalGift
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imvHeart) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imvHeart
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnNoSinger) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnNoSinger
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnShowTime) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnShowTime
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnSinger1) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnSinger1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnSinger2) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnSinger2
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnTotalGift) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnTotalGift
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lottieHeart) as LottieAnimationView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lottieHeart
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lottieRipple) as LottieAnimationView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lottieRipple
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lottieRippleSingle1) as LottieAnimationView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lottieRippleSingle1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.nameSinger) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.nameSinger
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.nameSinger2) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.nameSinger2
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rippleSVGA1) as SVGAImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rippleSVGA1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlHeart) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlHeart
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlStageLiveRoom) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlStageLiveRoom
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.tvTotalGift) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.tvTotalGift
                    )
                  )
                )
              )
          }
          

        // Inflates the layout into the parent and binds the parent itself.
        @JvmStatic
        fun inflate(inflater : LayoutInflater , root : ViewGroup? ) : ViewRoomOtherUserLiveBinding {
          // The views need a container to be added to, so a null parent is rejected before
          // inflating, with a NullPointerException whose message is "parent".
          if (root == null) {
            throw NullPointerException("parent")
          }
          // The two-argument inflate attaches to root because root is non-null here, and it
          // returns root itself. That return value is not needed, since bind is given root
          // directly. The new views are appended after any children root already had.
          inflater.inflate(LayoutIds.view_room_other_user_live, root)
          // Bind searches all of root, not only the views just inflated. If root already held a
          // view with one of these IDs earlier in its child order, that view is bound instead.
          // Calling inflate twice on one parent therefore leaves the second binding pointing at
          // the first set of views.
          return bind(root)
        }

    }

    
}
