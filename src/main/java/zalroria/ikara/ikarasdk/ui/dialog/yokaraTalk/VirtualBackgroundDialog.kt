/*
 * Shows a non-draggable, undimmed bottom sheet of virtual backgrounds and reports the user's
 * choice through the two callbacks. On construction it reads the last chosen item from SpUtils as
 * JSON, marks the matching list entry as selected (or the first entry if nothing was stored) and
 * passes the list to VirtualItemAdapter. Each tap updates virtualSelected, resets the
 * isSelectedBackground flags and sends the list back to the adapter.
 */
package zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import app.ui.binding.VirtualBackgroundBinding
import com.google.gson.Gson
import model.VirtualBackgroundItem
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.ui.widget.yokaraTalk.VirtualItemAdapter
import zalroria.ikara.ikarasdk.utils.SpUtils

@SuppressLint("ClickableViewAccessibility")
class VirtualBackgroundDialog(
    mContext: Context,
    private val onSelectVirtual: (VirtualBackgroundItem) -> Unit,
    private val onRemoveVirtual: () -> Unit,

    ) {
    private var virtualBackgroundDialog: SharedTouchBottomSheetDialog? = null
    var binding: VirtualBackgroundBinding
    private var virtualSelected: VirtualBackgroundItem? = null

    /**
     * Built anew for each dialog; its isSelectedBackground flags are what the adapter is given to
     * draw the current selection.
     */
    private var listVirtualBackground = VirtualBackgroundItem().getBackgroundList()

    private var virtualItemAdapter: VirtualItemAdapter? = null


    init {
        binding = VirtualBackgroundBinding.inflate(LayoutInflater.from(mContext))
        if (virtualBackgroundDialog == null) {
            virtualBackgroundDialog =
                SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            virtualBackgroundDialog?.behavior?.isDraggable = false
            virtualBackgroundDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            virtualBackgroundDialog?.setContentView(binding.root)


            val savedVirtual = SpUtils(mContext).getVirtualSelected()
            if (savedVirtual.isNotEmpty()) {
                virtualSelected = Gson().fromJson(
                    savedVirtual,
                    VirtualBackgroundItem::class.java
                ) as VirtualBackgroundItem?
            }
            if (virtualSelected == null) {
                // With nothing stored, the first entry is marked, which requires a non-empty list
                // or the indexing throws.
                listVirtualBackground[0].isSelectedBackground = true
            } else {
                // If the stored id is not in the list, no entry is marked, yet virtualSelected
                // still holds the stored item.
                val temp =
                    listVirtualBackground.firstOrNull { it.idBackground == virtualSelected?.idBackground }
                temp?.isSelectedBackground = true
            }

            virtualItemAdapter = VirtualItemAdapter(mContext) { virtual ->
                // A background id of 0 stands for "no virtual background".
                if (virtual.idBackground != null && virtual.idBackground == 0) {
                    onRemoveVirtual()
                    virtualSelected = null
                } else {
                    // Tapping the item that is already selected skips onSelectVirtual: with id 3
                    // selected, tapping 3 fires nothing, while tapping 5 fires once and stores 5.
                    if (virtualSelected?.idBackground != virtual.idBackground) {
                        onSelectVirtual(virtual)
                        virtualSelected = virtual
                    }
                }

                // Only entries whose id equals the tapped id stay marked; this also runs after a
                // removal, so the id-0 entry becomes the marked one.
                for (background in listVirtualBackground) {
                    background.isSelectedBackground = background.idBackground == virtual.idBackground
                }
                virtualItemAdapter?.setData(listVirtualBackground)
            }

            virtualItemAdapter?.setData(listVirtualBackground)
            binding.virtualBackgroundList.adapter = virtualItemAdapter
        }
        showDialog()
    }


    fun onDissmissDialog() {
        if (virtualBackgroundDialog?.isShowing == true) {
            virtualBackgroundDialog?.dismiss()
        }
    }

    fun showDialog() {
        if (virtualBackgroundDialog?.isShowing == false) {
            virtualBackgroundDialog?.show()
        }
    }

}
