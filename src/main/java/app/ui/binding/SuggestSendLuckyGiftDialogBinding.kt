/*
 * Binds the lucky gift suggestion dialog layout, rooted in a RelativeLayout, into fields for its
 * send button container and two images. inflate builds the layout detached, optionally adds it to
 * a parent, and then hands it to bind. bind looks up the three children and casts the root last.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class SuggestSendLuckyGiftDialogBinding private constructor(
    private val rootView: RelativeLayout,
    val btnSendSuggestLuckyGift: LinearLayout,
    val imvClose: ImageView,
    val imvGift: ImageView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SuggestSendLuckyGiftDialogBinding =
            inflate(inflater, null, false)

        /**
         * Callers who want the root attached pass true with a non-null parent; true with a null
         * parent throws at the addView call.
         */
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): SuggestSendLuckyGiftDialogBinding {
            val root = inflater.inflate(
                LayoutIds.dialog_suggest_send_lucky_gift,
                parent,
                false
            )
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): SuggestSendLuckyGiftDialogBinding {
            // The send button is bound as a LinearLayout, so the view with this id must be one,
            // not a Button.
            val btnSendSuggestLuckyGift =
                ViewBindings.findChildViewById(rootView, ViewIds.btnSendSuggestLuckyGift) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            rootView.resources.getResourceName(
                                ViewIds.btnSendSuggestLuckyGift
                            )
                        }"
                    )
            // The ids here are snake_case while the fields are camelCase: imvClose reads imv_close
            // and imvGift reads imv_gift, so renaming an id in the layout means changing these
            // references.
            val imvClose = ViewBindings.findChildViewById(rootView, ViewIds.imv_close) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.imv_close
                        )
                    }"
                )
            val imvGift = ViewBindings.findChildViewById(rootView, ViewIds.imv_gift) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.imv_gift
                        )
                    }"
                )
            // The root type is checked only after all three children are found, so a missing child
            // is reported before a wrong root type.
            return SuggestSendLuckyGiftDialogBinding(
                rootView as RelativeLayout,
                btnSendSuggestLuckyGift,
                imvClose,
                imvGift,
            )
        }
    }
}
