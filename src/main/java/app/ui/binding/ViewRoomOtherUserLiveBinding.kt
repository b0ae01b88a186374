package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Holds typed references to the 24 child views of the live-room layout. Every field is non-null
 * once built, because bind throws before the constructor runs if any lookup comes back null. The
 * constructor is private, so bind and inflate are the only ways to get an instance.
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
     * Returns exactly the view given to bind, with no cast. When the binding comes from inflate,
     * this is the caller's parent, so it can also hold children that are not part of this layout.
     */
    override fun getRoot() : View = rootView

    companion object {

          // Looks up each child view in order; the first missing one throws.
          @JvmStatic
          fun bind(rootView : View) : ViewRoomOtherUserLiveBinding {
          
            // Kotlin evaluates the arguments left to right, so the lookups run in parameter order.
            // A null result throws NullPointerException with the resource name appended, e.g.
            // "Missing required view with ID: <package>:id/btnChoiceSong". A view that exists but
            // has another type fails the nullable cast with ClassCastException instead.
            // getResourceName throws Resources.NotFoundException if the id does not resolve.
            return ViewRoomOtherUserLiveBinding(
                rootView,
                (j_2.J(ViewIds.btnChoiceSong, rootView) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.btnChoiceSong
                    )
                  )
                ),
      
                (j_2.J(ViewIds.frameAvatar2Png, rootView) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatar2Png
                    )
                  )
                ),
      
                (j_2.J(ViewIds.frameAvatar2Svga, rootView) as SVGAImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatar2Svga
                    )
                  )
                ),
      
                (j_2.J(ViewIds.frameAvatarPng, rootView) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatarPng
                    )
                  )
                ),
      
                (j_2.J(ViewIds.frameAvatarSvga, rootView) as SVGAImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.frameAvatarSvga
                    )
                  )
                ),
      
                (j_2.J(ViewIds.imgCircleSinger, rootView) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgCircleSinger
                    )
                  )
                ),
      
                (j_2.J(ViewIds.imgCircleSinger2, rootView) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgCircleSinger2
                    )
                  )
                ),
      
                (j_2.J(ViewIds.imgNoSinger, rootView) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgNoSinger
                    )
                  )
                ),
      
                (j_2.J(ViewIds.imgTotalGift, rootView) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgTotalGift
                    )
                  )
                ),
      
                (j_2.J(ViewIds.imvHeart, rootView) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imvHeart
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lnNoSinger, rootView) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnNoSinger
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lnShowTime, rootView) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnShowTime
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lnSinger1, rootView) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnSinger1
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lnSinger2, rootView) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnSinger2
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lnTotalGift, rootView) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnTotalGift
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lottieHeart, rootView) as LottieAnimationView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lottieHeart
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lottieRipple, rootView) as LottieAnimationView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lottieRipple
                    )
                  )
                ),
      
                (j_2.J(ViewIds.lottieRippleSingle1, rootView) as LottieAnimationView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lottieRippleSingle1
                    )
                  )
                ),
      
                (j_2.J(ViewIds.nameSinger, rootView) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.nameSinger
                    )
                  )
                ),
      
                (j_2.J(ViewIds.nameSinger2, rootView) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.nameSinger2
                    )
                  )
                ),
      
                (j_2.J(ViewIds.rippleSVGA1, rootView) as SVGAImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rippleSVGA1
                    )
                  )
                ),
      
                (j_2.J(ViewIds.rlHeart, rootView) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlHeart
                    )
                  )
                ),
      
                (j_2.J(ViewIds.rlStageLiveRoom, rootView) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlStageLiveRoom
                    )
                  )
                ),
      
                (j_2.J(ViewIds.tvTotalGift, rootView) as TextView?)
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
          // Rejects a null parent before inflating, because the layout's views are attached
          // straight into it and the parent itself is what gets bound.
          if (root == null) {
            throw NullPointerException("parent")
          }
          // With a non-null root, this two-argument inflate attaches the inflated views to root
          // and returns root, so the return value adds nothing. Each call adds another copy of the
          // views to root.
          inflater.inflate(LayoutIds.view_room_other_user_live, root)
          // Binds the parent rather than an inflated child, so getRoot() on the result returns the
          // caller's ViewGroup.
          return bind(root)
        }

    }

    
}
