/*
 * Wraps the layout for one row that shows a user who received a lucky gift: an avatar in its own
 * container, a gift image, and text views for the name, a gift count and a time. Either inflate
 * overload creates the row and hands it to bind, which resolves all six children by ID and builds
 * the binding through the private constructor. Any missing child stops bind with an exception.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Built only by bind, so every property is a found, correctly typed view. The binding holds no row
 * data itself.
 */
class UserReceiveGiftItemBinding private constructor(
    private val rootView: RelativeLayout,
    val avatar: ImageView,
    val imgGiftGive: ImageView,
    val nameUser: TextView,
    val noGift: TextView,
    val receiveTime: TextView,
    val rlAvatar: RelativeLayout,
) : ViewBinding {
    /**
     * The return type is narrowed to RelativeLayout, which matches the cast in bind.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserReceiveGiftItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean,
        ): UserReceiveGiftItemBinding {
            // Inflating with parent but attach set to false keeps the parent's layout params,
            // which a list adapter row usually needs. If attachToParent is true, parent must be
            // non-null or the !! throws.
            val root = inflater.inflate(LayoutIds.item_user_receive_lucky_gift, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): UserReceiveGiftItemBinding {
            val avatar = ViewIds.avatar
            // A null lookup result returns through missingId. A wrong view class behind the ID
            // throws a ClassCastException instead.
            val avatarView: ImageView = ViewBindings.findChildViewById(rootView, avatar) as ImageView? ?: return missingId(rootView, avatar)

            val imgGiftGive = ViewIds.imgGiftGive
            val imgGiftGiveView: ImageView = ViewBindings.findChildViewById(rootView, imgGiftGive) as ImageView? ?: return missingId(rootView, imgGiftGive)

            val nameUser = ViewIds.nameUser
            val nameUserView: TextView = ViewBindings.findChildViewById(rootView, nameUser) as TextView? ?: return missingId(rootView, nameUser)

            val noGift = ViewIds.noGift
            val noGiftView: TextView = ViewBindings.findChildViewById(rootView, noGift) as TextView? ?: return missingId(rootView, noGift)

            val receiveTime = ViewIds.receiveTime
            val receiveTimeView: TextView = ViewBindings.findChildViewById(rootView, receiveTime) as TextView? ?: return missingId(rootView, receiveTime)

            val rlAvatar = ViewIds.rlAvatar
            val rlAvatarView: RelativeLayout = ViewBindings.findChildViewById(rootView, rlAvatar) as RelativeLayout? ?: return missingId(rootView, rlAvatar)

            // The root must be a RelativeLayout. Passing some other view type to bind fails at
            // this cast after all six lookups succeed.
            return UserReceiveGiftItemBinding(
                rootView as RelativeLayout,
                avatarView,
                imgGiftGiveView,
                nameUserView,
                noGiftView,
                receiveTimeView,
                rlAvatarView,
            )
        }

        /**
         * Converts the integer ID to its resource name for the message. The Nothing return type
         * lets the lookups above use it after ?: with return.
         */
        private fun missingId(rootView: View, id: Int): Nothing = throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
    }
}
