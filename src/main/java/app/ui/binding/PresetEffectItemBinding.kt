/*
 * Binds a preset-effect list item: a RelativeLayout root with an avatar image, a content
 * container, a selection image and a preset label. bind looks up the four children in a fixed
 * order and either returns a fully populated binding or throws. Both inflate overloads inflate the
 * item layout and go through bind.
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

class PresetEffectItemBinding private constructor(
    private val rootView: RelativeLayout,
    val avatar: ImageView,
    val content: LinearLayout,
    val imvItemSelect: ImageView,
    val tvPreset: TextView) : ViewBinding {
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    @JvmStatic
    fun bind(view: View): PresetEffectItemBinding {
      // Lookup order is avatar, content, imvItemSelect, tvPreset; if several are missing, only the
      // first in that order is reported, because the chain stops there.
      var id: Int = ViewIds.avatar
      val avatar = ViewBindings.findChildViewById(view, id) as ImageView?
      if (avatar != null) {
        id = ViewIds.content
        val content = ViewBindings.findChildViewById(view, id) as LinearLayout?
        if (content != null) {
          id = ViewIds.imvItemSelect
          val imvItemSelect = ViewBindings.findChildViewById(view, id) as ImageView?
          if (imvItemSelect != null) {
            id = ViewIds.tvPreset
            val tvPreset = ViewBindings.findChildViewById(view, id) as TextView?
            if (tvPreset != null) {
              // Each child must match its declared type, and the root must be a RelativeLayout, or
              // the as-casts throw ClassCastException.
              return PresetEffectItemBinding(view as RelativeLayout, avatar, content,
                  imvItemSelect, tvPreset)
            }
          }
        }
      }
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    @JvmStatic
    fun inflate(inflater: LayoutInflater): PresetEffectItemBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): PresetEffectItemBinding {
      // attachToParent is honoured by addView after inflation rather than by the inflater; bind
      // runs on the inflated item root in both cases.
      val root = inflater.inflate(LayoutIds.item_preset_effect, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }
  }
}
