/*
 * Binds the lucky-gift dialog, a FrameLayout root containing eighteen required children: image and
 * text views, linear and relative containers, and a RecyclerView. bind walks those ids in a fixed
 * sequence, each step nested in the previous null check. It either returns a binding with every
 * field set or throws, naming the first id in the sequence that was not found. inflate builds the
 * layout and always delegates to bind, so the same failure rule applies to a freshly inflated
 * dialog.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Constructor parameters are positional and match the argument order used in bind. Many neighbours
 * share the TextView or ImageView type, so a swapped or misaligned argument after adding a field
 * would still compile; update both lists together.
 */
class UserGiveLuckyGiftBinding private constructor(
    private val rootView: FrameLayout,
    val avatar: ImageView,
    val btnClose: ImageView,
    val btnFollow: ImageView,
    val btnSendLuckyGift: TextView,
    val groupAvatar: RelativeLayout,
    val historyMessage: TextView,
    val imgGiftGive: ImageView,
    val lnClose: LinearLayout,
    val lnReceiveGift: LinearLayout,
    val lnYourLuckyGift: LinearLayout,
    val rlDetail: RelativeLayout,
    val rlMain: RelativeLayout,
    val rvLuckys: RecyclerView,
    val sorryGiftEnd: TextView,
    val title: TextView,
    val titleDetail: TextView,
    val tvYourLuckyGift1: TextView,
    val tvYourLuckyGift2: TextView) : ViewBinding {
  override fun getRoot(): FrameLayout = rootView

  companion object {
    @JvmStatic
    fun bind(view: View): UserGiveLuckyGiftBinding {
      // The lookup sequence follows the field list, which is alphabetical by name. The order
      // decides which id is reported when several are missing; for example, with both btnFollow
      // and title absent, only btnFollow appears in the exception.
      var id: Int = ViewIds.avatar
      val avatar = ViewBindings.findChildViewById(view, id) as ImageView?
      if (avatar != null) {
        id = ViewIds.btnClose
        val btnClose = ViewBindings.findChildViewById(view, id) as ImageView?
        if (btnClose != null) {
          id = ViewIds.btnFollow
          val btnFollow = ViewBindings.findChildViewById(view, id) as ImageView?
          if (btnFollow != null) {
            id = ViewIds.btnSendLuckyGift
            val btnSendLuckyGift = ViewBindings.findChildViewById(view, id) as TextView?
            if (btnSendLuckyGift != null) {
              id = ViewIds.groupAvatar
              val groupAvatar = ViewBindings.findChildViewById(view, id) as RelativeLayout?
              if (groupAvatar != null) {
                id = ViewIds.historyMessage
                val historyMessage = ViewBindings.findChildViewById(view, id) as TextView?
                if (historyMessage != null) {
                  id = ViewIds.imgGiftGive
                  val imgGiftGive = ViewBindings.findChildViewById(view, id) as ImageView?
                  if (imgGiftGive != null) {
                    id = ViewIds.lnClose
                    val lnClose = ViewBindings.findChildViewById(view, id) as LinearLayout?
                    if (lnClose != null) {
                      id = ViewIds.lnReceiveGift
                      val lnReceiveGift = ViewBindings.findChildViewById(view, id) as LinearLayout?
                      if (lnReceiveGift != null) {
                        id = ViewIds.lnYourLuckyGift
                        val lnYourLuckyGift = ViewBindings.findChildViewById(view, id) as LinearLayout?
                        if (lnYourLuckyGift != null) {
                          id = ViewIds.rlDetail
                          val rlDetail = ViewBindings.findChildViewById(view, id) as RelativeLayout?
                          if (rlDetail != null) {
                            id = ViewIds.rlMain
                            val rlMain = ViewBindings.findChildViewById(view, id) as RelativeLayout?
                            if (rlMain != null) {
                              id = ViewIds.rvLuckys
                              // bind only locates rvLuckys and sets neither an adapter nor a
                              // layout manager on it.
                              val rvLuckys = ViewBindings.findChildViewById(view, id) as RecyclerView?
                              if (rvLuckys != null) {
                                id = ViewIds.sorryGiftEnd
                                val sorryGiftEnd = ViewBindings.findChildViewById(view, id) as TextView?
                                if (sorryGiftEnd != null) {
                                  id = ViewIds.title
                                  val title = ViewBindings.findChildViewById(view, id) as TextView?
                                  if (title != null) {
                                    id = ViewIds.titleDetail
                                    val titleDetail = ViewBindings.findChildViewById(view, id) as TextView?
                                    if (titleDetail != null) {
                                      id = ViewIds.tvYourLuckyGift1
                                      val tvYourLuckyGift1 = ViewBindings.findChildViewById(view, id) as TextView?
                                      if (tvYourLuckyGift1 != null) {
                                        id = ViewIds.tvYourLuckyGift2
                                        val tvYourLuckyGift2 = ViewBindings.findChildViewById(view, id) as TextView?
                                        if (tvYourLuckyGift2 != null) {
                                          // The root must be a FrameLayout, otherwise this cast
                                          // throws ClassCastException after all eighteen lookups
                                          // have succeeded.
                                          return UserGiveLuckyGiftBinding(view as FrameLayout, avatar,
                                              btnClose, btnFollow, btnSendLuckyGift, groupAvatar,
                                              historyMessage, imgGiftGive, lnClose, lnReceiveGift,
                                              lnYourLuckyGift, rlDetail, rlMain, rvLuckys,
                                              sorryGiftEnd, title, titleDetail, tvYourLuckyGift1,
                                              tvYourLuckyGift2)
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
      // This point is reached whenever any check above fails. For example, if avatar through
      // imgGiftGive were found but lnClose was not, id equals ViewIds.lnClose and getResourceName
      // turns it into the readable name used in the message.
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    @JvmStatic
    fun inflate(inflater: LayoutInflater): UserGiveLuckyGiftBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): UserGiveLuckyGiftBinding {
      // The inflater is given parent only for layout params; attachToParent false keeps it from
      // attaching, and attaching is done by addView below.
      val root = inflater.inflate(LayoutIds.dialog_user_give_lucky_gift,
          parent, false)
      if (attachToParent) {
        // With attachToParent true and a null parent, parent!! throws NullPointerException before
        // bind runs. In every case the binding's root is the inflated FrameLayout, not parent.
        parent!!.addView(root)
      }
      return bind(root)
    }
  }
}
