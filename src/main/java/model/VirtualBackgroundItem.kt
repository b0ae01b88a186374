package model

import zalroria.ikara.ikarasdk.R
import java.io.Serializable

/**
 * A virtual background for the camera: its name (a string), its thumbnail (a drawable), the image
 * handed to the video engine (a drawable, written out as fileNameBackground) and whether it is the
 * chosen one. The item is kept in SpUtils as JSON. Id 0 stands for "no virtual background".
 */
data class VirtualBackgroundItem(
    var idBackground: Int? = null,
    var nameBackground: Int = 0,
    var itemBackground: Int = 0,
    var effectBackground: Int = 0,
    var fileNameBackground: String? = null,
    var isSelectedBackground: Boolean = false
) : Serializable {

    fun getBackgroundList(): MutableList<VirtualBackgroundItem> {
        return mutableListOf(
            VirtualBackgroundItem(0, R.string.virtual_bg_none, R.drawable.virtual_bg_none),
            VirtualBackgroundItem(1, R.string.virtual_bg_blue, R.drawable.virtual_bg_1, R.drawable.virtual_bg_1, "virtual_bg_1.png"),
            VirtualBackgroundItem(2, R.string.virtual_bg_green, R.drawable.virtual_bg_2, R.drawable.virtual_bg_2, "virtual_bg_2.png"),
            VirtualBackgroundItem(3, R.string.virtual_bg_grey, R.drawable.virtual_bg_3, R.drawable.virtual_bg_3, "virtual_bg_3.png")
        )
    }
}
