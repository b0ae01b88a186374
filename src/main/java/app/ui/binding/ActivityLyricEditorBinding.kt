/*
 * Wraps the view tree inflated from activity_lyric_editor in a binding with typed references to
 * its root and three required children. inflate builds the tree and hands its root to bind. bind
 * looks the children up by id in a fixed order and either returns the filled binding or throws
 * naming the id it could not find.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class ActivityLyricEditorBinding private constructor(
    private val rootView: LinearLayout,
    val contentView: LinearLayout,
    val imgIconBack: ImageView,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): ActivityLyricEditorBinding {
            // attachToRoot is false, so this returns the layout's own root and parent only
            // supplies layout params; attaching happens below and needs a non-null parent.
            val root =
                inflater.inflate(LayoutIds.activity_lyric_editor, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        fun bind(view: View): ActivityLyricEditorBinding {
            // Throws ClassCastException unless the root is a LinearLayout; after this cast view is
            // smart-cast, so one object becomes both rootView and contentView.
            val content_view: LinearLayout = view as LinearLayout
            // holds the id looked up last, reported if that view is missing
            var imgIconBack = ViewIds.imgIconBack
            val imgIconBackView = ViewBindings.findChildViewById(view, imgIconBack) as ImageView?
            imgIconBackView?.let {
                imgIconBack = ViewIds.tabLayout
                val tabLayoutView = ViewBindings.findChildViewById(view, imgIconBack) as TabLayout?
                tabLayoutView?.let {
                    imgIconBack = ViewIds.viewPager
                    val viewPagerView = ViewBindings.findChildViewById(view, imgIconBack) as ViewPager2?
                    viewPagerView?.let {
                        return ActivityLyricEditorBinding(
                            view,
                            content_view,
                            imgIconBackView,
                            tabLayoutView,
                            viewPagerView
                        )
                    }
                }
            }
            // Reached only when a lookup gave null, because let is inline and the return above
            // exits bind itself. Example: with imgIconBack and tabLayout found but viewPager
            // missing, the variable holds ViewIds.viewPager.
            val missingId =
                view.resources.getResourceName(imgIconBack)
            throw NullPointerException(
                "Missing required view with ID: "
                    .plus(missingId))
        }
    }
}
