/*
 * Binds the talk_view_lucky_gift layout to two typed children, an ImageView and a LinearLayout,
 * using a caller-supplied parent as root. The only inflate overload adds the layout's views into
 * that parent and then runs bind on the parent, so both lookups search the whole parent and
 * getRoot returns it.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is typed as plain View because it is whatever parent inflate was given, not a view
 * created from this layout.
 */
class TalkViewLuckyGiftBinding  private constructor(
      private val rootView: View,
      val btnLuckyGift: ImageView,
      val lnLuckyGift: LinearLayout) : ViewBinding {
    override fun getRoot() : View = rootView

    companion object {

          // Looks up each child view in order; the first missing one throws.
          @JvmStatic
          fun bind(rootView : View) : TalkViewLuckyGiftBinding {
          
            return TalkViewLuckyGiftBinding(
                rootView,
                (ViewBindings.findChildViewById(rootView, ViewIds.btnLuckyGift) as ImageView?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.btnLuckyGift
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnLuckyGift) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnLuckyGift
                    )
                  )
                )
              )
          }
          

        // Inflates the layout into the parent and binds the parent itself.
        @JvmStatic
        fun inflate(inflater : LayoutInflater , root : ViewGroup? ) : TalkViewLuckyGiftBinding {
          // A parent is required because the layout's views are added into it; null throws
          // NullPointerException with the message "parent".
          if (root == null) {
            throw NullPointerException("parent")
          }
          inflater.inflate(LayoutIds.talk_view_lucky_gift, root)
          // Because the whole parent is searched, an earlier child of root that carries the same
          // ID is found first and bound instead.
          return bind(root)
        }

    }

    
}
