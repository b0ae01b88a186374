/*
 * Gives callers typed access to the dialog_lobby_game layout: a root LinearLayout and three
 * LinearLayout children held as fields. Both inflate overloads inflate the layout, optionally
 * attach it, and finish in bind, which resolves every child once and throws if the layout lacks
 * one, so a returned instance never holds a missing view. The fields point at the live views in
 * the hierarchy, so changes made through them show on screen.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Only bind can call the private constructor, so the argument order in bind must match this
 * parameter list exactly.
 */
class DialogLobbyGameBinding  private constructor(
      private val rootView: LinearLayout,
      val lnFishHunter: LinearLayout,
      val lnLuckyDice: LinearLayout,
      val lnZodiacGame: LinearLayout) : ViewBinding {
    override fun getRoot() : LinearLayout = rootView

    companion object {

          // Looks up each child view in order; the first missing one throws.
          @JvmStatic
          fun bind(rootView : View) : DialogLobbyGameBinding {
          
            return DialogLobbyGameBinding(
                rootView as LinearLayout,
                (ViewBindings.findChildViewById(rootView, ViewIds.lnFishHunter) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnFishHunter
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnLuckyDice) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnLuckyDice
                    )
                  )
                ),
      
                (ViewBindings.findChildViewById(rootView, ViewIds.lnZodiacGame) as LinearLayout?)
                ?: throw NullPointerException(
                  "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                      ViewIds.lnZodiacGame
                    )
                  )
                )
              )
          }
          
         @JvmStatic
        fun inflate(inflater: LayoutInflater) : DialogLobbyGameBinding {
          // With a null parent the inflater creates no layout params for the layout's root view,
          // and nothing is attached.
          return inflate(inflater, null, false)
        }
          
          @JvmStatic
        fun inflate(inflater : LayoutInflater , root : ViewGroup? , attachToRoot : Boolean ) : DialogLobbyGameBinding {
          // The inflater is always told not to attach, yet it still receives root so it can derive
          // layout params from it. Attaching is done by hand below, so bind receives the inflated
          // view rather than the parent.
          val view = inflater.inflate( LayoutIds.dialog_lobby_game, root, false)
          if (attachToRoot){
            // A true attachToRoot with a null root throws NullPointerException here, before any
            // binding happens.
            root!!.addView(view)
          }
          return bind(view)
        }

    }

    
}
