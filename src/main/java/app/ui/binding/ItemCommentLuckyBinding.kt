/*
 * Gives typed access to every named view of the item_comment_lucky layout: a RelativeLayout root
 * plus twenty-one children of ImageView, LinearLayout, RelativeLayout and TextView types.
 * Construction goes through one path: inflate produces a view, optionally adds it to a parent, and
 * passes it to bind. Bind looks up each ID below the root, casts it, and throws on the first one
 * missing. Because bind fails instead of returning a partial object, code holding an instance can
 * use every field without null checks, and the fields stay tied to that one inflated view.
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
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Fields are declared in the same order in which bind passes its lookups. Since the constructor is
 * private and positional, adding or reordering a view means editing both lists together. Several
 * fields share a type, so swapping imgLuckyGift and imgLuckyGift1 in one list would still compile
 * and quietly bind the wrong view.
 */
class ItemCommentLuckyBinding  private constructor(
      private val rootView: RelativeLayout,
      val avatar: ImageView,
      val icRole: ImageView,
      val icVip: ImageView,
      val imgLevelUser1: ImageView,
      val imgLuckyGift: ImageView,
      val imgLuckyGift1: ImageView,
      val lnAvatar: LinearLayout,
      val lnTypeUser: LinearLayout,
      val nameUser: TextView,
      val rlComment: LinearLayout,
      val rlCommentLucky: RelativeLayout,
      val rlIcRole: LinearLayout,
      val rlIcVip: LinearLayout,
      val rlImgLuckyGift: RelativeLayout,
      val rlImgLuckyGift1: RelativeLayout,
      val rlInfoUser: RelativeLayout,
      val rlLevelUser1: RelativeLayout,
      val rlLucky: RelativeLayout,
      val tvLevelUser: TextView,
      val tvLevelUser1: TextView,
      val tvTypeUser: TextView) : ViewBinding {
    /**
     * Returns the RelativeLayout that bind received, which is the inflated view itself, not any
     * parent it was added to.
     */
    override fun getRoot() : RelativeLayout = rootView

    companion object {

          // Looks up each child view in order; the first missing one throws.
          @JvmStatic
          fun bind(rootView : View) : ItemCommentLuckyBinding {
          
            // Each argument searches the children of rootView and their descendants for one ID, so
            // rootView's own ID is never matched, and on duplicate IDs the child subtree scanned
            // first wins. A view with the right ID but the wrong class raises ClassCastException
            // from the cast rather than NullPointerException. The leading cast of rootView to
            // RelativeLayout fails the same way for a different root type. The error text adds the
            // full resource name, for example "Missing required view with ID:
            // <package>:id/avatar".
            return ItemCommentLuckyBinding(
                rootView as RelativeLayout,
                (ViewBindings.findChildViewById(rootView, ViewIds.avatar) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.avatar
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.icRole) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.icRole
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.icVip) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.icVip
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imgLevelUser1) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgLevelUser1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imgLuckyGift) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgLuckyGift
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.imgLuckyGift1) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.imgLuckyGift1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnAvatar) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnAvatar
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnTypeUser) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnTypeUser
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.nameUser) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.nameUser
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlComment) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlComment
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlCommentLucky) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlCommentLucky
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlIcRole) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlIcRole
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlIcVip) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlIcVip
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlImgLuckyGift) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlImgLuckyGift
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlImgLuckyGift1) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlImgLuckyGift1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlInfoUser) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlInfoUser
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlLevelUser1) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlLevelUser1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.rlLucky) as RelativeLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.rlLucky
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.tvLevelUser) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.tvLevelUser
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.tvLevelUser1) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.tvLevelUser1
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.tvTypeUser) as TextView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.tvTypeUser
                    )
                  )
                )
              )
          }
          
         /**
          * Inflates with no parent and no attachment; the caller must add the returned root to a
          * hierarchy itself for it to be shown.
          */
         @JvmStatic
        fun inflate(inflater: LayoutInflater) : ItemCommentLuckyBinding {
          // With no parent the inflater generates no layout params, so the layout_ attributes on
          // the layout's root element are not turned into params here.
          return inflate(inflater, null, false)
        }
          
          /**
           * Passing a parent with attachToRoot false gives the view layout params suited to that
           * parent's type without adding it. With true, the view is also appended as the parent's
           * last child.
           */
          @JvmStatic
        fun inflate(inflater : LayoutInflater , root : ViewGroup? , attachToRoot : Boolean ) : ItemCommentLuckyBinding {
          // False is passed here whatever attachToRoot is. With true, the inflater would return
          // the parent instead of the inflated view, and bind would then cast the parent to
          // RelativeLayout and search it.
          val view = inflater.inflate( LayoutIds.item_comment_lucky, root, false)
          if (attachToRoot){
            // Attaching happens before bind, so if bind then throws, the view stays added to root.
            // A null root with attachToRoot true throws NullPointerException from !! at this
            // point.
            root!!.addView(view)
          }
          // Bind receives the freshly inflated view, so every lookup stays inside this one
          // inflated layout even when root already holds other views with the same IDs.
          return bind(view)
        }

    }

    
}
