/*
 * Binds the lucky gift dialog. inflate builds LayoutIds.dialog_lucky_gift, and bind finds a
 * ViewPager2, a TabLayout and a send TextView. The binding is then built with the RelativeLayout
 * root passed twice, as both root and rlMain, so getRoot and rlMain return the same object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.dialog_lucky_gift. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class LuckyGiftDialogBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val rlMain: RelativeLayout,
    @JvmField val viewPager: ViewPager2,
    @JvmField val indicatorView: TabLayout,
    @JvmField val btnSendLuckyGift: TextView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LuckyGiftDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LuckyGiftDialogBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.dialog_lucky_gift, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): LuckyGiftDialogBinding {
            // These lookups cover only descendants. rlMain is not among them because
            // findChildViewById never matches the root view itself.
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, ViewIds.viewPager)
                ?: missing(view, ViewIds.viewPager)
            val indicatorView = ViewBindings.findChildViewById<TabLayout>(view, ViewIds.indicatorView)
                ?: missing(view, ViewIds.indicatorView)
            val btnSendLuckyGift = ViewBindings.findChildViewById<TextView>(view, ViewIds.btnSendLuckyGift)
                ?: missing(view, ViewIds.btnSendLuckyGift)
            // rlMain is the root, so this cast also checks the root's type and throws
            // ClassCastException for anything but a RelativeLayout.
            val rlMain = view as RelativeLayout
            // rlMain fills both the root parameter and the rlMain parameter, so any change made
            // through rlMain is made on the root.
            return LuckyGiftDialogBinding(rlMain, rlMain, viewPager, indicatorView, btnSendLuckyGift)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
